package com.tallavel.feedbackproject.base;

/**
 * The models the presenters use.
 */
public interface BaseModel {
    interface MainModel {
        void feedBack(String content, String phone, BaseBriadgeData.mainData callback);
    }
}
