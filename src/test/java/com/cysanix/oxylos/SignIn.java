/*
 * Sign-in setup shared by the tests and the launcher. server() lazily creates one BackendServer
 * per JVM and publishes its URL in the oxylos.server property. as() writes a signed-in session
 * into SharedPreferencesUtil and logs into EMClient. waitFor() pumps the main looper until a
 * condition holds.
 */
package com.cysanix.oxylos;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.cysanix.oxylos.utils.SharedPreferencesUtil;
import com.cysanix.stub.BackendServer;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * 登录的替身（测试和启动器共用）：后端替身只启动一次，oxylos.server 指向它；
 * 登录时写入会话、发 homeRefresh 广播，并以该用户登录聊天替身
 */
public class SignIn {

    private static BackendServer server;

    /**
     * The method is synchronized so that two first callers cannot both start a server. The
     * property is set only on that first start, so a test that changes oxylos.server must restore
     * it itself.
     */
    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("oxylos.server", server.url());
        }
        return server;
    }

    public static void as(Context context, String username, String nick) {
        // Calling server() here guarantees the oxylos.server property is set before any screen
        // reads it.
        String url = server().url();
        SharedPreferencesUtil.saveToken(context, "token-" + username);
        SharedPreferencesUtil.saveEmInformation(context, username, "123456", nick);
        SharedPreferencesUtil.setAutoLogin(context, true);
        // All three page URLs derive from the server URL, for example url + "/home"; the fourth
        // and fifth slots are saved empty.
        SharedPreferencesUtil.saveHtml(context, url + "/home", url + "/blog", url + "/center", "", "");
        context.sendBroadcast(new Intent("homeRefresh"));
        EMClient.getInstance().login(username, "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                // A failed chat login is turned into an IllegalStateException carrying the error
                // text.
                throw new IllegalStateException(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 处理主线程消息，等后台线程和 AsyncTask 把结果送回来，直到条件成立（最多 10 秒）
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock. The condition is checked after each idle and before the
        // timeout, so a condition that is already true returns after one pass, and a late success
        // still wins over the timeout on that pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The 20 ms pause lets background threads make progress between looper drains.
            Thread.sleep(20);
        }
    }
}
