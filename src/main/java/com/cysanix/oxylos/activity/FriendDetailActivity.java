/*
 * Shows a contact's profile screen. The name and avatar come straight from intent extras, and the
 * remaining fields come from a background "user detail" request that SearchTask runs on each
 * create. SearchTask shows the base-class loading dialog before the request and dismisses it once
 * the result arrives. The send button opens a single chat with the same username. The delete
 * button removes the contact through the chat SDK after a confirmation dialog and reports the
 * change back to the caller through the result code.
 */
package com.cysanix.oxylos.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.exceptions.HyphenateException;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.model.AddFriendDetailBean;
import com.cysanix.oxylos.mycircleimage.PolygonImageView;
import com.cysanix.oxylos.utils.Constants;
import com.cysanix.oxylos.utils.DialogUtils;
import com.cysanix.oxylos.utils.FastJsonTools;
import com.cysanix.oxylos.utils.GlideUtils;
import com.cysanix.oxylos.utils.OKHttpUtils;
import com.cysanix.oxylos.utils.PostJsonUtils;
import com.cysanix.oxylos.utils.SharedPreferencesUtil;
import com.cysanix.oxylos.utils.ToastUtils;

public class FriendDetailActivity extends BaseFragmentActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_send_msg)
    TextView tv_send_msg;
    @BindView(R.id.tv_delete_person)
    TextView tv_delete_person;
    @BindView(R.id.result_iamge)
    PolygonImageView resultIamge;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_person_name)
    TextView tvPersonName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_person_sex)
    TextView tvPersonSex;
    @BindView(R.id.tv_person_brith)
    TextView tvPersonBrith;
    @BindView(R.id.tv_person_sign)
    TextView tvPersonSign;
    @BindView(R.id.tv_person_tel)
    TextView tvPersonTel;
    @BindView(R.id.tv_person_address)
    TextView tvPersonAddress;


    @Override
    protected int getResourcesId() {
        return R.layout.activity_friend_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The same nickname extra fills both the header name and the profile name row.
        tvName.setText(getIntent().getStringExtra("nickname"));
        tvPersonName.setText(getIntent().getStringExtra("nickname"));
        GlideUtils.circleLoadImg(mContext, getIntent().getStringExtra("image"), resultIamge);
        // With the "chat" extra set to true, both actions are hidden and the screen only displays
        // the profile.
        if (getIntent().getBooleanExtra("chat", false)) {
            tv_send_msg.setVisibility(View.GONE);
            tv_delete_person.setVisibility(View.GONE);
        }
        // The detail request is keyed by the "username" extra.
        new SearchTask().execute(getIntent().getStringExtra("username"));
    }

    @OnClick(R.id.iv_back)
    void ivBack() {
        finish();
    }

    @OnClick({R.id.tv_send_msg, R.id.tv_delete_person})
    void onViewClicked(TextView view) {
        switch (view.getId()) {
            case R.id.tv_send_msg:
                Intent chat = new Intent(mContext, EmChatActivity.class);
                // The chat screen receives the single-chat type and this contact's username as its
                // user id.
                chat.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
                chat.putExtra("userId", getIntent().getStringExtra("username"));
                startActivity(chat);
                // Finishing here takes this profile screen off the back stack once the chat opens.
                finish();
                break;
            case R.id.tv_delete_person:
                // Title, message and both button labels come from string resources; the listener
                // ignores which button value it is given.
                DialogUtils.showDefaultDialog(this, getResources().getString(R.string.delete_title), getResources().getString(R.string.delete_des), getResources().getString(R.string.delete_ok), getResources().getString(R.string.delete_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // On success the caller receives result code DELETE_FRIDENT and this screen
                            // closes; on failure it stays open and shows a toast.
                            EMClient.getInstance().contactManager().deleteContact(getIntent().getStringExtra("username"));
                            setResult(Constants.DELETE_FRIDENT);
                            finish();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(mContext, R.string.delete_fail);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Takes the username as params[0] and returns null when the request fails.
     */
    public class SearchTask extends AsyncTask<String, Void, AddFriendDetailBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingProgressDialog();
        }

        @Override
        protected AddFriendDetailBean doInBackground(String... params) {
            String body = null;
            try {
                // Posts a JSON body built from the "user", "detail", "username" and value strings,
                // authorised with the token stored in preferences.
                body = OKHttpUtils.okHttpPostJson(SharedPreferencesUtil.getToken(mContext), PostJsonUtils.jsonString("user", "detail", "username", params[0]), "https://api.learning.example/", FriendDetailActivity.this);
                Log.e(TAG, body);
            } catch (Exception e) {
                e.printStackTrace();
                // The failure is reported through the OKHttpUtils handler, and the null result
                // makes onPostExecute skip every view update.
                OKHttpUtils.httpException(e, FriendDetailActivity.this);
                return null;
            }
            return FastJsonTools.getBean(body, AddFriendDetailBean.class);
        }

        @Override
        protected void onPostExecute(AddFriendDetailBean addFriendResultBean) {
            super.onPostExecute(addFriendResultBean);
            // Dismissed before any checks, so the dialog closes whether the result is null, an
            // error or a success.
            dismissProgressDialog();
            if (addFriendResultBean != null) {
                // A code of "0" means success; any other code shows the server's message as a
                // toast and leaves the fields unchanged.
                if (addFriendResultBean.getCode().equals("0")) {
                    // An empty or null gender falls back to the man icon, "男" also gives the man
                    // icon, and any other value gives the woman icon.
                    if (TextUtils.isEmpty(addFriendResultBean.getData().getGender())) {
                        ivSex.setImageResource(R.mipmap.man);
                    } else if (addFriendResultBean.getData().getGender().equals("男")) {
                        ivSex.setImageResource(R.mipmap.man);
                    } else {
                        ivSex.setImageResource(R.mipmap.woman);
                    }
                    // The raw gender string is shown, so an empty gender leaves the text blank
                    // while the icon still shows man.
                    tvPersonSex.setText(addFriendResultBean.getData().getGender());
                    // The birthday row is filled with the age value, and the signature row with
                    // the whats value.
                    tvPersonBrith.setText(addFriendResultBean.getData().getAge());
                    tvPersonSign.setText(addFriendResultBean.getData().getWhats());
                    tvPersonAddress.setText(addFriendResultBean.getData().getRegion());
                } else {
                    ToastUtils.showToast(mContext, addFriendResultBean.getMessage());
                }
            }

        }
    }
}
