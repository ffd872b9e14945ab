/*
 * Stand-in for the Sandpay cashier library (a payment service, not available here): it starts the
 * cashier screen for result with request code 100, the order JSON in the intent. It never reports
 * a payment itself.
 */
package com.pay.paytypelibrary;

import android.app.Activity;
import android.content.Intent;

public class PayUtil {
    public static final String ACTION_CASHIER = "com.pay.paytypelibrary.CASHIER";
    public static final String EXTRA_ORDER_JSON = "orderJson";

    public static void CashierPay(Activity activity, String orderJson) {
        activity.startActivityForResult(new Intent(ACTION_CASHIER).putExtra(EXTRA_ORDER_JSON, orderJson), 100);
    }
}
