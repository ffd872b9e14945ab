/*
 * Stand-in for Umeng push's message (Umeng push is not served at this API): made from a push
 * payload JSON (msg_id, timestamp, display_type, extra, body{title, ticker, text, after_open, url,
 * activity, custom, img, expand_image, sound, big_body, builder_id}).
 */
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    private final JSONObject raw;
    private final JSONObject body;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        this.body = body == null ? new JSONObject() : body;
    }

    public JSONObject getRaw() {
        return raw;
    }

    public String getMsgId() {
        return raw.optString("msg_id", null);
    }

    public long getMsgTime() {
        return raw.optLong("timestamp");
    }

    public String getDisplayType() {
        return raw.optString("display_type", null);
    }

    public Map<String, String> getExtra() {
        JSONObject extra = raw.optJSONObject("extra");
        if (extra == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, extra.optString(key));
        }
        return map;
    }

    public String getTitle() {
        return body.optString("title", null);
    }

    public String getTicker() {
        return body.optString("ticker", null);
    }

    public String getContent() {
        return body.optString("text", null);
    }

    public String getAction() {
        return body.optString("after_open", null);
    }

    public String getUrl() {
        return body.optString("url", null);
    }

    public String getActivity() {
        return body.optString("activity", null);
    }

    public String getCustom() {
        return body.optString("custom", null);
    }

    public String getLargeIconUrl() {
        return body.optString("img", null);
    }

    public String getBigImage() {
        return body.optString("expand_image", null);
    }

    public String getSoundUri() {
        return body.optString("sound", null);
    }

    public String getBigBody() {
        return body.optString("big_body", null);
    }

    public int getStyle() {
        return body.optInt("builder_id");
    }
}
