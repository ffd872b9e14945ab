/*
 * Each step object picks its action by the key it carries: call, push or vendorMessage, and
 * otherwise a click or dismiss. After the action the main looper is drained. Then exactly await
 * answers are taken, each with a ten-second wait, and whatever else is queued is printed, so every
 * printed answer stays under the step that caused it.
 */
package com.belralix.umpush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * Starts the push module under Robolectric (not part of mvn test): as the uni-app runtime it
 * creates the module registered as spx-umpush and runs the input file's steps: JS calls (waiting
 * for "await" answers), push messages, vendor-channel messages, and clicks or dismissals of posted
 * notifications; it prints every callback's JSON.
 * mvn -q test -Dtest=PushStart -Dinput=src/test/java/com/belralix/umpush/push-sample.json
 */
@RunWith(RobolectricTestRunner.class)
public class PushStart {
    @Test
    public void run() throws Exception {
        JSONObject input = JSON.parseObject(Files.readString(Path.of(System.getProperty("input"))));
        Application app = RuntimeEnvironment.getApplication();
        // Set before any step runs, so every step sees the same manufacturer.
        ShadowBuild.setManufacturer(input.getString("manufacturer"));
        UniRuntime js = new UniRuntime(app, "spx-umpush");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        for (Object item : input.getJSONArray("steps")) {
            JSONObject step = (JSONObject) item;
            System.out.println("> " + step);
            if (step.containsKey("call")) {
                JSONArray args = step.getJSONArray("args");
                // A missing args array becomes an empty argument list.
                js.call(step.getString("call"), args == null ? new Object[0] : args.toArray());
            } else if (step.containsKey("push")) {
                PushAgent.getInstance(app).deliver(new org.json.JSONObject(step.getString("push")));
                // Looked up under the hash code of msg_id; null when the message posted no
                // notification, and then nothing is printed.
                Notification posted = shadowOf(notifications).getNotification(step.getJSONObject("push").getString("msg_id").hashCode());
                if (posted != null) {
                    System.out.println("  notification on channel " + posted.getChannelId() + ": " + posted.extras.getString(Notification.EXTRA_TITLE));
                }
            } else if (step.containsKey("vendorMessage")) {
                // Hands the message straight to UmPush's vendor entry point instead of delivering
                // it through the push agent.
                UmPush.setThirdPushMessage(new UMessage(new org.json.JSONObject(step.getString("vendorMessage"))));
            } else {
                // The step names a msg_id under click or dismiss; a click sends the content
                // intent, a dismissal the delete intent.
                Notification posted = shadowOf(notifications).getNotification(step.getString(step.containsKey("click") ? "click" : "dismiss").hashCode());
                (step.containsKey("click") ? posted.contentIntent : posted.deleteIntent).send();
            }
            // Runs work that the delivery or the sent intent queued on the main looper before
            // answers are collected.
            shadowOf(Looper.getMainLooper()).idle();
            // A poll that times out prints null instead of stopping the run.
            for (int i = 0; i < step.getIntValue("await"); i++) {
                System.out.println("  callback " + js.answers.poll(10, TimeUnit.SECONDS));
            }
            // Drains any answers beyond those awaited, without waiting.
            for (String answer = js.answers.poll(); answer != null; answer = js.answers.poll()) {
                System.out.println("  callback " + answer);
            }
        }
    }
}
