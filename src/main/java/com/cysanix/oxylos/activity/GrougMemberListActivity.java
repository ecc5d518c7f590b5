/*
 * Shows the members of one chat group and lets the current user disband the group if they own it,
 * or leave it otherwise. init reads the group id and title from the Intent and picks the button
 * label by comparing the group owner with the stored user name. loadDate then pages member names
 * from the chat SDK on a worker thread. The comma-joined names go to FriendListTask, which posts
 * them to the server and turns each returned entry into an EaseUser for the list adapter. Disband
 * and leave both run the SDK call off the main thread, then broadcast GROUP_REMOVE and finish.
 */
package com.cysanix.oxylos.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.cysanix.oxylos.utils.DialogV7Utils;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.adapter.GroupMemberListAdapter;
import com.cysanix.oxylos.model.FriendListBean;
import com.cysanix.oxylos.utils.Constants;
import com.cysanix.oxylos.utils.FastJsonTools;
import com.cysanix.oxylos.utils.OKHttpUtils;
import com.cysanix.oxylos.utils.PostJsonUtils;
import com.cysanix.oxylos.utils.SharedPreferencesUtil;
import com.cysanix.oxylos.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GrougMemberListActivity extends BaseFragmentActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_common)
    ListView lvCommon;
    @BindView(R.id.tv_quit)
    TextView tvQuit;
    private String title = "";
    private String id;
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Filled by FriendListTask in doInBackground and handed to the adapter in onPostExecute, after
     * that background work has finished.
     */
    private List<EaseUser> user_list = new ArrayList<>();
    /**
     * Set in init from the SDK's group lookup by id; quit and loadDate read its id, and init reads
     * its owner.
     */
    EMGroup group;

    @OnClick(R.id.iv_back)
    void ivBack() {
        finish();
    }

    @OnClick(R.id.tv_quit)
    void quit() {
        // The button text doubles as the ownership flag: init sets this label only when the stored
        // user name equals the group owner, so matching it selects disband over leave.
        if (tvQuit.getText().toString().equals("解散群聊")) {
            DialogV7Utils.showDialog(this, "确定解散该群组？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showLoadingProgressDialog();
                    // destroyGroup waits on the server, so it runs on a new thread; the loading
                    // dialog shown just before stays up until the success block or quitFailed
                    // dismisses it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                EMClient.getInstance().groupManager().destroyGroup(group.getGroupId());
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                                quitFailed("解散失败");
                                return;
                            }
                            // Success is reported only once the server has destroyed the group.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(mContext, "解散成功");
                                    // GROUP_REMOVE also closes any screen registered for it, such
                                    // as GroupListActivity, whose receiver finishes on this
                                    // action.
                                    sendBroadcast(new Intent().setAction(Constants.GROUP_REMOVE));
                                    dismissProgressDialog();
                                    finish();
                                }
                            });
                        }
                    }).start();
                }
            });
        } else {
            // Non-owners get the leave path; apart from the SDK call and its messages, it follows
            // the same steps as disbanding.
            DialogV7Utils.showDialog(this, "确定退出该群组？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showLoadingProgressDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EMClient.getInstance().groupManager().leaveGroup(group.getGroupId());
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                                quitFailed("退出失败");
                                return;
                            }
                            // As for disbanding, success is reported once the server confirms.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(mContext, "退出成功");
                                    sendBroadcast(new Intent().setAction(Constants.GROUP_REMOVE));
                                    dismissProgressDialog();
                                    finish();
                                }
                            });
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * A failed disband or leave keeps the screen open and says so.
     */
    private void quitFailed(final String message) {
        // Called from the worker thread, so dismissing the dialog and showing the toast are moved
        // onto the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                ToastUtils.showToast(mContext, message);
            }
        });
    }

    @Override
    protected int getResourcesId() {
        return R.layout.activity_group_member_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        list = getIntent().getStringArrayListExtra("list");
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        // Concatenating with "" hands setText a String even when the title extra is absent; the
        // label then reads "null" instead of throwing.
        tvTitle.setText("" + title);
        // The owner check below sets the button label, and quit later reads that label to choose
        // between disbanding and leaving.
        group = EMClient.getInstance().groupManager().getGroup(id);
        if (group.getOwner().equals(SharedPreferencesUtil.getEmName(mContext))) {
            tvQuit.setText("解散群聊");
        } else {
            tvQuit.setText("退出群聊");
        }
        loadDate();
    }


    private void loadDate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMCursorResult<String> result = null;
                // members collected over all fetched pages
                List<String> members = new ArrayList<>();
                String username = "";
                // Pages of 20 are requested, each using the previous page's cursor (empty for the
                // first). A full page means more may follow, and a shorter one ends the loop.
                // Example: 45 members arrive as 20, 20 and 5 in three calls; with exactly 40, a
                // third call returns 0 and stops.
                do {
                    try {
                        result = EMClient.getInstance().groupManager().fetchGroupMembers(group.getGroupId(),
                                result != null ? result.getCursor() : "", 20);
                        members.addAll(result.getData());
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        // A failed page ends the paging; the members fetched so far are shown.
                        break;
                    }
                } while (result != null && result.getData().size() == 20);
                // Names are joined with commas and no trailing comma, so a, b, c becomes "a,b,c".
                // If the very first page failed, result is still null and the string stays empty.
                if (result != null) {
                    for (int i = 0; i < members.size(); i++) {
                        if (i == members.size() - 1) {
                            username += members.get(i);
                        } else {
                            username += members.get(i) + ",";
                        }
                    }
                }
                final String finalUsername = username;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty string means no members or a failed first page, and the server
                        // lookup is not started.
                        if (finalUsername.equals("")) {
                            ToastUtils.showToast(mContext, "暂无群成员");
                            return;
                        }
                        new FriendListTask().execute(finalUsername);
                    }
                });
            }
        }).start();
    }

    /**
     * Runs the server lookup for the comma-joined names. onPreExecute shows the loading dialog on
     * the main thread, doInBackground posts the request and builds EaseUser entries, and
     * onPostExecute hides the dialog and fills the list.
     */
    public class FriendListTask extends AsyncTask<String, Void, FriendListBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingProgressDialog();
        }

        @Override
        protected FriendListBean doInBackground(String... strings) {
            String result = "";
            FriendListBean bean;
            try {
                // The request carries the stored token and a JSON body holding the joined names;
                // the reply text is parsed into a FriendListBean below.
                result = OKHttpUtils.okHttpPostJson(SharedPreferencesUtil.getToken(mContext),
                        PostJsonUtils.jsonString("user", "friend", "username", strings[0]), "https://api.learning-portal.example/", GrougMemberListActivity.this);
                Log.e(TAG, result);
                bean = FastJsonTools.getBean(result, FriendListBean.class);
                if (bean != null) {
                    if (bean.getData() != null) {
                        // Each data entry becomes an EaseUser with its username, avatar and
                        // nickname, appended to user_list in reply order.
                        for (int i = 0; i < FastJsonTools.getBean(result, FriendListBean.class).getData().size(); i++) {
                            EaseUser user = new EaseUser(FastJsonTools.getBean(result, FriendListBean.class).getData().get(i).getUsername());
                            user.setAvatar(FastJsonTools.getBean(result, FriendListBean.class).getData().get(i).getAvatar());
                            user.setNickname(FastJsonTools.getBean(result, FriendListBean.class).getData().get(i).getNickname());
                            user_list.add(user);
                        }
                    }
                }

            } catch (Exception e) {
                // Any failure, from the network or from parsing, is passed to
                // OKHttpUtils.httpException, and the null return makes onPostExecute show nothing.
                e.printStackTrace();
                OKHttpUtils.httpException(e, GrougMemberListActivity.this);
                return null;
            }
            // The bean is parsed again from the same reply text; onPostExecute only reads its code
            // and message.
            return FastJsonTools.getBean(result, FriendListBean.class);
        }

        @Override
        protected void onPostExecute(FriendListBean result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            if (result != null) {
                // Code "0" marks success, and the adapter gets user_list; any other code shows the
                // server's message. A null result skips both, so only the dialog is dismissed.
                if (result.getCode().equals("0")) {
                    lvCommon.setAdapter(new GroupMemberListAdapter(user_list));
                } else {
                    ToastUtils.showToast(GrougMemberListActivity.this, result.getMessage());
                }

            }
        }
    }


}
