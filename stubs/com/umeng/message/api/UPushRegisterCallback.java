/*
 * Stand-in for Umeng push's callback on registration (Umeng push is not served at this API).
 */
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
