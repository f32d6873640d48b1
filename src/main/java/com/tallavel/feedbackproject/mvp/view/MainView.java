package com.tallavel.feedbackproject.mvp.view;

/**
 * The feedback screen as MainPresenter sees it.
 */
public interface MainView {
    /** Every argument is a resource id, in the order MainPresenter passes them. */
    void setData(int backPic, int backGroundPic, int qqPic, int emailPic, int submitColor,
                 int titleColor, int remindTextColor, int submitTextColor,
                 int qqemailTextColor, int contactUsTextColor);

    void feedBackFail(String msg);

    void showDislog();

    void feedbackSuccess();
}
