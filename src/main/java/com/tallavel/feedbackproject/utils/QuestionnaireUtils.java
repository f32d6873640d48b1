package com.tallavel.feedbackproject.utils;

import android.content.Context;
import android.content.Intent;

import com.tallavel.feedbackproject.webview.X5WebViewActivity;

/**
 * Opens a questionnaire page in the web page screen.
 */
public class QuestionnaireUtils {
    public static void Questionnaire(Context context, String url) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
