// Stand-in for the Hyphenate chat SDK (an in-process server for this app's tests and launcher).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** One user's conversation with a peer or a group. */
public class EMConversation {
    public enum EMConversationType { Chat, GroupChat }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    // called by ChatServer under its lock
    void add(EMMessage message) {
        messages.add(message);
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    /** A copy, oldest first. */
    public List<EMMessage> getAllMessages() {
        synchronized (ChatServer.S) {
            return new ArrayList<>(messages);
        }
    }

    public EMMessage getLastMessage() {
        synchronized (ChatServer.S) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }
}
