/*
 * Lets the user search other users by keyword and open one result's detail screen. The search
 * button starts SearchTask, which posts a user/search request with the stored token on a
 * background thread and parses the reply into AddFriendsBean. On the main thread it then replaces
 * the shared list and sets a new adapter. Tapping a row reads that same list by position and
 * passes username, nickname and avatar to AddFriendDetailActivity as extras.
 */
package com.cysanix.oxylos.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.cysanix.oxylos.R;
import com.cysanix.oxylos.adapter.AddFriendAdapter;
import com.cysanix.oxylos.model.AddFriendsBean;
import com.cysanix.oxylos.utils.FastJsonTools;
import com.cysanix.oxylos.utils.OKHttpUtils;
import com.cysanix.oxylos.utils.PostJsonUtils;
import com.cysanix.oxylos.utils.SharedPreferencesUtil;
import com.cysanix.oxylos.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加朋友检索
 */

public class AddFriendActivity extends BaseFragmentActivity {

    @BindView(R.id.ed_search)
    EditText ed_search;
    @BindView(R.id.lv_search)
    ListView lv_search;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Backs the ListView and is changed only in onPostExecute on the main thread, so a row
     * position in openDetail indexes straight into it.
     */
    private List<AddFriendsBean.DataBean> list = new ArrayList<>();

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnItemClick(R.id.lv_search)
    void openDetail(int position){
        Intent intent = new Intent(mContext,AddFriendDetailActivity.class);
        // The extra keys username, nickname and image are the ones AddFriendDetailActivity reads
        // in its init.
        intent.putExtra("username",list.get(position).getUsername());
        intent.putExtra("nickname",list.get(position).getNickname());
        intent.putExtra("image",list.get(position).getAvatar());
        startActivity(intent);


    }

    @OnClick(R.id.iv_search)
    void search() {
        // TextUtils.isEmpty only catches zero length, so an empty box shows a hint and sends
        // nothing, while text of only spaces is still sent as the keyword.
        if (TextUtils.isEmpty(ed_search.getText().toString())) {
            ToastUtils.showToast(mContext, R.string.message_pup_one_hint);
        } else {
            new SearchTask().execute(ed_search.getText().toString());
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText(getResources().getString(R.string.message_pup_one));
    }

    @Override
    protected int getResourcesId() {
        return R.layout.content_add_friend;
    }

    public class SearchTask extends AsyncTask<String, Void, AddFriendsBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingProgressDialog();
        }

        @Override
        protected AddFriendsBean doInBackground(final String... strings) {
            // Any exception is logged and handed to OKHttpUtils.httpException, and then null is
            // returned, which onPostExecute treats as nothing to show.
            try {
                final String json = OKHttpUtils.okHttpPostJson(SharedPreferencesUtil.getToken(mContext), PostJsonUtils.jsonString("user", "search", "keyword", strings[0]), "https://api.campus-app.example/", AddFriendActivity.this);
                Log.e(TAG, json);
                return FastJsonTools.getBean(json, AddFriendsBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                OKHttpUtils.httpException(e, AddFriendActivity.this);
            }
            return null;
        }

        @Override
        protected void onPostExecute(AddFriendsBean response) {
            super.onPostExecute(response);
            dismissProgressDialog();
            // A null response leaves the previous results and adapter in place. A code other than
            // "0" only shows the server's message.
            if (response != null) {
                if (response.getCode().equals("0")) {
                    // 在主线程换掉上次的结果，没有结果时列表清空
                    list.clear();
                    if (response.getData() != null) {
                        list.addAll(response.getData());
                    }
                    // A fresh adapter is built over the same list on each successful search.
                    AddFriendAdapter adapter = new AddFriendAdapter(mContext,list);
                    lv_search.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(mContext, response.getMessage());
                }
            }
        }
    }
}
