/*
 * Stand-in for Umeng push's tag manager (Umeng push is not served at this API): it keeps this
 * device's tags; every call fails until the device is registered.
 */
package com.umeng.message.tag;

import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {
    private final PushAgent pushAgent;
    private final Set<String> tags = new LinkedHashSet<>();

    public TagManager(PushAgent pushAgent) {
        this.pushAgent = pushAgent;
    }

    public void addTags(TCallBack callBack, String... tags) {
        answer(callBack, () -> this.tags.addAll(Arrays.asList(tags)));
    }

    public void deleteTags(TCallBack callBack, String... tags) {
        answer(callBack, () -> this.tags.removeAll(Arrays.asList(tags)));
    }

    public void getTags(TCallBack callBack) {
        answer(callBack, () -> { });
    }

    /** On success the result is the device's tags after the change, on failure the reason. */
    private void answer(TCallBack callBack, Runnable change) {
        if (pushAgent.getRegistrationId() == null) {
            callBack.onMessage(false, PushAgent.NOT_REGISTERED);
            return;
        }
        change.run();
        callBack.onMessage(true, new ArrayList<>(tags));
    }

    public interface TCallBack {
        void onMessage(boolean isSuccess, Object result);
    }
}
