/*
 * Hosts the Flutter UI, hooks the payment plugin into both the engine and this activity, and
 * handles results returned to this activity from payment screens. A result with request code 100
 * carries an OrderInfo, which picks one follow-up: a token id opens a WeChat mini program through
 * startWxpay, and a trade number opens the UnionPay app through startUnionpay. Other order fields
 * are ignored. Results under UNION_CODE carry a pay_result string that is only shown in a dialog.
 * Deep links arriving in onNewIntent just have their payCode logged.
 */
package com.cylavel.jinghua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pay.paytypelibrary.OrderInfo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class MainActivity extends FlutterActivity
{
    private static final String TAG = MainActivity.class.getSimpleName();

    public static final int UNION_CODE = 10;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        flutterEngine.getPlugins().add(new SandbaoSpsPayPlugin());
        // The plugin keeps this activity in a static field because it needs an Activity to start
        // the cashier, and its engine binding supplies only the application context.
        SandbaoSpsPayPlugin.registerWith(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // An intent delivered without a URI carries no payCode, so nothing is read.
        if (uri != null) {
            String payCode = uri.getQueryParameter("payCode");
            Log.e(TAG,"payCode:"+payCode);
        }
    }

    /**
     * 显示最终支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG,"requestCode:" + requestCode);
        // With no result intent there are no extras or OrderInfo to read, so both branches are
        // skipped.
        if (data == null) {
            return;
        }
        // Results other than RESULT_OK are dropped without any message.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UNION_CODE:// 银联支付
                    // 获取返回结果
                    Bundle extras = data.getExtras();
                    if (extras == null) {
                        return;
                    }
                    String result = extras.getString("pay_result");// 以下只是展示支付结果弹出框，并不会对支付结果进行校验。
                    Log.i(TAG,"result:" + result);
                    // The fallback text also covers a missing pay_result. Matching ignores case,
                    // so "CANCEL" maps to the cancel text.
                    String resultInfo = "支付异常";
                    if (result != null) {
                        if (result.equalsIgnoreCase("success")) {
                            resultInfo = "支付成功";
                        } else if (result.equalsIgnoreCase("fail")) {
                            resultInfo = "支付失败";
                        } else if (result.equalsIgnoreCase("cancel")) {
                            resultInfo = "用户取消支付";
                        } else {
                            resultInfo = "支付异常";
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(resultInfo);
                    builder.setInverseBackgroundForced(true);
                    builder.setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                    break;
                // The branches are tried in order, so a non-empty token id wins even when a trade
                // number is also present.
                case 100:
                    //获取返回参数
                    OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra("orderInfo");
                    Log.e(TAG, String.valueOf(orderInfo));
                    if (orderInfo != null) {
                        if(!TextUtils.isEmpty(orderInfo.getTokenId())) {
                            //微信小程序支付，传对应参数
                            startWxpay(this, orderInfo);
                        } else if(!TextUtils.isEmpty(orderInfo.getTradeNo())) {
                            //APP银联支付，传对应参数
                            startUnionpay(this,orderInfo.getTradeNo());
                        } else if(!TextUtils.isEmpty(orderInfo.getSandTn()) ||!TextUtils.isEmpty(orderInfo.getTradeUrl())){
                            //新版银联支付，不做处理
                        } else if (!TextUtils.isEmpty(orderInfo.getH5UrlTokenId())){
                            //跳转微信公众号，不做处理
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 微信小程序支付
     *
     * @param context 	上下文
     * @param orderInfo 订单信息
     */
    public static void startWxpay(Context context, OrderInfo orderInfo){
        // The app id is registered before the request is sent.
        System.out.println("orderInfo-------------->" + orderInfo.getMiniProgramType());
        String appId = orderInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId(); // 小程序原始id
        // The token is appended directly to pathUrl, so pathUrl must already end in its separator.
        // For example, "pages/pay?" and token "abc" give "pages/pay?token_id=abc".
        req.path = orderInfo.getPathUrl() + "token_id=" + orderInfo.getTokenId();
        System.out.println("req.path-------------->" + req.path);
        // The release type is always requested; the order's miniProgramType is only printed above.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//0:正式版；1:测试版；2:体验版
        api.sendReq(req);
    }

    /**
     * 银联app支付
     *
     * @param context	context
     * @param spData	交易流水号
     */
    public static void startUnionpay(Context context, String spData) {
        System.out.println("银联支付-------------->" + spData);
        // The trade number is passed as the third argument, together with two null arguments and
        // the fixed mode string "00".
        UPPayAssistEx.startPay(context, null, null, spData, "00");
    }

}
