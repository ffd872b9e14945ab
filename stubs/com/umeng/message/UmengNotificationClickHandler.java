/*
 * Stand-in for Umeng push's notification click handler (Umeng push is not served at this API):
 * a click is handled by the message's after_open.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void handleMessage(Context context, UMessage message) {
        switch (String.valueOf(message.getAction())) {
            case "go_app":
                launchApp(context, message);
                break;
            case "go_url":
                openUrl(context, message);
                break;
            case "go_activity":
                openActivity(context, message);
                break;
            case "go_custom":
                dealWithCustomAction(context, message);
                break;
            default:
                break;
        }
    }

    public void launchApp(Context context, UMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void openUrl(Context context, UMessage message) {
        if (message.getUrl() != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.getUrl())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void openActivity(Context context, UMessage message) {
        if (message.getActivity() != null) {
            context.startActivity(new Intent().setClassName(context, message.getActivity()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }

    public void dismissNotification(Context context, UMessage message) {
    }
}
