/*
 * Launches outside apps from the context it holds. jumpQQ opens a chat with the feedback_qq number
 * through the mqqwpa scheme and shows a toast when no app handles it. jumpEmail opens a mail
 * composer addressed to feedback_email.
 */
package com.tallavel.feedbackproject.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tallavel.feedbackproject.R;

/**
 * Opens QQ or the mail app on the contact addresses of the feedback screen.
 */
public class JumpUtils {
    private Context context;

    public JumpUtils(Context context) {
        this.context = context;
    }

    public void jumpQQ() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqwpa://im/chat?chat_type=wpa&uin=" + context.getString(R.string.feedback_qq)));
        // FLAG_ACTIVITY_NEW_TASK lets the start work even when the context is not an activity,
        // such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.qq_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    public void jumpEmail() {
        context.startActivity(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.feedback_email))));
    }
}
