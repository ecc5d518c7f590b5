// Stand-in for the JPush SDK's JPushInterface (no push service here).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * Empty in this stub, unlike JPush, whose onResume and onPause record usage statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
