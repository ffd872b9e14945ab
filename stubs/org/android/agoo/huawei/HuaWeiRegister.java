/*
 * Stand-in for Huawei's push channel (a device service, not available here): it logs its
 * registration and, on a device made by HUAWEI, hands PushAgent a token for its channel.
 */
package org.android.agoo.huawei;

import android.content.Context;

import com.umeng.message.PushAgent;

public class HuaWeiRegister {
    public static void register(Context context) {
        PushAgent.getInstance(context).registerVendor("huawei", "HUAWEI");
    }
}
