/*
 * Robolectric tests of MainActivity's payment flow: Dart calls on the method channel start the
 * cashier for a result, and the cashier's answer picks a follow-up payment. The activity then
 * handles the UnionPay result, the return deep link and the WeChat entry screens. Each test
 * launches a fresh activity, and the cashier and UnionPay answers are fed in through
 * onActivityResult.
 */
package com.cylavel.jinghua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.cylavel.jinghua.wxapi.WXEntryActivity;
import com.cylavel.jinghua.wxapi.WXPayEntryActivity;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.unionpay.UPPayAssistEx;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Name of the method channel that the Dart side calls.
     */
    private static final String CHANNEL = "com.jieniu.sandbaoSpsPayPlugin";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String dart(String method, Map<String, Object> arguments) {
        // The answer comes back as text, such as success: null or an error message.
        return activity.getFlutterEngine().getDartExecutor().invokeMethod(CHANNEL, method, arguments);
    }

    private void cashierAnswers(String orderInfoJson) {
        // Non-public fields of OrderInfo are filled from the JSON, so each test gives only the
        // fields that one payment path needs.
        OrderInfo orderInfo = JSON.parseObject(orderInfoJson, OrderInfo.class, Feature.SupportNonPublicField);
        // Request code 100 is the one the cashier is started for, as the startPay test checks.
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("orderInfo", orderInfo));
    }

    @Test
    public void startPayHandsTheSignedOrderToTheCashier() throws Exception {
        Map<String, Object> order = new HashMap<>();
        String[] fields = {"version", "10", "signType", "MD5", "merNo", "6888800000001", "merKey", "mk",
                "merOrderNo", "NO1", "createTime", "20261218120000", "expireTime", "20261218123000",
                "orderAmt", "0.01", "notifyUrl", "https://shop.test/notify", "createIp", "127_0_0_1",
                "goodsName", "茶", "storeId", "000000", "productCode", "02010005", "clearCycle", "0",
                "wxAppId", "wx01", "ghOriId", "gh_01", "pathUrl", "pages/pay?", "miniProgramType", "0",
                "accsplitFlag", "NO", "activityNo", "", "benefitAmount", "", "signKey", "sk"};
        // The flat array alternates key and value, so stepping by two fills the order map.
        for (int i = 0; i < fields.length; i += 2) {
            order.put(fields[i], fields[i + 1]);
        }

        // A complete order answers success with null data.
        assertEquals("success: null", dart("startPay", order));

        ShadowActivity.IntentForResult cashier = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, cashier.requestCode);
        assertEquals(PayUtil.ACTION_CASHIER, cashier.intent.getAction());
        // The order JSON the cashier receives carries the sign and the return scheme.
        JSONObject json = new JSONObject(cashier.intent.getStringExtra(PayUtil.EXTRA_ORDER_JSON));
        // MD5 of the twelve signed fields sorted by key, worked out with Python's hashlib
        assertEquals("EA0E8BB3D287A5DCA4F14EB5C938D10D", json.getString("sign"));
        assertEquals("sandcash://scpay", json.getString("jump_scheme"));

        // Without storeId the order is rejected with an error answer, and no cashier starts.
        order.remove("storeId");
        assertTrue(dart("startPay", order).startsWith("error startPay"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void otherMethodsAreNotImplemented() {
        // Any method other than startPay is reported as not implemented.
        assertEquals(DartExecutor.NOT_IMPLEMENTED, dart("getVersion", null));
    }

    @Test
    public void cashierAnswerStartsTheChosenPayment() {
        PrintStream out = System.out;
        // System.out is captured because the mini-program path is only printed; it is restored
        // even if the call throws.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            cashierAnswers("{tokenId:'TK1', wxAppId:'wx01', ghOriId:'gh_01', pathUrl:'pages/pay?'}");
        } finally {
            System.setOut(out);
        }
        // The token id is appended to the path, so pages/pay? with TK1 gives
        // pages/pay?token_id=TK1, and no activity is started for this answer.
        assertTrue(printed.toString().contains("req.path-------------->pages/pay?token_id=TK1"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A tradeNo answer starts UnionPay with that number as tn and mode 00.
        cashierAnswers("{tradeNo:'TN9'}");
        ShadowActivity.IntentForResult unionPay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.UNION_CODE, unionPay.requestCode);
        assertEquals(UPPayAssistEx.ACTION_PAY, unionPay.intent.getAction());
        assertEquals("TN9", unionPay.intent.getStringExtra("tn"));
        assertEquals("00", unionPay.intent.getStringExtra("mode"));

        // These answers start nothing, and a result without orderInfo is ignored as well.
        cashierAnswers("{sandTn:'S1', h5UrlTokenId:'H1'}");
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void unionPayAnswerShowsItsResult() {
        // Each pay_result maps to a dialog message; an unknown value gets the fallback message.
        String[][] results = {{"success", "支付成功"}, {"FAIL", "支付失败"}, {"cancel", "用户取消支付"}, {"other", "支付异常"}};
        for (String[] result : results) {
            activity.onActivityResult(MainActivity.UNION_CODE, Activity.RESULT_OK, new Intent().putExtra("pay_result", result[0]));
            assertEquals(result[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // Resets the dialog record so the next check sees only new dialogs.
        ShadowAlertDialog.reset();
        // A null intent and a cancelled result both show no dialog.
        activity.onActivityResult(MainActivity.UNION_CODE, Activity.RESULT_OK, null);
        activity.onActivityResult(MainActivity.UNION_CODE, Activity.RESULT_CANCELED, new Intent().putExtra("pay_result", "success"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cashierReturnReachesTheRunningActivity() {
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("sandcash://scpay?payCode=P42"));
        // The return scheme resolves to MainActivity in singleTask mode, so the return reaches the
        // running activity as a new intent.
        ResolveInfo resolved = activity.getPackageManager().resolveActivity(back, 0);
        assertEquals(MainActivity.class.getName(), resolved.activityInfo.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, resolved.activityInfo.launchMode);

        controller.newIntent(back);
        // The payCode query parameter is logged as payCode:P42.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("payCode:P42")));
    }

    @Test
    public void weChatCallbacksAreHandledAndFinish() {
        for (Class<? extends Activity> entry : java.util.List.of(WXEntryActivity.class, WXPayEntryActivity.class)) {
            Intent intent = new Intent().setClassName(activity, entry.getName());
            // Both entry activities are exported, and each finishes once set up.
            assertTrue(activity.getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
            assertTrue(Robolectric.buildActivity(entry, intent).setup().get().isFinishing());
        }
        // Each entry logs one line under WXCallback, two in all.
        assertEquals(2, ShadowLog.getLogsForTag("WXCallback").size());
    }
}
