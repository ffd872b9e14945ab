/*
 * Stand-in for Umeng push's callback on an alias change (Umeng push is not served at this API).
 */
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
