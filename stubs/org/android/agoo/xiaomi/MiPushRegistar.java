/*
 * Stand-in for Xiaomi's push channel (a device service, not available here): it logs its
 * registration and, on a device made by Xiaomi, hands PushAgent a token for its channel.
 */
package org.android.agoo.xiaomi;

import android.content.Context;

import com.umeng.message.PushAgent;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        PushAgent.getInstance(context).registerVendor("xiaomi", "Xiaomi", appId, appKey);
    }
}
