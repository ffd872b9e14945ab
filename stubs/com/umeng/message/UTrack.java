/*
 * Stand-in for Umeng push's statistics tracker (Umeng push is not served at this API): it logs
 * each tracked event under the tag "UTrack".
 */
package com.umeng.message;

import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance() {
        return INSTANCE;
    }

    public void trackMsgShow(UMessage message) {
        track("show", message);
    }

    public void trackMsgClick(UMessage message) {
        track("click", message);
    }

    public void trackMsgDismissed(UMessage message) {
        track("dismissed", message);
    }

    public void trackMfrPushMsgClick(UMessage message) {
        track("vendor click", message);
    }

    private void track(String event, UMessage message) {
        Log.i("UTrack", event + " " + message.getMsgId());
    }
}
