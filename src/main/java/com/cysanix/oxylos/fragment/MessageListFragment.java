/*
 * Rebuilds the conversation list on every onResume from the chat client's conversations. It keeps
 * only conversations that have a last message and sorts them newest first. Each row shows a name
 * from getName and a digest from getDigest in a two-line SimpleAdapter. conversations stays in row
 * order, so a click position maps straight to the conversation opened in EmChatActivity.
 */
package com.cysanix.oxylos.fragment;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.activity.EmChatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息页的会话列表：名字和最后一条消息，最新的在前；页面回来时刷新
 */
public class MessageListFragment extends ListFragment {

    private List<EMConversation> conversations = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        setEmptyText(getString(R.string.no_conversation));
        conversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Skipping conversations with no last message also keeps the comparator and getDigest
            // from reading a null message.
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation o1, EMConversation o2) {
                // Arguments are reversed for descending order; with times 200 and 100, the 200
                // conversation comes first.
                return Long.compare(o2.getLastMessage().getMsgTime(), o1.getLastMessage().getMsgTime());
            }
        });
        List<Map<String, String>> rows = new ArrayList<>();
        for (EMConversation conversation : conversations) {
            Map<String, String> row = new HashMap<>();
            row.put("name", getName(conversation));
            row.put("message", getDigest(conversation.getLastMessage()));
            rows.add(row);
        }
        setListAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "message"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    private String getName(EMConversation conversation) {
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
            // Falls back to the raw group id when the client does not know the group.
            return group != null ? group.getGroupName() : conversation.conversationId();
        }
        // Single chats show the nickname that EaseUserUtils resolves for the conversation id.
        return EaseUserUtils.setUserNick(conversation.conversationId());
    }

    private String getDigest(EMMessage message) {
        switch (message.getType()) {
            case TXT:
                // Text messages show their own text as the digest.
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case VOICE:
                return getString(R.string.message_voice);
            default:
                // Every type other than text and voice, including images and files, is labelled as
                // video.
                return getString(R.string.message_video);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        EMConversation conversation = conversations.get(position);
        Intent intent = new Intent(getActivity(), EmChatActivity.class);
        // Group conversations open as group chats, and every other type opens as a single chat.
        intent.putExtra("chatType", conversation.getType() == EMConversation.EMConversationType.GroupChat
                ? EaseConstant.CHATTYPE_GROUP : EaseConstant.CHATTYPE_SINGLE);
        intent.putExtra("userId", conversation.conversationId());
        startActivity(intent);
    }
}
