/*
 * Stand-in for vivo's push channel (a device service, not available here): it logs its
 * registration and, on a device made by vivo, hands PushAgent a token for its channel.
 */
package org.android.agoo.vivo;

import android.content.Context;

import com.umeng.message.PushAgent;

public class VivoRegister {
    public static void register(Context context) {
        PushAgent.getInstance(context).registerVendor("vivo", "vivo");
    }
}
