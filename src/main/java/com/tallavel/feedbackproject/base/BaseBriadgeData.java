package com.tallavel.feedbackproject.base;

/**
 * Callbacks from the models back to the presenters.
 */
public interface BaseBriadgeData {
    interface mainData {
        void addData(String response);

        void error(String error);
    }
}
