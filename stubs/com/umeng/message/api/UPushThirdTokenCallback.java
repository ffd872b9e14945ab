/*
 * Stand-in for Umeng push's callback on a vendor channel's token (Umeng push is not served at this API).
 */
package com.umeng.message.api;

public interface UPushThirdTokenCallback {
    void onToken(String type, String token);
}
