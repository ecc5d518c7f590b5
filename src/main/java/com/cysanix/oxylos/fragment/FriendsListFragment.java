/*
 * Shows the friend list below a fixed header row that opens the friend request screen.
 * FriendListTask fetches contact usernames from the chat server in the background, posts them to
 * the user/friend API for nicknames and avatars, stores each user in DemoDBManager, and refills
 * user_list on the UI thread. The list reloads on creation, on an action_group_changed broadcast,
 * and when the detail screen returns the DELETE_FRIDENT result code.
 */
package com.cysanix.oxylos.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.activity.ApplyedFriendListActivity;
import com.cysanix.oxylos.activity.FriendDetailActivity;
import com.cysanix.oxylos.adapter.FriendListAdapter;
import com.cysanix.oxylos.db.DemoDBManager;
import com.cysanix.oxylos.model.FriendListBean;
import com.cysanix.oxylos.utils.Constants;
import com.cysanix.oxylos.utils.FastJsonTools;
import com.cysanix.oxylos.utils.OKHttpUtils;
import com.cysanix.oxylos.utils.PostJsonUtils;
import com.cysanix.oxylos.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页的好友列表：第一行是新的朋友（好友申请），其后是好友
 */
public class FriendsListFragment extends ListFragment {

    private static final String TAG = "FriendsListFragment";
    /**
     * The adapter shares this list object, so the list is only cleared and refilled and never
     * replaced.
     */
    private List<EaseUser> user_list = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.em_row_contact, getListView(), false);
        ((TextView) header.findViewById(R.id.name)).setText(R.string.new_friends);
        ((ImageView) header.findViewById(R.id.avatar)).setImageResource(R.drawable.user_default);
        // Adding the header shifts every friend row down one position in the ListView.
        getListView().addHeaderView(header);
        setListAdapter(new FriendListAdapter(getActivity(), R.layout.em_row_contact, user_list));
        // 处理好友申请后刷新
        getActivity().registerReceiver(receiver, new IntentFilter("action_group_changed"));
        new FriendListTask().execute();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new FriendListTask().execute();
        }
    };

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (position == 0) {
            startActivity(new Intent(getActivity(), ApplyedFriendListActivity.class));
            return;
        }
        // Subtracts one for the header; list position 3 is user_list index 2.
        EaseUser user = user_list.get(position - 1);
        Intent intent = new Intent(getActivity(), FriendDetailActivity.class);
        intent.putExtra("username", user.getUsername());
        intent.putExtra("nickname", user.getNickname());
        intent.putExtra("image", user.getAvatar());
        // onActivityResult compares the result code, not the request code, with DELETE_FRIDENT, so
        // the detail screen has to return that value as its result to trigger a reload.
        startActivityForResult(intent, Constants.DELETE_FRIDENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.DELETE_FRIDENT) {
            new FriendListTask().execute();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * 好友用户名来自聊天服务器，昵称头像来自 user/friend 接口，并存入本地
     */
    public class FriendListTask extends AsyncTask<Void, Void, List<EaseUser>> {

        @Override
        protected List<EaseUser> doInBackground(Void... voids) {
            List<EaseUser> users = new ArrayList<>();
            try {
                List<String> names = EMClient.getInstance().contactManager().getAllContactsFromServer();
                // With no contacts the API is not called, and an empty list replaces the old one.
                if (names.isEmpty()) {
                    return users;
                }
                // Usernames are sent comma-joined; [a, b] becomes "a,b".
                String result = OKHttpUtils.okHttpPostJson(SharedPreferencesUtil.getToken(getActivity()),
                        PostJsonUtils.jsonString("user", "friend", "username", TextUtils.join(",", names)),
                        Constants.BASE_URL, getActivity());
                Log.e(TAG, result);
                FriendListBean bean = FastJsonTools.getBean(result, FriendListBean.class);
                if (bean != null && bean.getData() != null) {
                    for (FriendListBean.DataBean data : bean.getData()) {
                        EaseUser user = new EaseUser(data.getUsername(), data.getAvatar(), data.getNickname());
                        // Each fetched user is also written to the local contact store.
                        DemoDBManager.getInstance().saveContact(user);
                        users.add(user);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                OKHttpUtils.httpException(e, getActivity());
            }
            return users;
        }

        @Override
        protected void onPostExecute(List<EaseUser> users) {
            super.onPostExecute(users);
            // Refills in place so the adapter keeps the same list reference.
            user_list.clear();
            user_list.addAll(users);
            // The task can finish after the view is gone; in that case only the data is updated.
            if (getView() != null) {
                ((FriendListAdapter) getListAdapter()).notifyDataSetChanged();
            }
        }
    }
}
