/*
 * Robolectric tests of the spx-umpush module, driven through UniRuntime: each test calls JS
 * methods by name, delivers pushes through the push agent, and reads answers from the runtime's
 * queue in arrival order. Helpers reach the manifest metadata, the notification posted for a
 * message id and the log lines under a tag. Two tests reset static state first, so that they start
 * as a new process would.
 */
package com.belralix.umpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UmPushTest {
    private Application app;
    private UniRuntime js;

    @Before
    public void create() throws Exception {
        app = RuntimeEnvironment.getApplication();
        js = new UniRuntime(app, "spx-umpush");
    }

    private Bundle metaData() {
        // Mutates the package info Robolectric holds, so changes reach code that reads application
        // metadata within this test.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    private JSONObject register() throws Exception {
        // Returns the first answer only; calls that produce more answers leave the rest queued.
        js.call("initUmPush");
        return js.answer();
    }

    private void push(String json) throws Exception {
        PushAgent.getInstance(app).deliver(new org.json.JSONObject(json));
    }

    private Notification posted(String msgId) {
        // Null when nothing was posted under the hash code of that message id.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(msgId.hashCode());
    }

    private List<String> logged(String tag) {
        // Only the message texts are kept, in log order, so tests compare whole sequences.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList();
    }

    @Test
    public void initRegistersTheDeviceAndTheVendorChannels() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        js.call("setThirdTokenCallback");
        JSONObject first = register();
        // The init answer and the vendor token answer can come in either order; the one carrying
        // deviceToken is taken as the init answer.
        JSONObject second = js.answer();
        JSONObject init = first.containsKey("deviceToken") ? first : second;
        JSONObject vendor = first.containsKey("deviceToken") ? second : first;

        assertEquals(0, init.getIntValue("code"));
        assertEquals("success", init.getString("message"));
        assertEquals(PushAgent.getInstance(app).getRegistrationId(), init.getString("deviceToken"));
        assertEquals("xiaomi", vendor.getJSONObject("data").getString("type"));
        assertFalse(vendor.getJSONObject("data").getString("token").isEmpty());
        assertTrue(js.answers.isEmpty());
        // Both vendor channels log their keys, even though only one manufacturer is set.
        List<String> registrations = logged("PushAgent");
        assertTrue(registrations.contains("xiaomi channel registering with [2882303761500000000, 5000000000000]"));
        assertTrue(registrations.contains("meizu channel registering with [100000, meizu-app-key]"));
    }

    @Test
    public void initReportsAFailedRegistration() throws Exception {
        // Removing the appkey from the manifest metadata makes initialisation fail.
        metaData().remove("UMENG_PUSH_APPKEY");
        // UMConfigure keeps the appkey of an earlier test's init: start as a first start does
        String appKey = UMConfigure.sAppkey;
        UMConfigure.sAppkey = null;
        try {
            JSONObject init = register();
            // Here the code is a string, not the numeric 0 of a successful init.
            assertEquals("no_appkey", init.getString("code"));
            assertEquals("UMConfigure.init was given no appkey", init.getString("message"));
            assertFalse(init.containsKey("deviceToken"));
        } finally {
            // Restored so that later tests see the appkey they started with.
            UMConfigure.sAppkey = appKey;
        }
    }

    @Test
    public void channelsAreCreatedListedAndDeleted() throws Exception {
        // A channel id alone lacks the name and description, so the answer is the missing-field
        // error.
        js.call("setCustomPushChannel", JSONObject.parseObject("{channelId:'3'}"));
        assertEquals("缺少必填项", js.answer().getString("error"));

        js.call("setCustomPushChannel", JSONObject.parseObject("{channelId:'3', channelName:'订单', channelDesc:'订单通知',"
                + " importance:4, enableLights:true, enableVibration:false, lockscreenVisibility:-1}"));
        // importance 4 maps to IMPORTANCE_HIGH and lockscreenVisibility -1 to VISIBILITY_SECRET,
        // the platform constants with those numbers.
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("3");
        assertEquals("订单通知", channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertTrue(channel.shouldShowLights());
        assertFalse(channel.shouldVibrate());
        assertEquals(Notification.VISIBILITY_SECRET, channel.getLockscreenVisibility());

        js.call("getAllChannels");
        // Channels come back as their toString text, hence the match on mId='3'.
        assertTrue(js.answer().getJSONArray("channels").getString(0).contains("mId='3'"));
        // Deleting an unknown id raises no error; deleting 3 removes the channel.
        js.call("deleteChannel", "9");
        js.call("deleteChannel", "3");
        assertNull(app.getSystemService(NotificationManager.class).getNotificationChannel("3"));
    }

    @Test
    public void messagesReachJsAndNotificationsTheirChannel() throws Exception {
        js.call("onPushMessage");
        // A custom message goes to JS at once, with its timestamp, extras and body copied over.
        push("{msg_id:'c1', display_type:'custom', timestamp:1700000000000, extra:{k:'v'}, body:{custom:'hello'}}");
        JSONObject custom = js.answer();
        assertEquals("c1", custom.getString("msg_id"));
        assertEquals(1700000000000L, custom.getLongValue("timestamp"));
        assertEquals("custom", custom.getJSONObject("payload").getString("display_type"));
        assertEquals("v", custom.getJSONObject("payload").getJSONObject("extra").getString("k"));
        assertEquals("hello", custom.getJSONObject("payload").getJSONObject("body").getString("custom"));

        // The body keys expand_image and builder_id come back as expandImage and builderId once
        // the notification is clicked.
        push("{msg_id:'n1', display_type:'notification', body:{title:'订单', text:'已发货', after_open:'go_app', img:'i.png',"
                + " expand_image:'e.png', builder_id:3}}");
        push("{msg_id:'n2', display_type:'notification', body:{title:'t', text:'x', after_open:'go_custom'}}");
        // builder_id 3 routes n1 to channel 3; n2 has no builder id and lands on umeng_push.
        assertEquals("3", posted("n1").getChannelId());
        assertEquals("umeng_push", posted("n2").getChannelId());
        // Notification messages post a notification but answer JS only once they are clicked.
        assertTrue(js.answers.isEmpty());

        // Sending the content intent simulates a tap; idling the main looper runs its handling.
        posted("n1").contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject body = js.answer().getJSONObject("payload").getJSONObject("body");
        assertEquals("go_app", body.getString("after_open"));
        assertEquals("已发货", body.getString("text"));
        assertEquals("i.png", body.getString("img"));
        assertEquals("e.png", body.getString("expandImage"));
        assertEquals(3, body.getIntValue("builderId"));
        assertEquals(List.of("click n1"), logged("UTrack"));

        posted("n2").contentIntent.send();
        // A dismissal is tracked but, unlike the click, sends JS nothing, so only one answer
        // follows both intents.
        posted("n2").deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("go_custom", js.answer().getJSONObject("payload").getJSONObject("body").getString("after_open"));
        assertTrue(js.answers.isEmpty());
        // Track lines accumulate across the test, so the earlier click is still listed first.
        assertEquals(List.of("click n1", "dismissed n2"), logged("UTrack"));
    }

    @Test
    public void aVendorMessageIsReplayedOnceAndTrackedOnlyWhenSwitchedOn() throws Exception {
        // With tracking switched off in metadata, the replayed message logs nothing under UTrack.
        metaData().putBoolean("UM_PUSH_TRACK", false);
        // An earlier test's onPushMessage stays registered; a new app process has none yet
        java.lang.reflect.Field callback = UmPush.class.getDeclaredField("onPushMessageCallback");
        callback.setAccessible(true);
        // Clearing the static listener makes the stored vendor message wait for the next
        // onPushMessage.
        callback.set(null, null);
        UmPush.setThirdPushMessage(new UMessage(new org.json.JSONObject("{msg_id:'v1', display_type:'notification', body:{after_open:'go_app'}}")));
        js.call("onPushMessage");
        // The first listener gets the vendor message that arrived before it.
        assertEquals("v1", js.answer().getString("msg_id"));
        js.call("onPushMessage");
        // A second listener gets nothing, because the stored message is handed out only once.
        assertTrue(js.answers.isEmpty());
        assertTrue(logged("UTrack").isEmpty());
    }

    @Test
    public void tagsChangeOnceRegistered() throws Exception {
        // Before registration the tag call fails with code 500 and the agent's not-registered text
        // as data.
        js.call("addTags", "vip");
        JSONObject refused = js.answer();
        assertEquals(500, refused.getIntValue("code"));
        assertEquals("添加标签失败", refused.getString("message"));
        assertEquals(PushAgent.NOT_REGISTERED, refused.getString("data"));

        register();
        // Varargs tags arrive as one list, and the answer echoes them in call order.
        js.call("addTags", "vip", "beijing", "new");
        assertEquals(List.of("vip", "beijing", "new"), js.answer().getJSONArray("data").toJavaList(String.class));
        js.call("deleteTags", "new");
        js.answer();
        js.call("getTags");
        // After new is removed, only vip and beijing remain, in insertion order.
        JSONObject tags = js.answer();
        assertEquals(0, tags.getIntValue("code"));
        assertEquals(List.of("vip", "beijing"), tags.getJSONArray("data").toJavaList(String.class));
    }

    @Test
    public void aliasesChangeByType() throws Exception {
        register();
        // Both calls are made before either answer is read; the queue keeps the answers in order,
        // so u1 comes first and then [u1, u2].
        js.call("addAlias", "u1", "UID");
        js.call("addAlias", "u2", "UID");
        assertEquals("UID=[u1]", js.answer().getString("data"));
        assertEquals("UID=[u1, u2]", js.answer().getString("data"));
        // setAlias replaces the list for the type instead of appending to it, giving UID=[u3].
        js.call("setAlias", "u3", "UID");
        assertEquals("UID=[u3]", js.answer().getString("data"));
        js.call("deleteAlias", "u3", "UID");
        assertEquals("UID=[]", js.answer().getString("data"));
        // An empty alias is refused with code 500.
        js.call("setAlias", "", "UID");
        JSONObject refused = js.answer();
        assertEquals(500, refused.getIntValue("code"));
        assertEquals("绑定别名失败", refused.getString("message"));
    }

    @Test
    public void settingsAreKept() throws Exception {
        js.call("setPackageListenerEnable", true);
        // A badge of 3 changed by -1 gives badgeNum=2 in the settings below.
        js.call("setBadgeNum", 3);
        js.call("changeBadgeNum", -1);
        js.call("setSmartEnable", true);
        js.call("setNoDisturbMode", 23, 0, 7, 30);
        js.call("setMuteDurationSeconds", 60);
        js.call("setNotificationOnForeground", false);
        // Copying into a TreeMap sorts the keys, so the expected text does not depend on the map's
        // own order.
        assertEquals("{badgeNum=2, muteDurationSeconds=60, noDisturbMode=[23, 0, 7, 30], notificationOnForeground=false,"
                + " packageListenerEnable=true, smartEnable=true}", new java.util.TreeMap<>(PushAgent.getInstance(app).settings).toString());
    }

    @Test
    public void pushSwitchTurnsReceivingOffAndOn() throws Exception {
        register();
        js.call("onPushMessage");
        // Switching off answers with a success message and stops pushes reaching the listener, so
        // c2 gives no answer.
        js.call("pushSwitch", false);
        assertEquals("关闭推送成功", js.answer().getString("message"));
        push("{msg_id:'c2', display_type:'custom'}");
        assertTrue(js.answers.isEmpty());
        // Switching back on lets c3 through to the same listener without registering it again.
        js.call("pushSwitch", true);
        assertEquals("开启推送成功", js.answer().getString("message"));
        push("{msg_id:'c3', display_type:'custom'}");
        assertEquals("c3", js.answer().getString("msg_id"));
    }
}
