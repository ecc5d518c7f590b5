/*
 * Lists the chat groups the user has joined and opens a group chat when one is tapped.
 * addGroupList fetches the groups from the server on a worker thread, then swaps in a new adapter
 * on the main thread. The list reloads when the activity started from tvNewFriends returns, and
 * the screen closes when a GROUP_REMOVE broadcast arrives.
 */
package com.cysanix.oxylos.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.adapter.GroupListAdapter;
import com.cysanix.oxylos.utils.Constants;
import com.cysanix.oxylos.utils.ToastUtils;

import java.util.List;

public class GroupListActivity extends BaseFragmentActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_group)
    ListView lvGroup;

    @OnClick(R.id.iv_back)
    void ivBack() {
        finish();
    }

    /**
     * Holds the groups behind the current adapter; onGroupClick indexes into it with the tapped
     * position, so it is replaced only together with the adapter, on the main thread.
     */
    List<EMGroup> grouplist;

    @OnClick(R.id.tv_new_friends)
    void tvNewFriends() {
        Intent intent = new Intent(mContext, AddGroupActivity.class);
        intent.putExtra("id", "2");
        // onActivityResult checks only this request code, so any result, including a cancel,
        // triggers a reload.
        startActivityForResult(intent, 122);
    }

    @OnItemClick(R.id.lv_group)
    void onGroupClick(int position) {
        Intent intent = new Intent(mContext, EmChatActivity.class);
        intent.putExtra("chatType", 2);
        // position indexes grouplist, which lines up with the rows because the adapter was built
        // from the same list.
        intent.putExtra("userId", grouplist.get(position).getGroupId());
        startActivity(intent);
    }

    @Override
    protected int getResourcesId() {
        return R.layout.activity_group_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        addGroupList();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.GROUP_REMOVE);
        registerReceiver(broadcastReceiver, intentFilter);//注册广播
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any GROUP_REMOVE closes this screen, so disbanding or leaving a group in
            // GrougMemberListActivity also backs out of the list.
            if (intent.getAction().equals(Constants.GROUP_REMOVE)) {
                finish();
            }
        }
    };

    private void addGroupList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<EMGroup> groups = null;
                try {
                    // getJoinedGroupsFromServer waits on the network, hence the worker thread; if
                    // it throws, groups stays null, and the UI step reads that as a server error.
                    groups = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                final List<EMGroup> result = groups;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 服务器出错时保留原列表并提示；结果为空时显示空列表。只在主线程换掉适配器的列表
                        if (result == null) {
                            ToastUtils.showToast(mContext, R.string.message_server_unavailable);
                            return;
                        } else {
                            grouplist = result;
                            GroupListAdapter adapter = new GroupListAdapter(mContext, grouplist);
                            lvGroup.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 122) {
            addGroupList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so the receiver does not outlive the activity.
        if (broadcastReceiver != null && mContext != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

}
