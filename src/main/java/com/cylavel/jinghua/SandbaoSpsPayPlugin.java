/*
 * Bridges a Flutter method channel to the native cashier library. onAttachedToEngine opens the
 * channel and keeps the application context. A "startPay" call is turned into a JSON order signed
 * with MD5 and handed to PayUtil.CashierPay, using the activity stored by registerWith. That
 * activity is static and set only in registerWith, so registerWith must run before any startPay
 * call. Any other method name is answered with notImplemented.
 */
package com.cylavel.jinghua;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pay.paytypelibrary.PayUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SandbaoSpsPayPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {

    private Context mContext;
    private MethodChannel channel;
    private static final String TAG = SandbaoSpsPayPlugin.class.getSimpleName();
    private static PluginRegistry.Registrar registrar;
    /**
     * The Dart side must open its channel under exactly this name, or no calls reach this handler.
     */
    private static String channelName = "com.jieniu.sandbaoSpsPayPlugin";
    /**
     * Shared by every instance and set only through registerWith; it stays null until then.
     */
    private static Activity activity;
    /**
     * Plugin registration.
     */
    public static void registerWith( Activity activity) {
        SandbaoSpsPayPlugin.activity =activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals("startPay")) {
            cashierPay(mContext, call, result);
        }else {
            result.notImplemented();
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // The channel runs on this engine's Dart executor, so only Dart code in this engine can
        // call it.
        channel = new MethodChannel(binding.getFlutterEngine().getDartExecutor(), channelName);
        channel.setMethodCallHandler(this);
        Log.d(TAG, channelName + "--------------插件初始化");
        mContext = binding.getApplicationContext();
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {

    }

    /**
     * 收银台支付
     */
    private void cashierPay(Context context, MethodCall call, MethodChannel.Result result) {
        // call.argument gives null for a key Dart did not send, and JSONObject.put with a null
        // value stores nothing. A missing signed field therefore makes the later getString throw,
        // which lands in the catch block. Missing unsigned fields, such as goods_name or
        // expire_time, are simply absent from the order.
        JSONObject params = new JSONObject();
        try {
            //收银台支付接口版本
            params.put("version",call.argument("version"));
            //签名类型
            params.put("sign_type",call.argument("signType"));
            //商户号
            params.put("mer_no",call.argument("merNo"));
            //商户密钥
            params.put("mer_key",call.argument("merKey"));
            //商户订单号
            params.put("mer_order_no",call.argument("merOrderNo"));
            //创建时间
            params.put("create_time",call.argument("createTime"));
            //超时时间
            params.put("expire_time",call.argument("expireTime"));
            //支付金额
            params.put("order_amt",call.argument("orderAmt"));
            //回调地址
            params.put("notify_url",call.argument("notifyUrl"));
            //同步回调地址
            params.put("return_url"," ");
            //客户端IP
            params.put("create_ip",call.argument("createIp"));
            //商品名称
            params.put("goods_name",call.argument("goodsName"));
            //门店号
            params.put("store_id",call.argument("storeId"));
            //产品代码
            params.put("product_code",call.argument("productCode"));
            //清算周期
            params.put("clear_cycle",call.argument("clearCycle"));

            // The extra block is turned into a string before it goes into params, so that exact
            // string is what gets signed below.
            JSONObject jsonObject = new JSONObject();
            //服务商应用ID
            jsonObject.put("mer_app_id","");
            //服务商用户在服务商应用下的OPENID
            jsonObject.put("openid","");
            //支付宝用户唯一标识
            jsonObject.put("buyer_id","");
            //微信小程序appid
            jsonObject.put("wx_app_id",call.argument("wxAppId"));
            //原始 ID
            jsonObject.put("gh_ori_id",call.argument("ghOriId"));
            //小程序路径
            jsonObject.put("path_url",call.argument("pathUrl"));
            //版本标识
            jsonObject.put("miniProgramType",call.argument("miniProgramType"));

            //pay_extra
            params.put("pay_extra",jsonObject.toString());
            //分账标识
            params.put("accsplit_flag", call.argument("accsplitFlag"));
            //支付完成后跳回商户 APP 的 scheme
            params.put("jump_scheme","sandcash://scpay");
            //营销活动
            params.put("activity_no", call.argument("activityNo"));
            //优惠金额
            params.put("benefit_amount", call.argument("benefitAmount"));

            //签名信息
            //获取签名key
            String key = call.argument("signKey");

            Map<String, String> paramsMap = new HashMap<>();
            // Only these twelve fields enter the signature. getString turns numbers into text, so
            // an orderAmt sent as 100 is signed as "100".
            paramsMap.put("version",params.getString("version"));
            paramsMap.put("mer_no",params.getString("mer_no"));
            paramsMap.put("mer_key",params.getString("mer_key"));
            paramsMap.put("mer_order_no",params.getString("mer_order_no"));
            paramsMap.put("create_time",params.getString("create_time"));
            paramsMap.put("order_amt",params.getString("order_amt"));
            paramsMap.put("notify_url",params.getString("notify_url"));
            paramsMap.put("create_ip",params.getString("create_ip"));
            paramsMap.put("store_id",params.getString("store_id"));
            paramsMap.put("pay_extra",params.getString("pay_extra"));
            paramsMap.put("accsplit_flag",params.getString("accsplit_flag"));
            paramsMap.put("sign_type",params.getString("sign_type"));

            // The entries are ordered by MD5Utils.sortMap and joined as key=value pairs, each
            // followed by "&". The secret is then appended last: entries a=1 and b=2 with key K
            // give "a=1&b=2&key=K".
            List<Map.Entry<String, String>> infoIds = MD5Utils.sortMap(paramsMap);
            StringBuilder str = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                str.append(item.getKey()).append("=").append(item.getValue()).append("&");
            }
            str.append("key").append("=").append(key);
            // The digest is uppercased before it is stored as "sign".
            String sign = MD5Utils.getMD5(str.toString()).toUpperCase();
            params.put("sign",sign);

        }catch (Exception e){
            e.getStackTrace();
            // 缺少签名字段时不发起支付
            result.error("startPay", e.getMessage(), null);
            return;
        }

        // success(null) only reports that the cashier was started, not how the payment ended.
        PayUtil.CashierPay(activity, params.toString());
        result.success(null);
    }

}
