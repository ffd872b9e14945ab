/*
 * Stand-in for the uni-app JS callback (the uni-app host is not available here).
 */
package io.dcloud.feature.uniapp.bridge;

import com.taobao.weex.bridge.JSCallback;

public interface UniJSCallback extends JSCallback {
}
