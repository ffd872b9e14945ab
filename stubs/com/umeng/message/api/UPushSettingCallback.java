/*
 * Stand-in for Umeng push's callback on turning push on or off (Umeng push is not served at this API).
 */
package com.umeng.message.api;

public interface UPushSettingCallback {
    void onSuccess();

    void onFailure(String errCode, String errDesc);
}
