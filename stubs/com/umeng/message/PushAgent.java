/*
 * Stand-in for Umeng push's agent (Umeng push is not served at this API): one per app, it keeps
 * this install's settings, tags, aliases, on/off state and handlers; gives the install a device
 * token made from the package and ANDROID_ID; delivers push messages to the message handler and
 * notification clicks and dismissals to the click handler; hands vendor-channel tokens on.
 */
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushSettingCallback;
import com.umeng.message.api.UPushThirdTokenCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class PushAgent {
    public static final String ACTION_CLICK = "com.umeng.message.CLICK";
    public static final String ACTION_DISMISS = "com.umeng.message.DISMISS";
    public static final String EXTRA_MESSAGE = "message";
    public static final String NOT_REGISTERED = "device is not registered";
    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    /** The settings made through the setters, by name. */
    public final Map<String, Object> settings = new HashMap<>();
    private final Context context;
    private final TagManager tagManager = new TagManager(this);
    private final Map<String, Set<String>> aliases = new HashMap<>();
    private String registrationId;
    private boolean enabled = true;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private UPushThirdTokenCallback thirdTokenCallback;

    private PushAgent(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(ACTION_CLICK);
        filter.addAction(ACTION_DISMISS);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    UMessage message = new UMessage(new JSONObject(intent.getStringExtra(EXTRA_MESSAGE)));
                    if (ACTION_CLICK.equals(intent.getAction())) {
                        notificationClickHandler.handleMessage(context, message);
                    } else {
                        notificationClickHandler.dismissNotification(context, message);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "bad message", e);
                }
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /**
     * Here the device token is computed at once on the device from the package name and
     * ANDROID_ID, and the callback runs before register returns; the real agent gets its token
     * from Umeng's servers and calls back later.
     */
    public void register(UPushRegisterCallback callback) {
        if (TextUtils.isEmpty(UMConfigure.sAppkey)) {
            callback.onFailure("no_appkey", "UMConfigure.init was given no appkey");
            return;
        }
        registrationId = token(context.getPackageName());
        callback.onSuccess(registrationId);
    }

    public String getRegistrationId() {
        return registrationId;
    }

    /**
     * This only logs, where the real call reports the app start to Umeng's statistics.
     */
    public void onAppStart() {
        Log.i(TAG, "app started with device token " + registrationId);
    }

    /** A push message arrives; while push is off it is dropped. */
    public void deliver(JSONObject payload) {
        if (enabled) {
            messageHandler.handleMessage(context, new UMessage(payload));
        } else {
            Log.i(TAG, "push is off, message dropped");
        }
    }

    /** Called by the vendor-channel stand-ins: on a device of its maker, with its ids given, the channel gives a token. */
    public void registerVendor(String type, String maker, String... ids) {
        Log.i(TAG, type + " channel registering with " + Arrays.toString(ids));
        if (maker.equalsIgnoreCase(Build.MANUFACTURER) && !Arrays.asList(ids).contains(null) && thirdTokenCallback != null) {
            thirdTokenCallback.onToken(type, token(type + Arrays.toString(ids)));
        }
    }

    public void setThirdTokenCallback(UPushThirdTokenCallback callback) {
        thirdTokenCallback = callback;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void addAlias(String alias, String type, UPushAliasCallback callback) {
        changeAlias(alias, type, callback, set -> set.add(alias));
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        changeAlias(alias, type, callback, set -> {
            set.clear();
            set.add(alias);
        });
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        changeAlias(alias, type, callback, set -> set.remove(alias));
    }

    /** On success the message lists the aliases of that type after the change. */
    private void changeAlias(String alias, String type, UPushAliasCallback callback, Consumer<Set<String>> change) {
        if (registrationId == null || TextUtils.isEmpty(alias) || TextUtils.isEmpty(type)) {
            callback.onMessage(false, registrationId == null ? NOT_REGISTERED : "alias and type are required");
            return;
        }
        Set<String> set = aliases.computeIfAbsent(type, t -> new LinkedHashSet<>());
        change.accept(set);
        callback.onMessage(true, type + "=" + set);
    }

    public void enable(UPushSettingCallback callback) {
        switchPush(true, callback);
    }

    public void disable(UPushSettingCallback callback) {
        switchPush(false, callback);
    }

    private void switchPush(boolean on, UPushSettingCallback callback) {
        if (registrationId == null) {
            callback.onFailure("unregistered", NOT_REGISTERED);
            return;
        }
        enabled = on;
        callback.onSuccess();
    }

    /**
     * This setter and the ones below only store their value in settings; the real agent applies
     * such settings to how and when it shows notifications and badges.
     */
    public void setPackageListenerEnable(boolean enable) {
        settings.put("packageListenerEnable", enable);
    }

    public void setNotificationPlaySound(int mode) {
        settings.put("notificationPlaySound", mode);
    }

    public void setResourcePackageName(String packageName) {
        settings.put("resourcePackageName", packageName);
    }

    public void setBadgeNum(int num) {
        settings.put("badgeNum", num);
    }

    public void changeBadgeNum(int change) {
        settings.merge("badgeNum", change, (now, by) -> (Integer) now + (Integer) by);
    }

    public void setSmartEnable(boolean enable) {
        settings.put("smartEnable", enable);
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        settings.put("noDisturbMode", List.of(startHour, startMinute, endHour, endMinute));
    }

    public void setMuteDurationSeconds(int seconds) {
        settings.put("muteDurationSeconds", seconds);
    }

    public void setNotificationOnForeground(boolean show) {
        settings.put("notificationOnForeground", show);
    }

    private String token(String seed) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((seed + "/" + androidId).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
