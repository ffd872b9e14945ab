/*
 * Stand-in for the uni-app module base class (the uni-app host is not available here); the
 * runtime sets mUniSDKInstance when it creates a module.
 */
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
