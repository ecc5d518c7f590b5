/*
 * Shows stored friend requests and group-invitation replies from InviteMessgeDao and lets the user
 * agree, refuse or acknowledge each one. preLoad rebuilds user_list with friend-request rows first
 * and group rows after, and collects the friend-request senders into a comma-joined string. If
 * there are any, FriendListTask fetches their nicknames and avatars before the adapter is set;
 * otherwise the adapter is set at once. ApplyedFriendAdapter calls btnOnClick with a row position,
 * which acts through the Hyphenate contact manager, deletes the stored message, broadcasts
 * "action_group_changed" and runs preLoad again.
 */
package com.cysanix.oxylos.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.adapter.ApplyedFriendAdapter;
import com.cysanix.oxylos.db.InviteMessage;
import com.cysanix.oxylos.db.InviteMessgeDao;
import com.cysanix.oxylos.interfaces.BtnOnClick;
import com.cysanix.oxylos.model.ApplyedBean;
import com.cysanix.oxylos.model.FriendListBean;
import com.cysanix.oxylos.utils.Constants;
import com.cysanix.oxylos.utils.FastJsonTools;
import com.cysanix.oxylos.utils.OKHttpUtils;
import com.cysanix.oxylos.utils.PostJsonUtils;
import com.cysanix.oxylos.utils.SharedPreferencesUtil;
import com.cysanix.oxylos.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ApplyedFriendListActivity extends BaseFragmentActivity implements BtnOnClick {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_applyed_friend)
    ListView lvApplyedFriend;

    /**
     * Row order is friend requests, then group replies; the position given to btnOnClick indexes
     * this list.
     */
    private List<ApplyedBean> user_list = new ArrayList<>();
    /**
     * Comma-joined senders of friend requests only, sent to the server to look up display data.
     */
    private String username = "";
    private ApplyedFriendAdapter adapter;
    private InviteMessgeDao inviteMessgeDao;

    @Override
    protected int getResourcesId() {
        return R.layout.activity_applyed_friend_list;
    }

    @OnClick(R.id.iv_back)
    void ivBack() {
        finish();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The DAO must exist before preLoad, which reads every stored message from it.
        inviteMessgeDao = new InviteMessgeDao(ApplyedFriendListActivity.this);
        preLoad();
    }

    private void preLoad() {
        // 换一个新列表重建，正在显示的适配器的列表在新适配器设上前不变
        if (user_list.size() != 0) {
            user_list = new ArrayList<>();
        }
        // Reset on each reload, so names from an earlier pass are not sent again.
        username = "";
        if (inviteMessgeDao == null && inviteMessgeDao.getMessagesList().size() == 0) {
            return;
        }

        // friend requests first, then group invitations
        for (int i = 0; i < inviteMessgeDao.getMessagesList().size(); i++) {
            // A message with no group inviter is treated as a friend request.
            if (inviteMessgeDao.getMessagesList().get(i).getGroupInviter() == null) {
                ApplyedBean temp = new ApplyedBean(inviteMessgeDao.getMessagesList().get(i).getFrom());
                temp.setReason(inviteMessgeDao.getMessagesList().get(i).getReason());
                temp.setIs_person(true);

                // Agreed and refused map to their constants; any other status, such as a pending
                // request, is stored as 0.
                switch (inviteMessgeDao.getMessagesList().get(i).getStatus()) {
                    case BEAGREED:
                        temp.setStatus(Constants.PERSON_AGREE);
                        break;
                    case BEREFUSED:
                        temp.setStatus(Constants.PERSON_REGUSE);
                        break;
                    default:
                        temp.setStatus(0);
                }


                // Senders "a" and "b" give "a,b,", trimmed later to "a,b".
                username = username + inviteMessgeDao.getMessagesList().get(i).getFrom() + ",";
                user_list.add(temp);
            }

        }

        // Second pass for group replies; their senders are not added to username, so they get no
        // server lookup.
        for (int i = 0; i < inviteMessgeDao.getMessagesList().size(); i++) {
            if (inviteMessgeDao.getMessagesList().get(i).getGroupInviter() != null) {
                ApplyedBean temp = new ApplyedBean(inviteMessgeDao.getMessagesList().get(i).getFrom());
                temp.setReason(inviteMessgeDao.getMessagesList().get(i).getReason());
                temp.setIs_person(false);

                switch (inviteMessgeDao.getMessagesList().get(i).getStatus()) {
                    case GROUPINVITATION_ACCEPTED:
                        temp.setStatus(Constants.GROUP_AGREE);
                        // The display name is the inviter's nickname followed by the person_agree
                        // text, and the row's username is the message sender.
                        temp.setNick(EaseUserUtils.setUserNick(inviteMessgeDao.getMessagesList().get(i).getGroupInviter()) + mContext.getResources().getString(R.string.person_agree));
                        temp.setUsername(inviteMessgeDao.getMessagesList().get(i).getFrom());
                        break;
                    case GROUPINVITATION_DECLINED:
                        temp.setStatus(Constants.GROUP_REFUSE);
                        temp.setNick(EaseUserUtils.setUserNick(inviteMessgeDao.getMessagesList().get(i).getGroupInviter()) + mContext.getResources().getString(R.string.person_refuse));
                        temp.setUsername(inviteMessgeDao.getMessagesList().get(i).getFrom());
                        break;
                    default:
                        temp.setStatus(0);
                }


                user_list.add(temp);
            }

        }


        Log.e(TAG, "username:" + username);
        // With no friend requests the list is shown at once, holding only group rows.
        if (!TextUtils.isEmpty(username)) {
            username = username.substring(0, username.length() - 1);
            new FriendListTask().execute(username);
        } else {
            adapter = new ApplyedFriendAdapter(mContext, user_list, this);
            lvApplyedFriend.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }


    }


    public class FriendListTask extends AsyncTask<String, Void, FriendListBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingProgressDialog();
        }

        @Override
        protected FriendListBean doInBackground(String... request) {
            String json = "";
            try {
                // Authenticated with the stored token and sent as a JSON body built from the
                // user/friend/username fields.
                json = OKHttpUtils.okHttpPostJson(SharedPreferencesUtil.getToken(mContext),
                        PostJsonUtils.jsonString("user", "friend", "username", request[0]),
                        "https://api.learning-platform.example/",
                        ApplyedFriendListActivity.this);

                Log.e(TAG, json);
                // The i-th data entry is written onto the i-th row of user_list, pairing by
                // position with the friend-request rows that were added first.
                if (FastJsonTools.getBean(json, FriendListBean.class) != null && FastJsonTools.getBean(json, FriendListBean.class).getData() != null) {
                    for (int i = 0; i < (FastJsonTools.getBean(json, FriendListBean.class).getData().size()); i++) {
                        user_list.get(i).setNick(FastJsonTools.getBean(json, FriendListBean.class).getData().get(i).getNickname());
                        user_list.get(i).setAvatar(FastJsonTools.getBean(json, FriendListBean.class).getData().get(i).getAvatar());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                OKHttpUtils.httpException(e, ApplyedFriendListActivity.this);
                return null;
            }
            return FastJsonTools.getBean(json, FriendListBean.class);
        }

        @Override
        protected void onPostExecute(FriendListBean s) {
            super.onPostExecute(s);

            dismissProgressDialog();
            if (s == null) {
                return;
            }

            // Only code "0" replaces the adapter; the rows were already filled in doInBackground.
            if (s.getCode().equals("0")) {
                adapter = new ApplyedFriendAdapter(mContext, user_list, ApplyedFriendListActivity.this);
                lvApplyedFriend.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(mContext, s.getMessage());
            }

        }
    }

    @Override
    public void btnOnClick(View v, int poi) {
        // poi indexes user_list as built by the most recent preLoad.
        switch (v.getId()) {
            case R.id.tv_agree:
                try {
                    Log.e(TAG, "username:" + user_list.get(poi).getUsername());
                    // On success the stored message is deleted by username, other screens are told
                    // through the broadcast, and preLoad rebuilds the rows; a HyphenateException
                    // shows add_fail and leaves the message stored.
                    EMClient.getInstance().contactManager().acceptInvitation(user_list.get(poi).getUsername());
                    inviteMessgeDao.deleteMessage(user_list.get(poi).getUsername());
                    Intent intent = new Intent();
                    intent.setAction("action_group_changed");
                    sendBroadcast(intent);
                    preLoad();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, R.string.add_fail);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "添加异常");
                }
                break;
            case R.id.tv_refuse:
                try {
                    // Same sequence as agree, but declines the request on the server.
                    EMClient.getInstance().contactManager().declineInvitation(user_list.get(poi).getUsername());
                    inviteMessgeDao.deleteMessage(user_list.get(poi).getUsername());
                    Intent intent = new Intent();
                    intent.setAction("action_group_changed");
                    sendBroadcast(intent);
                    preLoad();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, R.string.add_fail);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "添加异常");
                }
                break;
            case R.id.tv_know:
                try {
                    // Acknowledge makes no server call; it only deletes the stored message and
                    // reloads.
                    inviteMessgeDao.deleteMessage(user_list.get(poi).getUsername());
                    Intent intent = new Intent();
                    intent.setAction("action_group_changed");
                    sendBroadcast(intent);
                    preLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "添加异常");
                }
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
