// Stand-in for the Hyphenate chat SDK (an in-process server for this app's tests and launcher).
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Starts a fresh, empty server (no users, no listener). */
    public void init(Context context) {
        ChatServer.S.reset();
    }

    /** Always succeeds: sets the current user, then delivers the user's queued contact events. */
    public void login(String username, String password, EMCallBack cb) {
        ChatServer.S.setCurrent(username);
        if (cb != null) {
            cb.onSuccess();
        }
        ChatServer.S.deliver();
    }

    public void logout(boolean unbindToken) {
        ChatServer.S.setCurrent(null);
    }

    public String getCurrentUser() {
        return ChatServer.S.current();
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
