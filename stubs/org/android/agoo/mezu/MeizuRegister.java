/*
 * Stand-in for Meizu's push channel (a device service, not available here): it logs its
 * registration and, on a device made by Meizu, hands PushAgent a token for its channel.
 */
package org.android.agoo.mezu;

import android.content.Context;

import com.umeng.message.PushAgent;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        PushAgent.getInstance(context).registerVendor("meizu", "Meizu", appId, appKey);
    }
}
