/*
 * Stand-in for the uni-app runtime's PdrUtil (the uni-app host is not available here).
 */
package io.dcloud.common.util;

public class PdrUtil {
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().isEmpty();
    }
}
