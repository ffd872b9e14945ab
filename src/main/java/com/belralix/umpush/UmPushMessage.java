/*
 * Bean that wraps one push message for JS: its id, a timestamp and the UmPayload with display
 * type, extras and body.
 */
package com.belralix.umpush;

/**
 * 返回给JS的推送消息
 */
public class UmPushMessage {
    /**
     * A long, so values past the int range such as 1700000000000 fit.
     */
    private long timestamp;
    private String msg_id;
    private UmPayload payload;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public UmPayload getPayload() {
        return payload;
    }

    public void setPayload(UmPayload payload) {
        this.payload = payload;
    }
}
