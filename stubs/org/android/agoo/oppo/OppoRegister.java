/*
 * Stand-in for OPPO's push channel (a device service, not available here): it logs its
 * registration and, on a device made by OPPO, hands PushAgent a token for its channel.
 */
package org.android.agoo.oppo;

import android.content.Context;

import com.umeng.message.PushAgent;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
        PushAgent.getInstance(context).registerVendor("oppo", "OPPO", appKey, appSecret);
    }
}
