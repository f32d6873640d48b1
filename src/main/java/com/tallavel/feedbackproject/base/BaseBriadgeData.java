package com.tallavel.feedbackproject.base;

/**
 * Callbacks from the models back to the presenters.
 */
public interface BaseBriadgeData {
    interface mainData {
        void addData(String mList);

        void error(String error);
    }
}
