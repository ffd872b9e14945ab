/*
 * Bean carrying a message's display type, its extra key-value map and its UmBody; UmPushMessage
 * wraps it for JS.
 */
package com.belralix.umpush;

import java.util.Map;

/**
 * 推送消息的payload
 */
public class UmPayload {
    /**
     * The tests use the values custom and notification here.
     */
    private String display_type;
    private Map<String, String> extra;
    private UmBody body;

    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public UmBody getBody() {
        return body;
    }

    public void setBody(UmBody body) {
        this.body = body;
    }
}
