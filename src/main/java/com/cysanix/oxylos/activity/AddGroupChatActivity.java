/*
 * Lets the user build a private group chat from the members passed in the intent plus friends
 * ticked in a checkbox list. init reads the "list" extra and fetches every contact username from
 * the Hyphenate server on a worker thread. It joins those names with commas and hands the string
 * to FriendListTask, which posts it to the app server and fills user_list with EaseUser rows. Only
 * when the response code is "0" does the task create contactAdapter over user_list. group_save
 * then merges exitingMembers with the rows picked through getToBeAddMembers and creates the group
 * on another thread.
 */
package com.cysanix.oxylos.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.hyphenate.exceptions.HyphenateException;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.adapter.FriendListAdapter;
import com.cysanix.oxylos.model.FriendListBean;
import com.cysanix.oxylos.mycircleimage.PolygonImageView;
import com.cysanix.oxylos.utils.FastJsonTools;
import com.cysanix.oxylos.utils.OKHttpUtils;
import com.cysanix.oxylos.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddGroupChatActivity extends BaseFragmentActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    protected boolean isCreatingNewGroup;
    /**
     * Usernames already in the group, taken from the "list" extra and never null after init; rows
     * with these names are forced checked and are not added a second time by getToBeAddMembers.
     */
    private List<String> exitingMembers;
    private PickContactAdapter contactAdapter;
    /**
     * Filled by FriendListTask on its background thread before onPostExecute wraps it in the
     * adapter, so row positions match isCheckedArray indexes.
     */
    private List<EaseUser> user_list = new ArrayList<>();
    /**
     * When true, checking a row clears the flag of every other row, turning the list into a single
     * pick.
     */
    private boolean isSignleChecked;
    @BindView(R.id.ed_group_name)
    EditText edGroupName;
    @BindView(R.id.ed_account)
    EditText edAccount;
    @BindView(R.id.lv_search)
    ListView lvSearch;
    @BindView(R.id.sidrbar)
    EaseSidebar sidebar;
    @BindView(R.id.floating_header)
    TextView floatingHeader;

    @Override
    protected int getResourcesId() {
        return R.layout.activity_add_group_chat;
    }

    @OnClick(R.id.iv_back)
    void ivBack() {
        finish();
    }

    /**
     * 用已在群里的成员（list）和勾选的好友建群，群名取自 ed_group_name
     */
    @OnClick(R.id.tv_save_group)
    void group_save() {
        if (TextUtils.isEmpty(edGroupName.getText().toString())) {
            ToastUtils.showToast(mContext, R.string.group_hint);
            return;
        }
        // A copy, so adding picked friends does not change exitingMembers, which getView and
        // getToBeAddMembers still read.
        final List<String> members = new ArrayList<>(exitingMembers);
        // contactAdapter stays null until FriendListTask succeeds; until then only the members
        // from the intent are used.
        if (contactAdapter != null) {
            members.addAll(getToBeAddMembers());
        }
        // With no "list" extra and nothing ticked the list is empty, and group_num is shown
        // instead of creating a group.
        if (members.isEmpty()) {
            ToastUtils.showToast(mContext, R.string.group_num);
            return;
        }
        final String groupName = edGroupName.getText().toString();
        // createGroup is a blocking server call, so it runs off the main thread; finish and the
        // failure toast are posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMGroupOptions options = new EMGroupOptions();
                // EMGroupStylePrivateOnlyOwnerInvite creates a private group in which only the
                // owner can invite members.
                options.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
                try {
                    // Description and invite reason are passed as empty strings; the activity
                    // closes only after the server call returns without an exception.
                    EMClient.getInstance().groupManager().createGroup(groupName, "",
                            members.toArray(new String[members.size()]), "", options);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(mContext, R.string.add_fail);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra becomes an empty list, so the later contains and addAll calls never see
        // null.
        exitingMembers = getIntent().getStringArrayListExtra("list");
        if (exitingMembers == null) {
            exitingMembers = new ArrayList<>();
        }
        new Thread(new Runnable() {

            public void run() {

                try {
                    // Blocking server call, which is why this whole block runs on a new thread.
                    List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    String username = "";
                    if (usernames != null && usernames.size() != 0) {
                        for (int i = 0; i < usernames.size(); i++) {
                            username = username + usernames.get(i) + ",";
                        }
                        // Drops the trailing comma: for contacts ["a","b"] the loop builds "a,b,"
                        // and this yields "a,b".
                        final String finalUsername = username.substring(0, username.length() - 1);
                        runOnUiThread(new Runnable() {

                            public void run() {
                                // AsyncTask must be started from the main thread, hence the hop
                                // through runOnUiThread.
                                new FriendListTask().execute(finalUsername);
                            }
                        });
                    } else {
                        // With no contacts FriendListTask never runs, so contactAdapter stays null
                        // and group_save uses only existing members.
                        runOnUiThread(new Runnable() {

                            public void run() {
                                ToastUtils.showToast(mContext, R.string.no_friend);
                            }
                        });
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtils.showToast(mContext, R.string.message_server_unavailable);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Walks isCheckedArray in row order and keeps checked rows whose name is not already a member;
     * with existing ["a"] and rows a, b, c where a and c are checked, the result is ["c"].
     * Requires contactAdapter to be non-null.
     */
    private List<String> getToBeAddMembers() {
        List<String> members = new ArrayList<String>();
        int length = contactAdapter.isCheckedArray.length;
        for (int i = 0; i < length; i++) {
            String username = contactAdapter.getItem(i).getUsername();
            // 不在环信群组中
            if (contactAdapter.isCheckedArray[i] && !exitingMembers.contains(username)) {
                members.add(username);
            }
        }
        return members;
    }

    /**
     * Adds one checked flag per row to FriendListAdapter; the array is sized once from the list,
     * so the list must not grow or shrink after the adapter is built.
     */
    private class PickContactAdapter extends FriendListAdapter {

        private boolean[] isCheckedArray;

        public PickContactAdapter(Context context, int resource, List<EaseUser> objects) {
            super(context, resource, objects);
            isCheckedArray = new boolean[objects.size()];
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            String username = getItem(position).getUsername();

            CheckBox checkBox = view.findViewById(R.id.checkbox);
            PolygonImageView avatar = view.findViewById(R.id.avatar);
            TextView textView = view.findViewById(R.id.name);

            if (checkBox != null) {
                // 选择框checkbox
			    if(exitingMembers !=null && exitingMembers.contains(username)){
			        // The gray drawable marks rows that are already members and cannot be
			        // unticked.
			        checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_gray_selector);
                } else {
                    checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_selector);
                }
                // The listener is attached before the setChecked calls below, so those calls run
                // it too and write the same value into isCheckedArray[position]; replacing it
                // first keeps a recycled view from writing into its old row's slot.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unticking an existing member is reverted at once, so its flag always
                        // ends up true.
                        if (exitingMembers != null && exitingMembers.contains(username)) {
                            checkBox.setChecked(true);
                            isChecked = true;
                        }
                        isCheckedArray[position] = isChecked;
                        // In single-pick mode the other flags are cleared and the list redrawn, so
                        // the other rows show unchecked.
                        if (isSignleChecked && isChecked) {
                            for (int i = 0; i < isCheckedArray.length; i++) {
                                if (i != position) {
                                    isCheckedArray[i] = false;
                                }
                            }

                            contactAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // Existing members are re-forced to checked on every redraw; other rows show
                // whatever flag the user last set.
                if (exitingMembers != null) {
                    if (exitingMembers.contains(username)) {
                        checkBox.setChecked(true);
                        isCheckedArray[position] = true;
                    } else {
                        checkBox.setChecked(isCheckedArray[position]);
                    }
                } else {
                    checkBox.setChecked(isCheckedArray[position]);
                }

            }

            return view;
        }
    }

    /**
     * Posts the comma-joined usernames with a loading dialog shown, turns the returned data into
     * EaseUser rows and returns the parsed bean, or null if any exception was thrown.
     */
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
                // Any exception here, network or parsing, goes to OKHttpUtils.httpException and
                // makes the task return null.
                json = OKHttpUtils.okHttpPost("action", "friend", "username", request[0], "https://api.learning-platform.example/user.php", AddGroupChatActivity.this);

                Log.e(TAG, json);
                // Each data entry becomes an EaseUser holding username, avatar and nickname,
                // appended to user_list before onPostExecute builds the adapter.
                if (FastJsonTools.getBean(json, FriendListBean.class) != null && FastJsonTools.getBean(json, FriendListBean.class).getData() != null) {
                    for (int i = 0; i < (FastJsonTools.getBean(json, FriendListBean.class).getData().size()); i++) {
                        EaseUser temp_user = new EaseUser(FastJsonTools.getBean(json, FriendListBean.class).getData().get(i).getUsername());
                        temp_user.setAvatar(FastJsonTools.getBean(json, FriendListBean.class).getData().get(i).getAvatar());
                        temp_user.setNickname(FastJsonTools.getBean(json, FriendListBean.class).getData().get(i).getNickname());
                        user_list.add(temp_user);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                OKHttpUtils.httpException(e, AddGroupChatActivity.this);
                return null;
            }
            return FastJsonTools.getBean(json, FriendListBean.class);
        }

        @Override
        protected void onPostExecute(FriendListBean s) {
            super.onPostExecute(s);

            dismissProgressDialog();
            // The dialog is dismissed before this check, so a failed request never leaves it
            // showing.
            if (s == null) {
                return;
            }

            // Code "0" means success and builds the pick list; any other code shows the server's
            // message and leaves contactAdapter null.
            if (s.getCode().equals("0")) {
                contactAdapter = new PickContactAdapter(AddGroupChatActivity.this, R.layout.em_row_contact_with_checkbox, user_list);
                lvSearch.setAdapter(contactAdapter);
                sidebar.setListView(lvSearch);
            } else {
                ToastUtils.showToast(mContext, s.getMessage());
            }

        }
    }
}
