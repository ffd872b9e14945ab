/*
 * Holds the custom push message permission name as a constant.
 */
package com.cylavel.jinghua;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.cylavel.jinghua.permission.JPUSH_MESSAGE";
    }
}
