/*
 * Stand-in for the uni-app runtime's instance (the uni-app host is not available here): it gives
 * modules the app context and readies the runtime's resource lookup.
 */
package io.dcloud.feature.uniapp;

import android.content.Context;

import io.dcloud.common.adapter.util.AndroidResources;

public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context.getApplicationContext();
        AndroidResources.initAndroidResources(this.context);
    }

    public Context getContext() {
        return context;
    }
}
