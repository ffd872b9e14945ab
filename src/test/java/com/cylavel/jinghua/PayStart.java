/*
 * Runs one payment scripted by a JSON file with order, cashier, unionPay and returnUrl entries.
 * The order goes to startPay over the method channel. If a cashier starts, the cashier answer is
 * fed back under its request code; if UnionPay then starts, its result is fed back and the dialog
 * printed. The return URL is sent last as a new intent, whether or not a payment screen opened.
 */
package com.cylavel.jinghua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the Flutter app under Robolectric (not part of mvn test): Android launches MainActivity,
 * this class acts as the Dart side and as the payment services, as the input file says.
 * mvn -q test -Dtest=PayStart -Dinput=src/test/java/com/cylavel/jinghua/pay-sample.json
 */
@RunWith(RobolectricTestRunner.class)
public class PayStart {
    @Test
    public void run() throws Exception {
        JSONObject input = JSON.parseObject(Files.readString(Path.of(System.getProperty("input"))));
        // Sends Android log lines to the console, so the activity's own logging, such as the
        // payCode line, appears in the output.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);

        // The order object is passed as the arguments map; the answer is the channel's text
        // result.
        String answer = activity.getFlutterEngine().getDartExecutor().invokeMethod("com.jieniu.sandbaoSpsPayPlugin", "startPay", input.getJSONObject("order"));
        System.out.println("startPay answered: " + answer);
        ShadowActivity.IntentForResult cashier = shadow.getNextStartedActivityForResult();
        // A rejected order starts no cashier, and the run ends here without feeding in any
        // answers.
        if (cashier == null) {
            System.out.println("no cashier started");
            return;
        }
        System.out.println("cashier started for result " + cashier.requestCode + " with order " + cashier.intent.getStringExtra(PayUtil.EXTRA_ORDER_JSON));

        System.out.println("cashier answers " + input.getString("cashier"));
        // Non-public fields are filled too, so the cashier entry can carry any OrderInfo field.
        OrderInfo orderInfo = JSON.parseObject(input.getString("cashier"), OrderInfo.class, Feature.SupportNonPublicField);
        // Reuses the cashier's request code so that the activity treats this as the cashier's
        // answer.
        activity.onActivityResult(cashier.requestCode, Activity.RESULT_OK, new Intent().putExtra("orderInfo", orderInfo));
        ShadowActivity.IntentForResult unionPay = shadow.getNextStartedActivityForResult();
        if (unionPay == null) {
            System.out.println("no payment screen started");
        } else {
            System.out.println("UnionPay started for result " + unionPay.requestCode + " with tn " + unionPay.intent.getStringExtra("tn") + ", mode " + unionPay.intent.getStringExtra("mode"));
            System.out.println("UnionPay answers " + input.getString("unionPay"));
            activity.onActivityResult(unionPay.requestCode, Activity.RESULT_OK, new Intent().putExtra("pay_result", input.getString("unionPay")));
            // Prints the message of the dialog that the UnionPay result produced.
            System.out.println("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }

        System.out.println("cashier returns to " + input.getString("returnUrl"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(input.getString("returnUrl"))));
    }
}
