/*
 * Result envelope of a code, a message and any data object; the one-argument constructor fills in
 * code 0 and message success.
 */
package com.belralix.umpush;

/**
 * 返回给JS的统一结果
 */
public class UmResult {
    /**
     * Only message has a setter; code and data stay as they were built.
     */
    private int code;
    private String message;
    private Object data;

    public UmResult(Object data) {
        this(0, "success", data);
    }

    public UmResult(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }
}
