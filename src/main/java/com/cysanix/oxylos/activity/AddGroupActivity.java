/*
 * Lets the user pick contacts from a sorted, checkable list, then either creates a new private
 * group from them or, when the launching intent has flag=true, adds them to the group named by the
 * "id" extra. On start, loadDate fetches contact usernames from the chat server on a worker
 * thread. In add mode it drops names found in the intent's "list" extra, then joins the rest with
 * commas for FriendListTask. That task posts them to the friend endpoint and fills user_list with
 * nicknames and avatars. onPostExecute turns user_list into sorted SortModel rows behind a
 * SortAdapter, which reports checkbox changes into arrayMap; tvSave later reads arrayMap against
 * SourceDateList.
 */
package com.cysanix.oxylos.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.interfaces.SortMuitOnCheckChangeClick;
import com.cysanix.oxylos.model.FriendListBean;
import com.cysanix.oxylos.sortlistview.CharacterParser;
import com.cysanix.oxylos.sortlistview.PinyinComparator;
import com.cysanix.oxylos.sortlistview.SideBar;
import com.cysanix.oxylos.sortlistview.SortAdapter;
import com.cysanix.oxylos.sortlistview.SortModel;
import com.cysanix.oxylos.utils.FastJsonTools;
import com.cysanix.oxylos.utils.OKHttpUtils;
import com.cysanix.oxylos.utils.PostJsonUtils;
import com.cysanix.oxylos.utils.SharedPreferencesUtil;
import com.cysanix.oxylos.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the check-change callback so the SortAdapter can report each row's checkbox state
 * back to this activity.
 */
public class AddGroupActivity extends BaseFragmentActivity implements SortMuitOnCheckChangeClick {
    @BindView(R.id.country_lvcountry)
    ListView sortListView;
    @BindView(R.id.dialog)
    TextView dialog;
    @BindView(R.id.sidrbar)
    SideBar sidrbar;
    @BindView(R.id.ed_group_name)
    EditText ed_group_name;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private SortAdapter adapter;
    private CharacterParser characterParser;
    /**
     * Sorted rows the adapter was built from; stays null until FriendListTask succeeds, and
     * arrayMap keys are indexes into it, so its order must match the adapter's.
     */
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator;
    private List<EaseUser> user_list = new ArrayList<>();
    private List<EaseUser> added_list = new ArrayList<>();
    /**
     * Maps adapter position to checked state; unchecking stores false instead of removing the key,
     * so the save path tests containsValue(true) and then checks each value.
     */
    private ArrayMap<Integer, Boolean> arrayMap = new ArrayMap<>();
    /**
     * Usernames taken from the checked rows and passed to the group SDK call.
     */
    private List<String> check_list = new ArrayList<>();
    private String checked_string[] = null;

    @OnClick(R.id.iv_back)
    void ivBack() {
        finish();
    }

    @OnClick(R.id.tv_save)
    void tvSave() {
        // Add mode: a true "flag" extra means an existing group is being extended, so no group
        // name is needed and the "id" extra names the group.
        if (getIntent().getExtras() != null && getIntent().getBooleanExtra("flag", false)) {
            if (!arrayMap.containsValue(true)) {
                ToastUtils.showToast(mContext, R.string.group_num);
            } else {
                // The group SDK call blocks on the network, so it runs on a worker thread and
                // returns to the UI through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Keys are adapter positions, so SourceDateList.get(key) finds the checked
                        // row; for example, checking rows 0 and 3 and then unchecking 3 leaves
                        // {0=true, 3=false}, and only row 0's username is sent.
                        for (Integer key : arrayMap.keySet()) {
                            if (arrayMap.get(key)) {
                                EaseUser user = new EaseUser(SourceDateList.get(key).getUsername());
                                user.setAvatar(SourceDateList.get(key).getAvatar());
                                added_list.add(user);
                                check_list.add(SourceDateList.get(key).getUsername());
                            }
                        }
                        try {
                            EMClient.getInstance().groupManager().addUsersToGroup(getIntent().getStringExtra("id"), check_list.toArray(new String[check_list.size()]));
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(mContext, R.string.add_fail);
                                }
                            });
                        }
                        // Runs after the try block whether or not the add failed, so the screen
                        // closes even after the failure toast.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                }).start();
            }
        } else if (TextUtils.isEmpty(ed_group_name.getText().toString())) {
            // Create mode requires a non-empty group name before members are checked.
            ToastUtils.showToast(mContext, R.string.group_hint);
        } else if (!arrayMap.containsValue(true)) {
            ToastUtils.showToast(mContext, R.string.group_num);
        } else {
            // In create mode the selection is gathered on the UI thread before the worker starts,
            // so the worker only reads check_list.
            for (Integer key : arrayMap.keySet()) {
                if (arrayMap.get(key)) {
                    EaseUser user = new EaseUser(SourceDateList.get(key).getUsername());
                    user.setAvatar(SourceDateList.get(key).getAvatar());
                    added_list.add(user);
                    check_list.add(SourceDateList.get(key).getUsername());
                }
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    EMGroupOptions options = new EMGroupOptions();
                    // The new group holds at most 200 members, and only its owner can invite
                    // others.
                    options.maxUsers = 200;
                    options.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
                    try {
                        // The group description and the invite reason are both passed as empty
                        // strings.
                        EMClient.getInstance().groupManager().createGroup(ed_group_name.getText().toString(), "",
                                check_list.toArray(new String[check_list.size()]), "", options);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(mContext, R.string.add_fail);
                            }
                        });
                        // Leaving here skips the success path, so after a failure the screen stays
                        // open and the user can save again.
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the intent has extras but no true flag, the caller receives
                            // result code 122; with no extras at all, the group list is opened
                            // instead.
                            if (getIntent().getExtras() != null) {
                                setResult(122);
                                finish();
                            } else {
                                startActivity(new Intent(mContext, GroupListActivity.class));
                                finish();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    protected int getResourcesId() {
        return R.layout.activity_add_group2;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Sets up pinyin conversion and side-bar jumping, hides the name field in add mode, and
        // starts loading contacts last, once the listeners are in place.
        tvTitle.setText(getResources().getString(R.string.message_pup_two));
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter == null) {
                    // The side bar can be touched before FriendListTask has built the adapter, so
                    // a null adapter is only logged.
                    Log.e("adater", "空");
                } else {
                    // Jumps to the first row whose sort letter matches the touched letter; -1
                    // means no row starts with it, so the list stays where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //这里要利用adapter.getItem(int position)来获取当前position所对应的对象
                Toast.makeText(getApplication(), ((SortModel) adapter.getItem(position)).getName(), Toast.LENGTH_SHORT).show();
            }
        });
        if (getIntent().getExtras() != null && getIntent().getBooleanExtra("flag", false)) {
            ed_group_name.setVisibility(View.GONE);
        }
        loadDate();
    }

    /**
     * Fetches contacts on a worker thread because the SDK call blocks; any HyphenateException ends
     * in a server-unavailable toast and no list is shown.
     */
    private void loadDate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> results = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    // With no contacts, FriendListTask never runs, so the adapter stays null and
                    // saving has nothing to select.
                    if (results == null || results.size() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(AddGroupActivity.this, R.string.no_friend);
                            }
                        });
                        return;
                    }
                    String username = "";
                    if (getIntent().getExtras() != null && getIntent().getBooleanExtra("flag", false)) {
                        // Removes every username named in the "list" extra from the contact
                        // results, so those users are not offered again.
                        for (int i = 0; i < getIntent().getStringArrayListExtra("list").size(); i++) {
                            Log.e(TAG, getIntent().getStringArrayListExtra("list").get(i));
                            if (results.contains(getIntent().getStringArrayListExtra("list").get(i))) {
                                results.remove(getIntent().getStringArrayListExtra("list").get(i));
                            }
                        }
                        // Builds a comma-separated list; for example, remaining contacts "a" and
                        // "b" give "a,b,", and the trailing comma is trimmed below to "a,b".
                        for (int i = 0; i < results.size(); i++) {
                            username = username + results.get(i) + ",";
                        }
                    } else {
                        for (int i = 0; i < results.size(); i++) {
                            username = username + results.get(i) + ",";
                        }
                    }
                    Log.e(TAG, "sss" + username);
                    if (!TextUtils.isEmpty(username)) {
                        username = username.substring(0, username.length() - 1);
                    }

                    final String finalUsername = username;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empty here only when every contact was removed by the "list" extra,
                            // since an empty contact list already returned earlier.
                            if (finalUsername.equals("")) {
                                ToastUtils.showToast(mContext, "好友均已添加");
                            } else {
                                new FriendListTask().execute(finalUsername);
                            }
                        }
                    });

                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(mContext, R.string.message_server_unavailable);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void sortMuitOnCheckChangeClick(CompoundButton buttonView, boolean isChecked, int position) {
        arrayMap.put(position, isChecked);
        Log.e("sort", "pos:" + position);
    }

    /**
     * Copies nickname, username and avatar into a SortModel and derives the index letter from the
     * nickname's pinyin.
     */
    private List<SortModel> filledData(List<EaseUser> user_list) {
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < user_list.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(user_list.get(i).getNickname());
            sortModel.setUsername(user_list.get(i).getUsername());
            sortModel.setAvater(user_list.get(i).getAvatar());

            //汉字转换成拼音
            String pinyin = characterParser.getSelling(user_list.get(i).getNickname());
            // Takes the first pinyin character, upper-cased; a nickname whose pinyin begins
            // "zhang" gets "Z", while one beginning with a digit such as "8" fails the A–Z test
            // and is filed under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Keeps rows whose name contains the filter text or whose pinyin starts with it, then
        // sorts and pushes the result to the adapter.
        List<SortModel> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // This is SourceDateList itself rather than a copy, so the sort below reorders the
            // source list in place.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr) != -1 || characterParser.getSelling(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    /**
     * Resolves the comma-joined usernames into nicknames and avatars through the app server,
     * showing a progress dialog while the request runs.
     */
    public class FriendListTask extends AsyncTask<String, Void, FriendListBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingProgressDialog();
        }

        @Override
        protected FriendListBean doInBackground(String... params) {
            try {
                // The stored token is sent with a JSON body built from "user", "friend",
                // "username" and the joined names in params[0].
                String token = SharedPreferencesUtil.getToken(mContext);
                String strbean = OKHttpUtils.okHttpPostJson(token, PostJsonUtils.jsonString("user", "friend",
                        "username", params[0]), "https://api.school-app.example/", AddGroupActivity.this);
                Log.e(TAG, strbean);
                // Each returned entry is appended to user_list on the background thread, and
                // onPostExecute reads that list only after this method returns.
                if (FastJsonTools.getBean(strbean, FriendListBean.class)!=null
                        && FastJsonTools.getBean(strbean, FriendListBean.class).getData() != null) {
                    for (int i = 0; i < FastJsonTools.getBean(strbean, FriendListBean.class).getData().size(); i++) {
                        EaseUser user = new EaseUser(FastJsonTools.getBean(strbean, FriendListBean.class).getData().get(i).getUsername());
                        user.setAvatar(FastJsonTools.getBean(strbean, FriendListBean.class).getData().get(i).getAvatar());
                        user.setNickname(FastJsonTools.getBean(strbean, FriendListBean.class).getData().get(i).getNickname());
                        user_list.add(user);
                    }
                }

                return FastJsonTools.getBean(strbean, FriendListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the task returns null, so onPostExecute only dismisses the
                // dialog.
                OKHttpUtils.httpException(e, AddGroupActivity.this);
            }
            return null;
        }

        @Override
        protected void onPostExecute(FriendListBean bean) {
            super.onPostExecute(bean);
            dismissProgressDialog();
            // A code of "0" is success; any other code shows the server's message, and no list is
            // built.
            if (bean != null) {
                //解析完成数据的操作
                if (bean.getCode().equals("0")) {
                    //根据a-z进行排序源数据
                    SourceDateList = filledData(user_list);
                    // Sorting happens before the adapter is created, so the positions the adapter
                    // reports match the SourceDateList indexes that tvSave reads.
                    Collections.sort(SourceDateList, pinyinComparator);
                    adapter = new SortAdapter(AddGroupActivity.this, SourceDateList, AddGroupActivity.this);
                    sortListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(AddGroupActivity.this, bean.getMessage());
                }
            }
        }
    }
}
