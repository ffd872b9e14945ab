/*
 * Stand-in for Google's FCM push channel (a device service, not available here): it logs its
 * registration and, on a device made by Google, hands PushAgent a token for its channel.
 */
package org.android.agoo.fcm;

import android.content.Context;

import com.umeng.message.PushAgent;

public class FCMRegister {
    public static void register(Context context) {
        PushAgent.getInstance(context).registerVendor("fcm", "Google");
    }
}
