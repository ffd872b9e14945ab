/*
 * Stand-in for Honor's push channel (a device service, not available here): it logs its
 * registration and, on a device made by HONOR, hands PushAgent a token for its channel.
 */
package org.android.agoo.honor;

import android.content.Context;

import com.umeng.message.PushAgent;

public class HonorRegister {
    public static void register(Context context) {
        PushAgent.getInstance(context).registerVendor("honor", "HONOR");
    }
}
