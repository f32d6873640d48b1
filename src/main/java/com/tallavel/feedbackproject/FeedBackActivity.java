/*
 * Feedback screen used as a passive view of MainPresenter. onCreate binds the views and routes the
 * back, submit, QQ and email clicks through one listener to the presenter. It then attaches itself
 * and calls initData. The presenter drives the progress dialog through showDislog and ends it with
 * feedBackFail or feedbackSuccess.
 */
package com.tallavel.feedbackproject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallavel.feedbackproject.mvp.presenter.MainPresenter;
import com.tallavel.feedbackproject.mvp.view.MainView;

/**
 * Feedback screen: sends the text and an optional phone number, and offers QQ and email contact.
 */
public class FeedBackActivity extends Activity implements MainView, View.OnClickListener {

    private MainPresenter presenter;
    private ImageView back_iv;
    private EditText feedback_content_et;
    private EditText feedback_phone_et;
    private Button sumbit_bt;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        back_iv = findViewById(R.id.back_iv);
        feedback_content_et = findViewById(R.id.feedback_content_et);
        feedback_phone_et = findViewById(R.id.feedback_phone_et);
        sumbit_bt = findViewById(R.id.sumbit_bt);
        back_iv.setOnClickListener(this);
        sumbit_bt.setOnClickListener(this);
        findViewById(R.id.qq_ll).setOnClickListener(this);
        findViewById(R.id.send_email).setOnClickListener(this);
        presenter = new MainPresenter();
        // attachView comes before initData, so getView already returns this screen while initData
        // runs.
        presenter.attachView(this);
        presenter.initData();
    }

    @Override
    public void onClick(View view) {
        // Both field texts are read on each click, whichever view was tapped, and passed to the
        // presenter along with that view.
        presenter.onClick(view, feedback_content_et.getText().toString(),
                feedback_phone_et.getText().toString());
    }

    /**
     * The parameter order differs from the field order in FeedbackCommon: submitColor comes before
     * titleColor, and submitTextColor comes after remindTextColor, so callers must follow this
     * signature.
     */
    @Override
    public void setData(int backPic, int backGroundPic, int qqPic, int emailPic, int submitColor,
                        int titleColor, int remindTextColor, int submitTextColor,
                        int qqemailTextColor, int contactUsTextColor) {
        back_iv.setImageResource(backPic);
        findViewById(R.id.top).setBackgroundResource(backGroundPic);
        ((ImageView) findViewById(R.id.qq_iv)).setImageResource(qqPic);
        ((ImageView) findViewById(R.id.email_iv)).setImageResource(emailPic);
        sumbit_bt.setBackgroundResource(submitColor);
        // Text colours are colour resource ids resolved here through getColor, while submitColor
        // is applied as a background resource.
        sumbit_bt.setTextColor(getResources().getColor(submitTextColor));
        // titleColor is shared by the title and the contact-us heading, and each later call
        // colours one or two views.
        setTextColor(titleColor, R.id.title_tv, R.id.contact_us_tv);
        setTextColor(remindTextColor, R.id.remind_tv);
        setTextColor(qqemailTextColor, R.id.qq_tv, R.id.email_tv);
        setTextColor(contactUsTextColor, R.id.qq_number_tv, R.id.email_address_tv);
    }

    /**
     * Each id passed here must name a TextView in this layout, because the found view is cast
     * before its colour is set.
     */
    private void setTextColor(int colorId, int... viewIds) {
        for (int id : viewIds) {
            ((TextView) findViewById(id)).setTextColor(getResources().getColor(colorId));
        }
    }

    @Override
    public void feedBackFail(String msg) {
        dismissDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDislog() {
        // Each call creates a new dialog, and dismissDialog closes only the one most recently
        // stored here.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.feedback_submitting));
        progressDialog.show();
    }

    @Override
    public void feedbackSuccess() {
        dismissDialog();
        Toast.makeText(this, R.string.feedback_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing when no dialog has been shown yet or when it is already closed.
     */
    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away, and detachView clears the presenter's
        // reference to this screen.
        dismissDialog();
        presenter.detachView();
        super.onDestroy();
    }
}
