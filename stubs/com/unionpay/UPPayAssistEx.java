/*
 * Stand-in for the UnionPay payment app (not available here): it starts the payment screen for
 * result with request code 10, carrying tn and mode. It never reports a payment itself.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {
    public static final String ACTION_PAY = "com.unionpay.uppay.PAY";

    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        ((Activity) context).startActivityForResult(new Intent(ACTION_PAY).putExtra("tn", tn).putExtra("mode", mode), 10);
    }
}
