/*
 * Runs one conversation on EaseUI widgets, picked by the chatType and userId extras. init sets the
 * title and wires up the message list and the input menu. Every outgoing text, voice or video
 * message passes through sendMessage, which tags group messages and refreshes the list. For group
 * chats, init registers a GROUP_REMOVE receiver and onDestroy unregisters it under the same test.
 * The title-bar buttons open a profile or member list, and an add-member or new-group screen.
 */
package com.cysanix.oxylos.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.db.DemoDBManager;
import com.cysanix.oxylos.utils.Constants;
import com.cysanix.oxylos.utils.RouterUtils;

import java.util.ArrayList;

/**
 * 聊天页：chatType 1 单聊（userId 为对方用户名），2 群聊（userId 为群 id）
 */
public class EmChatActivity extends BaseFragmentActivity {

    /**
     * Id of the extend-menu item that opens ImageGridActivity; the same value is also used as its
     * request code.
     */
    private static final int ITEM_VIDEO = 11;
    /**
     * Checked in onActivityResult; results with other codes are left to super.
     */
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.message_list)
    EaseChatMessageList messageList;
    @BindView(R.id.voice_recorder)
    EaseVoiceRecorderView voiceRecorderView;
    @BindView(R.id.input_menu)
    EaseChatInputMenu inputMenu;
    @BindView(R.id.iv_add_group)
    ImageView ivAddGroup;
    @BindView(R.id.iv_look)
    ImageView ivLook;

    private int chatType;
    private String toChatUsername;

    @Override
    protected int getResourcesId() {
        return R.layout.activity_em_chat;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing chatType falls back to single chat.
        chatType = getIntent().getIntExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = getIntent().getStringExtra("userId");
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            // If the group is not known locally, the raw group id is shown as the title.
            tvTitle.setText(group != null ? group.getGroupName() : toChatUsername);
            // 群被解散或退出后关闭
            registerReceiver(groupRemoveReceiver, new IntentFilter(Constants.GROUP_REMOVE));
        } else {
            tvTitle.setText(EaseUserUtils.setUserNick(toChatUsername));
        }
        messageList.init(toChatUsername, chatType);
        // Adds a video entry to the extend panel before inputMenu.init(). Tapping it opens
        // ImageGridActivity, and the picked file comes back through onActivityResult.
        inputMenu.registerExtendMenuItem(getString(R.string.chat_video), ITEM_VIDEO, new EaseChatInputMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                startActivityForResult(new Intent(mContext, ImageGridActivity.class), REQUEST_CODE_SELECT_VIDEO);
            }
        });
        inputMenu.init();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                // Text is addressed to toChatUsername, which holds a group id in group chats;
                // sendMessage sets the group type.
                sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // The recorder view handles the press gesture. When a recording completes, its
                // file path and length are sent as a voice message.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        sendMessage(EMMessage.createVoiceSendMessage(voiceFilePath, voiceTimeLength, toChatUsername));
                    }
                });
            }
        });
    }

    private void sendMessage(EMMessage message) {
        // The create* factories used here take no chat type, so group messages get it set here
        // before sending.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            // dur is divided by 1000 using integer division, so 15300 becomes 15 and a missing dur
            // gives 0. The thumbnail path passed is empty.
            sendMessage(EMMessage.createVideoSendMessage(data.getStringExtra("path"), "",
                    data.getIntExtra("dur", 0) / 1000, toChatUsername));
        }
    }

    @OnClick(R.id.iv_back)
    void ivBack() {
        finish();
    }

    /**
     * 单聊看对方资料，群聊看群成员
     */
    @OnClick(R.id.iv_look)
    void look() {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group != null) {
                // Opens only when the group is known locally; the members are copied into a new
                // ArrayList for the router.
                RouterUtils.goGroupMemberListActivity(this, group.getGroupName(), toChatUsername, new ArrayList<>(group.getMembers()));
            }
        } else {
            // May be null when the contact is not stored locally; the image extra is then null.
            EaseUser user = DemoDBManager.getInstance().getContact(toChatUsername);
            Intent intent = new Intent(mContext, FriendDetailActivity.class);
            intent.putExtra("username", toChatUsername);
            intent.putExtra("nickname", EaseUserUtils.setUserNick(toChatUsername));
            intent.putExtra("image", user != null ? user.getAvatar() : null);
            intent.putExtra("chat", true);
            startActivity(intent);
        }
    }

    /**
     * 群聊：给本群加人；单聊：和对方一起建群
     */
    @OnClick(R.id.iv_add_group)
    void addGroup() {
        Intent intent;
        ArrayList<String> list = new ArrayList<>();
        // In a group chat, AddGroupActivity gets the current members plus flag=true and the group
        // id. In a single chat, AddGroupChatActivity gets a list holding only the peer.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group != null) {
                list.addAll(group.getMembers());
            }
            intent = new Intent(mContext, AddGroupActivity.class);
            intent.putExtra("flag", true);
            intent.putExtra("id", toChatUsername);
        } else {
            list.add(toChatUsername);
            intent = new Intent(mContext, AddGroupChatActivity.class);
        }
        intent.putStringArrayListExtra("list", list);
        startActivity(intent);
    }

    private BroadcastReceiver groupRemoveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes on every GROUP_REMOVE broadcast it receives, whichever group the intent
            // refers to.
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same condition as the registration in init; unregistering a receiver that was
        // never registered would throw.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            unregisterReceiver(groupRemoveReceiver);
        }
    }
}
