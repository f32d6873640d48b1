/*
 * Sets up the feedback screen's images and colors, and handles its clicks. initData takes each
 * image and color from FeedbackCommon, uses a bundled resource when that value is 0, and sends all
 * ten values to the view in one setData call. onClick drops fast repeat taps, then either
 * validates and submits the feedback text through the model, opens QQ or email through JumpUtils,
 * or finishes the activity. The model reports back through addData and error, and both pass their
 * result on to the view.
 */
package com.tallavel.feedbackproject.mvp.presenter;

import android.app.Activity;
import android.view.View;

import com.tallavel.feedbackproject.R;
import com.tallavel.feedbackproject.app.FeedbackCommon;
import com.tallavel.feedbackproject.base.BaseBriadgeData;
import com.tallavel.feedbackproject.base.BaseModel;
import com.tallavel.feedbackproject.base.BaseMvpPresenter;
import com.tallavel.feedbackproject.mvp.model.MainModelLml;
import com.tallavel.feedbackproject.mvp.view.MainView;
import com.tallavel.feedbackproject.utils.JumpUtils;
import com.tallavel.feedbackproject.utils.TimeUtils;

public class MainPresenter extends BaseMvpPresenter<MainView> implements BaseBriadgeData.mainData {

    /**
     * Each field holds the image or color finally chosen for the view. A field stays 0 until
     * initData runs.
     */
    private Integer backPic=0;//返回键
    private Integer backGroundPic=0;//顶部背景图片
    private int qqPic=0;//qq图片
    private int emailPic=0;//email图片
    private int submitColor=0;//提交按钮背景颜色
    private int submitTextColor=0;//提交按钮文字颜色
    private int titleColor=0;//所有标题文字（“ 反馈 联系我们”）
    private int remindTextColor=0;//温馨提示文字颜色
    private int qqemailTextColor=0;//QQ email平时使用文字颜色
    private int contactUsTextColor;//电话 qq 邮箱号码

    /**
     * Created on the first click that is not dropped, using that view's context. Later clicks
     * reuse it.
     */
    private JumpUtils jumpUtils;

    /**
     * feedBack receives this presenter as its callback, so the result comes back through addData
     * or error.
     */
    private BaseModel.MainModel mainModel=new MainModelLml();
    public void initData(){

        // A value of 0 means the host app set nothing. For example, getBackPic() returning 0
        // selects R.drawable.fanhui, and any other value is used unchanged. Every block below
        // follows the same rule.
        if (FeedbackCommon.getBackPic()==0){
            backPic=R.drawable.fanhui;
        }else {
            backPic=FeedbackCommon.getBackPic();
        }

        if (FeedbackCommon.getBackGroundPic()==0){
            backGroundPic=R.drawable.beijing;
        }else {
            backGroundPic=FeedbackCommon.getBackGroundPic();
        }

        if (FeedbackCommon.getQqPic()==0){
            qqPic=R.drawable.qq;
        }else {
            qqPic=FeedbackCommon.getQqPic();
        }

        if (FeedbackCommon.getEmailPic()==0){
            emailPic=R.drawable.youxiang;
        }else {
            emailPic=FeedbackCommon.getEmailPic();
        }

        // The defaults from here on are color resource ids, so in these branches the view receives
        // ids, not resolved colors.
        if (FeedbackCommon.getSubmitColor()==0){
            submitColor=R.color.submit;
        }else {
            submitColor=FeedbackCommon.getSubmitColor();
        }

        if (FeedbackCommon.getSubmitTextColor()==0){
            submitTextColor=R.color.white;
        }else {
            submitTextColor=FeedbackCommon.getSubmitTextColor();
        }

        if (FeedbackCommon.getTitleColor()==0){
            titleColor=R.color.black;
        }else {
            titleColor=FeedbackCommon.getTitleColor();
        }

        if (FeedbackCommon.getRemindTextColor()==0){
            remindTextColor=R.color.black_text;
        }else {
            remindTextColor=FeedbackCommon.getRemindTextColor();
        }

        if (FeedbackCommon.getQqemailTextColor()==0){
            qqemailTextColor=R.color.button_content;
        }else {
            qqemailTextColor=FeedbackCommon.getQqemailTextColor();
        }

        if (FeedbackCommon.getContactUsTextColor()==0){
            contactUsTextColor=R.color.answer_text;
        }else {
            contactUsTextColor=FeedbackCommon.getContactUsTextColor();
        }
        // The arguments are not in field order: submitTextColor comes after remindTextColor. The
        // order must match setData's parameters, or colors go to the wrong widgets.
        getView().setData(backPic,backGroundPic,qqPic,emailPic,
                submitColor,titleColor,remindTextColor,submitTextColor,
                qqemailTextColor,contactUsTextColor);
    }

    //点击事件
    public void onClick(View view, String feedBackContent, String phone){
        // A fast repeat tap is ignored completely, including the back button.
        if (!TimeUtils.isFastDoubleClick()) {
            if (jumpUtils == null) {
                jumpUtils = new JumpUtils(view.getContext());
            }
            // Views with any other id do nothing. The back branch casts the view's context to
            // Activity, so that view must sit directly in an Activity context.
            if (view.getId() == R.id.sumbit_bt) {//提交
                // Only an empty string is rejected. Text made only of spaces passes, and phone is
                // never checked.
                if (feedBackContent.isEmpty()) {
                    getView().feedBackFail(view.getContext().getString(R.string.content_not_null));
                } else {

                    // The dialog is shown before the model call, which reports back through
                    // addData or error.
                    getView().showDislog();
                    mainModel.feedBack(feedBackContent, phone, this);
                }

            } else if (view.getId() == R.id.qq_ll) {//qq
                jumpUtils.jumpQQ();
            } else if (view.getId() == R.id.send_email) {//email
                jumpUtils.jumpEmail();
            } else if (view.getId() == R.id.back_iv) {//back
                ((Activity) view.getContext()).finish();
            }
        }
    }



    //提交成功
    @Override
    public void addData(String response) {
        // The response text is not read; any reply counts as success.
        getView().feedbackSuccess();
    }
    //失败
    @Override
    public void error(String error) {
        // The model's error text is shown to the user as it is.
        getView().feedBackFail(error);
    }
}
