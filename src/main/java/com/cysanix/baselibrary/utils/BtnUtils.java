/*
 * Debounces taps with one timestamp shared by all callers.
 */
package com.cysanix.baselibrary.utils;

public class BtnUtils {
    private static long lastClickTime;

    /**
     * Returns true within 1500 ms of the last accepted tap. Rejected taps don't reset the window,
     * so taps at 0, 1000 and 1600 ms give false, true, false.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
