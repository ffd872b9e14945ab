/*
 * Stand-in for Umeng push's message handler (Umeng push is not served at this API): notification
 * messages are posted as notifications whose click and dismissal come back to PushAgent; custom
 * messages go to dealWithCustomMessage.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import java.util.Objects;

public class UmengMessageHandler {
    public static final String DEFAULT_CHANNEL = "umeng_push";

    public void handleMessage(Context context, UMessage message) {
        if ("notification".equals(message.getDisplayType())) {
            dealWithNotificationMessage(context, message);
        } else if ("custom".equals(message.getDisplayType())) {
            dealWithCustomMessage(context, message);
        }
    }

    public void dealWithNotificationMessage(Context context, UMessage message) {
        context.getSystemService(NotificationManager.class).notify(Objects.hashCode(message.getMsgId()), getNotification(context, message));
    }

    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    public Notification getNotification(Context context, UMessage message) {
        context.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(DEFAULT_CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(context, DEFAULT_CHANNEL)
                .setSmallIcon(getSmallIconId(context, message))
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setTicker(message.getTicker())
                .setContentIntent(getClickPendingIntent(context, message))
                .setDeleteIntent(getDismissPendingIntent(context, message))
                .setAutoCancel(true)
                .build();
    }

    public int getSmallIconId(Context context, UMessage message) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }

    public PendingIntent getClickPendingIntent(Context context, UMessage message) {
        return pendingIntent(context, message, PushAgent.ACTION_CLICK);
    }

    public PendingIntent getDismissPendingIntent(Context context, UMessage message) {
        return pendingIntent(context, message, PushAgent.ACTION_DISMISS);
    }

    private PendingIntent pendingIntent(Context context, UMessage message, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName())
                .putExtra(PushAgent.EXTRA_MESSAGE, message.getRaw().toString());
        return PendingIntent.getBroadcast(context, Objects.hashCode(message.getMsgId()), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
