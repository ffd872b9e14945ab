/*
 * Exposes Umeng push to uni-app JavaScript through one module. initUmPush reads settings from the
 * app's manifest meta-data, starts the SDK and device registration on a background thread, then
 * registers the vendor channels. onPushMessage installs click and pass-through handlers that turn
 * each UMessage into an UmPushMessage via buildResMessage and send it to a JS callback. That
 * callback and any vendor-channel message waiting for it live in static fields, so all module
 * instances share them. Tag, alias, badge and on/off calls go straight to PushAgent and wrap
 * results in UmResult, using code 500 on failure. Notification channels can be created, listed and
 * deleted on Android 8.0 and later.
 */
package com.belralix.umpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushSettingCallback;
import com.umeng.message.entity.UMessage;

import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.android.agoo.fcm.FCMRegister;
import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 友盟推送相关接口
 */
public class UmPush extends UniModule {
    /**
     * Log tag used by most log calls in this class; the notification-building fallback logs under
     * its own tag instead.
     */
    public static final String SPX_UM_PUSH = "spx-umpush";

    /**
     * 保存第三方厂商通道推送过来的消息
     */
    private static UMessage thirdPushMessage;

    /**
     * Stays null until onPushMessage runs, so setThirdPushMessage can only deliver directly after
     * that call. It is static, so a later onPushMessage from any instance replaces the callback
     * that every click handler uses. It is always invoked with invokeAndKeepAlive so it can fire
     * more than once.
     */
    private static UniJSCallback onPushMessageCallback;

    /**
     * 设置第三方厂商通道推送过来的消息
     *
     * @param message 第三方推送消息
     */
    public static void setThirdPushMessage(UMessage message) {
        // The message is stored only until it is delivered, so onPushMessage replays only one
        // that came before JS registered.
        UmPush.thirdPushMessage = message;
        // Passing null only clears the stored message and invokes nothing; onPushMessage relies on
        // this to clear after its own replay.
        if(onPushMessageCallback != null && message != null){
            Log.i(SPX_UM_PUSH,"onPushMessageCallback is not null");
            onPushMessageCallback.invokeAndKeepAlive(buildResMessage(message));
            // Cleared after delivery so that a later onPushMessage registration does not deliver
            // the same message a second time.
            UmPush.thirdPushMessage = null;
        }
    }

    /**
     * 设置是否启用包监听
     */
    @UniJSMethod(uiThread = false)
    public void setPackageListenerEnable(boolean enable){
        PushAgent mPushAgent  = PushAgent.getInstance(mUniSDKInstance.getContext());
        mPushAgent.setPackageListenerEnable(enable);
    }

    /**
     * 初始化友盟推送，并自动注册
     *
     * @param jsCallback 普通的回调方法
     */
    @UniJSMethod(uiThread = false)
    public void initUmPush(UniJSCallback jsCallback) {
        final Context context = mUniSDKInstance.getContext();
        ApplicationInfo ai  = null;
        JSONObject result = new JSONObject();
        try {
            // GET_META_DATA is needed here, or ApplicationInfo.metaData would not hold the
            // manifest values read below.
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            // Logging stays off unless the manifest sets UM_LOG_FLAG to true.
            boolean isLog = ai.metaData.getBoolean("UM_LOG_FLAG",false);
            UMConfigure.setLogEnabled(isLog);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure result reuses the same result object that the registration callbacks
            // fill later, and reports code 500.
            result.put("code",500);
            result.put("message","获取配置信息失败");
            jsCallback.invoke(result);
        }
        // Bundle.getString returns null for a missing key, so missing manifest entries reach
        // UMConfigure.init as null.
        String messageSecret = ai.metaData.getString("UMENG_MESSAGE_SECRET");
        String appKey = ai.metaData.getString("UMENG_PUSH_APPKEY");

        // 预初始化
        UMConfigure.preInit(mUniSDKInstance.getContext(), "", "");
        UMConfigure.isInit = false;
        String packageName = context.getPackageName();
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setNotificationPlaySound(0);

        // The app's own package name is given as the resource package for the SDK.
        pushAgent.setResourcePackageName(packageName);

        // Init and register run off the calling thread, so initUmPush returns before registration
        // ends. jsCallback is invoked later from one of the register callbacks.
        new Thread(() -> {
            UMConfigure.init(context, appKey, null, UMConfigure.DEVICE_TYPE_PHONE,messageSecret);

            // On success, code is the number 0 and deviceToken is added. On failure, code is the
            // SDK's error-code string. JS code that reads code must therefore handle both types.
            pushAgent.register(new UPushRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    result.put("code",0);
                    result.put("message","success");
                    result.put("deviceToken",deviceToken);
                    // onAppStart is called only after registration succeeds, and before the result
                    // is sent to JS.
                    pushAgent.onAppStart();
                    jsCallback.invoke(result);
                }

                @Override
                public void onFailure(String errCode, String errDesc) {
                    result.put("code",errCode);
                    result.put("message",errDesc);
                    result.put("secret",appKey);
                    jsCallback.invoke(result);
                }
            });
        }).start();

        // 注册第三方通道
        registerDevicePush(ai);
    }

    /**
     * 注册华为、OPPO等厂商推送
     */
    private void registerDevicePush(ApplicationInfo ai){
        final Context context = mUniSDKInstance.getContext();
        // The Xiaomi and Meizu ids pass through getValue, which strips the prefixes and turns
        // empty values into null. The OPPO key and secret are passed unchanged. The other vendors
        // take only the context.
        Bundle metaData = ai.metaData;
        // 注册小米推送
        MiPushRegistar.register(context,getValue(metaData.getString("UM_XIAOMI_APP_ID")),getValue(metaData.getString("UM_XIAOMI_APP_KEY")));
        // 注册华为推送
        HuaWeiRegister.register(context);
        // 注册魅族推送
        MeizuRegister.register(context,getValue(metaData.getString("UM_MEIZU_APP_ID")),getValue(metaData.getString("UM_MEIZU_APP_KEY")));
        // 注册OPPO推送
        OppoRegister.register(context,metaData.getString("UM_OPPO_APP_KEY"),metaData.getString("UM_OPPO_MASTER_SECRET"));
        // 注册VIVO推送
        VivoRegister.register(context);
        // 注册荣耀推送
        HonorRegister.register(context);
        // 注册FCM推送
        FCMRegister.register(context);
    }

    /**
     * 去掉配置值中的"appkey="、"appid="前缀
     */
    private String getValue(String source){
        // A missing or empty value becomes null, so the vendor register call gets null rather than
        // an empty string.
        if(source == null || "".equals(source)){
            return null;
        }
        // String.replace removes every occurrence anywhere in the value, not just a leading
        // prefix; for example, "appkey=abc" becomes "abc" and "appid=x1" becomes "x1".
        source = source.replace("appkey=","");
        source = source.replace("appid=","");
        return source;
    }

    /**
     * Nests the fields as message, then payload, then body. It renames some of them: action
     * becomes after_open, content becomes text, largeIconUrl becomes img, bigImage becomes
     * expandImage and style becomes builderId. It is static because the static setThirdPushMessage
     * also calls it.
     */
    public static UmPushMessage buildResMessage(UMessage uMessage){
        UmPushMessage message = new UmPushMessage();
        message.setTimestamp(uMessage.getMsgTime());
        message.setMsg_id(uMessage.getMsgId());
        UmPayload payload = new UmPayload();
        payload.setDisplay_type(uMessage.getDisplayType());
        payload.setExtra(uMessage.getExtra());
        UmBody umBody = new UmBody();
        umBody.setActivity(uMessage.getActivity());
        umBody.setCustom(uMessage.getCustom());
        umBody.setAfter_open(uMessage.getAction());
        umBody.setTitle(uMessage.getTitle());
        umBody.setTicker(uMessage.getTicker());
        umBody.setText(uMessage.getContent());
        umBody.setImg(uMessage.getLargeIconUrl());
        umBody.setExpandImage(uMessage.getBigImage());
        umBody.setSound(uMessage.getSoundUri());
        umBody.setBigBody(uMessage.getBigBody());
        umBody.setBuilderId(uMessage.getStyle());
        payload.setBody(umBody);
        message.setPayload(payload);
        return message;
    }

    /**
     * 注册自定义的通知通道
     * @param data 通道配置
     * @param jsCallback 回调
     */
    @UniJSMethod(uiThread = true)
    public void setCustomPushChannel(JSONObject data,UniJSCallback jsCallback){
        String soundName = data.getString("soundName");
        String channelId = data.getString("channelId");
        String channelName = data.getString("channelName");
        String channelDesc = data.getString("channelDesc");
        // Only channelId and channelDesc are required, and channelName is not checked. The error
        // map uses the key "error", unlike the code/message shape of the other methods.
        if(PdrUtil.isEmpty(channelId) || PdrUtil.isEmpty(channelDesc)){
            Map<String,Object> errorInfo = new HashMap<>(1);
            errorInfo.put("error","缺少必填项");
            jsCallback.invoke(errorInfo);
            return;
        }
        int soundResId = 0;
        // A soundName is looked up as a raw resource, and a result of 0 means no such resource,
        // which leaves sound empty.
        if(soundName != null){
            soundResId = AndroidResources.getIdentifier(soundName, "raw");
        }
        String sound = "";
        if (soundResId != 0) {
            sound = "android.resource://" + mUniSDKInstance.getContext().getPackageName() + "/" + soundResId;
        }
        // fastjson returns null for missing keys, so each optional setting below is applied only
        // when JS supplied it.
        Boolean enableLights = data.getBoolean("enableLights");
        Boolean enableVibration = data.getBoolean("enableVibration");
        Integer importance = data.getInteger("importance");
        Integer lockscreenVisibility = data.getInteger("lockscreenVisibility");
        // Below Android 8.0 nothing happens. jsCallback is never invoked on the success path; it
        // is used only for the missing-field error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) mUniSDKInstance.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Returns without invoking jsCallback.
            if(notificationManager == null) return;
            //设置通道
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            //声音通道，未指定则用系统默认通知声音
            if (!TextUtils.isEmpty(sound)) {
                // For a channel id that already exists, Android keeps most of the first settings,
                // so changing sound, lights or vibration needs a new channel id.
                channel.setSound(Uri.parse(sound), null);
            }else{
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
            }
            //通道描述
            if (channelDesc != null) {
                channel.setDescription(channelDesc);
            }
            //呼吸灯
            if(enableLights != null){
                channel.enableLights(enableLights);
            }
            // 是否震动
            if(enableVibration != null){
                channel.enableVibration(enableVibration);
            }
            // 重要程度
            if(importance != null){
                // Overrides the IMPORTANCE_DEFAULT used at construction. The integer is passed to
                // the platform unchecked.
                channel.setImportance(importance);
            }
            // 锁屏可见性
            if(lockscreenVisibility != null){
                channel.setLockscreenVisibility(lockscreenVisibility);
            }
            //通知管理
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 设置推送消息回调及通知点击处理
     * @param jsCallback 回调
     */
    @UniJSMethod(uiThread = true)
    public void onPushMessage(UniJSCallback jsCallback){
        // Stored before the replay and before the handlers are installed, because the click
        // handlers read this static field each time they fire.
        onPushMessageCallback = jsCallback;
        // A vendor-channel message that arrived before JS registered is delivered once, counted as
        // a vendor-channel click, then cleared.
        if(thirdPushMessage != null){
            UMessage message = thirdPushMessage;
            Log.d(SPX_UM_PUSH,"thirdPushMessage is:"+message.getRaw());
            onPushMessageCallback.invokeAndKeepAlive(buildResMessage(message));
            // With a null argument this only clears the stored message, so the message is not sent
            // a second time.
            setThirdPushMessage(null);
            // A replayed vendor-channel message is counted as a vendor click, not as an ordinary
            // click.
            trackMsg(message,TrackMsgEnum.TRACK_MFR_PUSH_MSG_CLICK);
        }
        PushAgent mPushAgent  = PushAgent.getInstance(mUniSDKInstance.getContext());
        // openActivity and dealWithCustomAction skip super, so the SDK's default action does not
        // run for them. launchApp and openUrl first deliver to JS, then run the default action,
        // then track. Each handler except dismissNotification sends the message to JS.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage uMessage) {
                onPushMessageCallback.invokeAndKeepAlive(buildResMessage(uMessage));
                trackMsg(uMessage,TrackMsgEnum.TRACK_MSG_CLICK);
            }
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                onPushMessageCallback.invokeAndKeepAlive(buildResMessage(uMessage));
                super.launchApp(context, uMessage);
                trackMsg(uMessage,TrackMsgEnum.TRACK_MSG_CLICK);
            }
            @Override
            public void openUrl(Context context, UMessage uMessage) {
                onPushMessageCallback.invokeAndKeepAlive(buildResMessage(uMessage));
                super.openUrl(context, uMessage);
                trackMsg(uMessage,TrackMsgEnum.TRACK_MSG_CLICK);
            }
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // A custom action is delivered to JS but is not counted as a click.
                onPushMessageCallback.invokeAndKeepAlive(buildResMessage(uMessage));
            }
            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                // A dismissal is only tracked and is not sent to JS.
                trackMsg(uMessage,TrackMsgEnum.TRACK_MSG_DISMISSED);
            }
        });

        // 处理透传消息
        mPushAgent.setMessageHandler(getCustomMsgHandler(jsCallback));
    }

    /**
     * 删除该channelId对应的通知通道
     * @param channelId 本地通道Id
     */
    @UniJSMethod(uiThread = true)
    public void deleteChannel(String channelId){
        // Does nothing below Android 8.0 or for an empty id. An id with no existing channel is
        // ignored, and no callback reports the outcome.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PdrUtil.isEmpty(channelId)) {
            NotificationManager mNotificationManager = (NotificationManager)mUniSDKInstance.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(channelId);
            if(notificationChannel != null){
                mNotificationManager.deleteNotificationChannel(notificationChannel.getId());
            }
        }
    }

    /**
     * 获取所有推送通道
     * @param jsCallback 回调
     */
    @UniJSMethod(uiThread = true)
    public void getAllChannels(UniJSCallback jsCallback){
        Map<String,Object> info = new HashMap<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) mUniSDKInstance.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the channels of this app's own package as returned by NotificationManager.
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            List<String> channelsStr = new ArrayList<>();
            for (NotificationChannel channel: channels){
                // Each channel is sent as its toString text, not as structured fields.
                channelsStr.add(channel.toString());
            }
            info.put("channels", channelsStr);
            jsCallback.invoke(info);
            return;
        }
        // Below Android 8.0 the callback gets only this error entry.
        info.put("error","Android8.0以上才可以使用");
        jsCallback.invoke(info);
    }

    /**
     * 友盟透传消息处理
     * @param jsCallback 客户端回调
     */
    private UmengMessageHandler getCustomMsgHandler(JSCallback jsCallback){
        return new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                // Notification messages keep the SDK's default handling; only building the
                // notification is customised below.
                super.dealWithNotificationMessage(context, uMessage);
            }

            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                try{
                    // 消息样式不为0时，以样式号作为通道id构建通知
                    int style = uMessage.getStyle();
                    // A message style of 0 uses the default notification. Any other style becomes
                    // the channel id; for example, style 3 builds on channel "3", such as one
                    // created by setCustomPushChannel.
                    String styleId = style == 0?null:style+"";
                    // Also falls back to the default below Android 8.0, because the channel
                    // constructor of Notification.Builder needs API 26, and for display types
                    // other than "notification".
                    if(styleId == null || "".equals(styleId) || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !"notification".equals(uMessage.getDisplayType())){
                        return super.getNotification(context, uMessage);
                    }
                    Notification.Builder builder = new Notification.Builder(context,styleId);
                    builder.setSmallIcon(getSmallIconId(context, uMessage)).setContentTitle(uMessage.getTitle()).setContentText(uMessage.getContent());
                    // The click and dismiss intents come from the handler's own
                    // getClickPendingIntent and getDismissPendingIntent, so taps and dismissals go
                    // through the SDK's handlers.
                    PendingIntent clickPendingIntent = getClickPendingIntent(context, uMessage);
                    PendingIntent deleteIntent = getDismissPendingIntent(context, uMessage);
                    // Auto-cancel removes the notification when it is tapped.
                    builder.setDeleteIntent(deleteIntent).setContentIntent(clickPendingIntent).setAutoCancel(true).setTicker(uMessage.getTicker());
                    return builder.build();
                }catch (Exception e){
                    // Any exception while building, for example a failed small-icon lookup, falls
                    // through to the default notification below.
                    Log.d("plug-getCustomPushChannel","message:"+e.getMessage());
                }
                return super.getNotification(context, uMessage);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                // Pass-through messages are delivered with invokeAndKeepAlive, so one callback
                // gets every message, and they are not tracked.
                jsCallback.invokeAndKeepAlive(buildResMessage(uMessage));
            }
        };
    }

    /**
     * 设置角标
     * @param badgeNum 角标数字
     */
    @UniJSMethod(uiThread = false)
    public void setBadgeNum(Integer badgeNum){
        PushAgent mPushAgent  = PushAgent.getInstance(mUniSDKInstance.getContext());
        mPushAgent.setBadgeNum(badgeNum);
    }

    /**
     * 改变角标
     * @param badgeNum 角标数字
     */
    @UniJSMethod(uiThread = false)
    public void changeBadgeNum(Integer badgeNum){
        PushAgent mPushAgent  = PushAgent.getInstance(mUniSDKInstance.getContext());
        mPushAgent.changeBadgeNum(badgeNum);
    }

    /**
     * 开启智能发送（全局开关）
     * @param enable 是否打开
     */
    @UniJSMethod(uiThread = false)
    public void setSmartEnable(boolean enable){
        PushAgent mPushAgent  = PushAgent.getInstance(mUniSDKInstance.getContext());
        mPushAgent.setSmartEnable(enable);
    }

    /**
     * 添加标签
     *
     * @param tag 标签，可传递多个
     */
    @UniJSMethod(uiThread = false)
    public void addTags(UniJSCallback jsCallback,String... tag){
        PushAgent mPushAgent  = PushAgent.getInstance(mUniSDKInstance.getContext());
        // The tag and alias methods below share one pattern: success wraps the SDK result in
        // UmResult, and failure uses code 500 with a Chinese message and the SDK result attached.
        mPushAgent.getTagManager().addTags((isSuccess, result)->{
            if(isSuccess){
                jsCallback.invoke(new UmResult(result));
            }else{
                jsCallback.invoke(new UmResult(500,"添加标签失败",result));
            }
        }, tag);
    }

    /**
     * 删除标签
     *
     * @param tag 标签
     */
    @UniJSMethod(uiThread = false)
    public void deleteTags(UniJSCallback jsCallback,String... tag){
        PushAgent mPushAgent  = PushAgent.getInstance(mUniSDKInstance.getContext());
        mPushAgent.getTagManager().deleteTags((isSuccess, result)->{
            if(isSuccess){
                jsCallback.invoke(new UmResult(result));
            }else{
                jsCallback.invoke(new UmResult(500,"删除标签失败",result));
            }
        }, tag);

    }

    /**
     * 获取所有Push标签
     */
    @UniJSMethod(uiThread = false)
    public void getTags(UniJSCallback jsCallback){
        PushAgent mPushAgent  = PushAgent.getInstance(mUniSDKInstance.getContext());
        mPushAgent.getTagManager().getTags((isSuccess, result)->{
            if(isSuccess){
                jsCallback.invoke(new UmResult(result));
            }else{
                jsCallback.invoke(new UmResult(500,"获取所有标签失败",result));
            }
        });
    }

    /**
     * 添加别名
     *
     * @param alias 别名
     * @param aliasType 别名类型
     */
    @UniJSMethod(uiThread = false)
    public void addAlias(String alias, String aliasType,UniJSCallback jsCallback){
        PushAgent mPushAgent  = PushAgent.getInstance(mUniSDKInstance.getContext());
        mPushAgent.addAlias(alias, aliasType, (isSuccess, message)->{
            if(isSuccess){
                jsCallback.invoke(new UmResult(message));
            }else{
                jsCallback.invoke(new UmResult(500,"增加别名失败",message));
            }
        });
    }

    /**
     * 绑定别名
     *
     * @param alias 别名
     * @param aliasType 别名类型
     */
    @UniJSMethod(uiThread = false)
    public void setAlias(String alias, String aliasType,UniJSCallback jsCallback){
        PushAgent mPushAgent  = PushAgent.getInstance(mUniSDKInstance.getContext());
        mPushAgent.setAlias(alias, aliasType, (isSuccess, message)->{
            if(isSuccess){
                jsCallback.invoke(new UmResult(message));
            }else{
                jsCallback.invoke(new UmResult(500,"绑定别名失败",message));
            }
        });
    }


    /**
     * 移除别名
     *
     * @param alias 别名
     * @param aliasType 别名类型
     */
    @UniJSMethod(uiThread = false)
    public void deleteAlias(String alias, String aliasType,UniJSCallback jsCallback){
        PushAgent mPushAgent  = PushAgent.getInstance(mUniSDKInstance.getContext());
        mPushAgent.deleteAlias(alias, aliasType, (isSuccess, message)->{
            if(isSuccess){
                jsCallback.invoke(new UmResult(message));
            }else{
                jsCallback.invoke(new UmResult(500,"移除别名失败",message));
            }
        });
    }

    /**
     * 设置免打扰时段
     *
     * @param startHour 开始小时
     * @param startMinute 开始分钟
     * @param endHour 结束小时
     * @param endMinute 结束分钟
     */
    @UniJSMethod(uiThread = false)
    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute){
        PushAgent mPushAgent = PushAgent.getInstance(mUniSDKInstance.getContext());
        // The hour and minute values go to the SDK without any range check here.
        mPushAgent.setNoDisturbMode(startHour, startMinute, endHour, endMinute);
    }

    /**
     * 设置通知静音时长
     *
     * @param durationSecond 静音时长，秒级别
     */
    @UniJSMethod(uiThread = false)
    public void setMuteDurationSeconds(int durationSecond){
        PushAgent mPushAgent = PushAgent.getInstance(mUniSDKInstance.getContext());
        mPushAgent.setMuteDurationSeconds(durationSecond);
    }

    /**
     * 设置应用在前台时是否显示通知
     *
     * @param onForeground 是否显示
     */
    @UniJSMethod(uiThread = false)
    public void setNotificationOnForeground(boolean onForeground){
        PushAgent mPushAgent = PushAgent.getInstance(mUniSDKInstance.getContext());
        mPushAgent.setNotificationOnForeground(onForeground);
    }

    /**
     * 设置第三方厂商Push Token回调
     */
    @UniJSMethod(uiThread = false)
    public void setThirdTokenCallback(UniJSCallback jsCallback){
        PushAgent mPushAgent = PushAgent.getInstance(mUniSDKInstance.getContext());
        // Builds a JSON object of vendor type and token and sends it with invoke, unlike the
        // message callbacks, which use invokeAndKeepAlive.
        mPushAgent.setThirdTokenCallback((type, token)->{
            JSONObject result = new JSONObject();
            result.put("type",type);
            result.put("token",token);
            jsCallback.invoke(new UmResult(result));
        });
    }

    /**
     * 推送开关，关闭推送停止接收所有推送
     */
    @UniJSMethod(uiThread = false)
    public void pushSwitch(boolean option,UniJSCallback jsCallback){
        // On success, the result is an empty JSON object with its message set. On failure, it is
        // code 500 carrying errCode and errDesc.
        if(option){
            PushAgent mPushAgent = PushAgent.getInstance(mUniSDKInstance.getContext());
            mPushAgent.enable(new UPushSettingCallback() {
                @Override
                public void onSuccess() {
                    UmResult result = new UmResult(new JSONObject());
                    result.setMessage("开启推送成功");
                    jsCallback.invoke(result);
                }

                @Override
                public void onFailure(String errCode, String errDesc) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errCode",errCode);
                    jsonObject.put("errDesc",errDesc);
                    UmResult result = new UmResult(500,"开启推送失败",jsonObject);
                    jsCallback.invoke(result);
                }
            });
        }else{
            PushAgent mPushAgent = PushAgent.getInstance(mUniSDKInstance.getContext());
            mPushAgent.disable(new UPushSettingCallback() {
                @Override
                public void onSuccess() {
                    UmResult result = new UmResult(new JSONObject());
                    result.setMessage("关闭推送成功");
                    jsCallback.invoke(result);
                }

                @Override
                public void onFailure(String errCode, String errDesc) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("errCode",errCode);
                    jsonObject.put("errDesc",errDesc);
                    UmResult result = new UmResult(500,"关闭推送失败",jsonObject);
                    jsCallback.invoke(result);
                }
            });
        }
    }

    /**
     * 通知统计
     * @param trackMsgEnum 通知统计枚举
     */
    private void trackMsg(UMessage uMessage, TrackMsgEnum trackMsgEnum){
        Context context = mUniSDKInstance.getContext();
        try{
            // 在AndroidManifest.xml的meta-data中配置推送统计开关
            boolean isOpenTrackMsg = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA).metaData.getBoolean("UM_PUSH_TRACK",false);
            if(isOpenTrackMsg){
                // Each enum value maps to one UTrack report.
                switch (trackMsgEnum){
                    case TRACK_MSG_SHOW:
                        UTrack.getInstance().trackMsgShow(uMessage);
                    break;
                    case TRACK_MSG_CLICK:
                        UTrack.getInstance().trackMsgClick(uMessage);
                    break;
                    case TRACK_MSG_DISMISSED:
                        UTrack.getInstance().trackMsgDismissed(uMessage);
                    break;
                    case TRACK_MFR_PUSH_MSG_CLICK:
                        UTrack.getInstance().trackMfrPushMsgClick(uMessage);
                    break;
                }
            }
        }catch (PackageManager.NameNotFoundException e){
            Log.e(SPX_UM_PUSH,"get UM_PUSH_TRACK failed");
        }catch (Exception e){
            Log.e(SPX_UM_PUSH,"trackMsg failed");
        }
    }
}
