/*
 * Stand-in for the uni-app runtime's resource lookup (the uni-app host is not available here).
 */
package io.dcloud.common.adapter.util;

import android.content.Context;

public class AndroidResources {
    private static Context context;

    public static void initAndroidResources(Context appContext) {
        context = appContext;
    }

    /** The app's resource id of that name and type, 0 when absent. */
    public static int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
