// Stand-in for EaseUI's EaseChatMessageList: a ListView of the conversation's messages as text rows.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends FrameLayout {

    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private String toChatUsername;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * chatType is ignored here, and there is no custom row provider argument, which EaseUI's init
     * also takes.
     */
    public void init(String toChatUsername, int chatType) {
        this.toChatUsername = toChatUsername;
        refresh();
    }

    // 重新读取会话消息并滚动到最后一条
    public void refresh() {
        // Unlike EaseUI's refresh, which keeps the scroll position, this also jumps to the last
        // message, as EaseUI's refreshSelectLast does.
        adapter.clear();
        EMConversation conversation = toChatUsername == null ? null
                : EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            List<EMMessage> messages = conversation.getAllMessages();
            for (EMMessage message : messages) {
                adapter.add(EaseUserUtils.setUserNick(message.getFrom()) + ": " + content(message));
            }
        }
        if (adapter.getCount() > 0) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    private static String content(EMMessage message) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case VOICE:
                return "[语音] " + ((EMVoiceMessageBody) message.getBody()).getLength() + "\"";
            case VIDEO:
                return "[视频] " + ((EMVideoMessageBody) message.getBody()).getDuration() + "\"";
            default:
                return "";
        }
    }

    public ListView getListView() {
        return listView;
    }
}
