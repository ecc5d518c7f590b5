// Stand-in for the Hyphenate chat SDK (an in-process server for this app's tests and launcher).
package com.hyphenate.chat;

public class EMMessage {
    /**
     * Only three message types exist here; the Hyphenate SDK's EMMessage.Type also has IMAGE,
     * LOCATION, FILE and CMD.
     */
    public enum Type { TXT, VOICE, VIDEO }

    /**
     * ChatRoom, which the SDK's ChatType also has, is absent here.
     */
    public enum ChatType { Chat, GroupChat }

    private final Type type;
    private final String from;
    private final String to;
    private final long msgTime = System.currentTimeMillis();
    private final EMMessageBody body;
    private volatile ChatType chatType = ChatType.Chat;

    private EMMessage(Type type, String to, EMMessageBody body) {
        this.type = type;
        this.from = ChatServer.S.current();
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, username, new EMTextMessageBody(content));
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        return new EMMessage(Type.VOICE, username, new EMVoiceMessageBody(filePath, timeLength));
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength,
                                                   String username) {
        return new EMMessage(Type.VIDEO, username, new EMVideoMessageBody(videoPath, thumbPath, timeLength));
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    /** As the logged-in user sees it: the group id, the peer (to) for the sender, from for a receiver. */
    public String conversationId() {
        if (chatType == ChatType.GroupChat || from == null || from.equals(ChatServer.S.current())) {
            return to;
        }
        return from;
    }
}
