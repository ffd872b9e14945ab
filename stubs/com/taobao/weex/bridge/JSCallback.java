/*
 * Stand-in for weex's JS callback (the uni-app host is not available here): invoke answers once,
 * invokeAndKeepAlive keeps the callback for later answers.
 */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
