// Stand-in for the Hyphenate chat SDK (an in-process server for this app's tests and launcher).
package com.hyphenate.chat;

import java.util.Map;

/** The logged-in user's messages and conversations. */
public class EMChatManager {
    EMChatManager() {
    }

    /** Stores the message in the sender's and every recipient's conversation. */
    public void sendMessage(EMMessage message) {
        ChatServer.S.sendMessage(message);
    }

    public EMConversation getConversation(String id) {
        return ChatServer.S.getConversation(id, null, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                          boolean createIfNotExists) {
        return ChatServer.S.getConversation(id, type, createIfNotExists);
    }

    public Map<String, EMConversation> getAllConversations() {
        return ChatServer.S.getAllConversations();
    }
}
