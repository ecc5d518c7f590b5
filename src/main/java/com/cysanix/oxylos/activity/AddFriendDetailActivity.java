/*
 * Shows one user picked from search and lets the current user send them a contact request. init
 * fills the name and picture at once from the launching intent's extras. It then runs SearchTask
 * with the username to fetch full details through a user/detail post and fill in gender, age,
 * region, signature and avatar. The add button opens a dialog with a reason field. Confirming
 * sends the request through Hyphenate's EMClient contact manager on a new thread and reports
 * success or failure back on the main thread. Both paths rely on the username extra that
 * AddFriendActivity puts.
 */
package com.cysanix.oxylos.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.model.AddFriendDetailBean;
import com.cysanix.oxylos.mycircleimage.PolygonImageView;
import com.cysanix.oxylos.utils.DensityUtil;
import com.cysanix.oxylos.utils.DialogUtils;
import com.cysanix.oxylos.utils.FastJsonTools;
import com.cysanix.oxylos.utils.GlideUtils;
import com.cysanix.oxylos.utils.OKHttpUtils;
import com.cysanix.oxylos.utils.PostJsonUtils;
import com.cysanix.oxylos.utils.SharedPreferencesUtil;
import com.cysanix.oxylos.utils.ToastUtils;

/**
 * 添加朋友
 */

public class AddFriendDetailActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.result_iamge)
    PolygonImageView resultIamge;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_person_name)
    TextView tvPersonName;
    @BindView(R.id.tv_person_sex)
    TextView tvPersonSex;
    @BindView(R.id.tv_person_brith)
    TextView tvPersonBrith;
    @BindView(R.id.tv_person_tel)
    TextView tvPersonTel;
    @BindView(R.id.tv_person_address)
    TextView tvPersonAddress;
    @BindView(R.id.tv_person_sign)
    TextView tvPersonSign;

    @OnClick(R.id.iv_back)
    void ivBack() {
        finish();
    }

    @OnClick(R.id.tv_add_person)
    void add() {
        // The reason field is built in code and handed to the dialog. Its height of 80dp and
        // padding of (35, 15, 15, 0)dp go through dip2px so they scale with screen density.
        final EditText editText = new EditText(mContext);
        editText.setHeight(DensityUtil.dip2px(mContext, 80));
        editText.setPadding(DensityUtil.dip2px(mContext, 35), DensityUtil.dip2px(mContext, 15), DensityUtil.dip2px(mContext, 15), 0);
        editText.setHintTextColor(getResources().getColor(R.color.gray_normal));
        editText.setTextColor(getResources().getColor(R.color.tv_66));
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setHint(getResources().getString(R.string.add_friend_hint));
        DialogUtils.showEditDialog(this,
                getResources().getString(R.string.add_friend_title),
                getResources().getString(R.string.delete_ok),
                getResources().getString(R.string.delete_cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismiss is called only when a reason was typed. An empty field just
                        // shows the hint toast.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            ToastUtils.showToast(mContext, R.string.add_friend_hint);
                        } else {
                            dialog.dismiss();
                            // 发送请求要走网络，放到子线程，结果回主线程提示
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The username comes from the launching intent and the
                                        // typed text is sent as the request's reason. Success
                                        // closes this screen, while a HyphenateException shows a
                                        // failure toast and keeps the screen open.
                                        EMClient.getInstance().contactManager().addContact(getIntent().getStringExtra("username"), editText.getText().toString());
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(mContext, R.string.add_suss);
                                                finish();
                                            }
                                        });
                                    } catch (HyphenateException e) {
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
                    }
                }, editText);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // With no extras at all, nothing is shown and no detail request is made.
        if(getIntent().getExtras() != null){
            tvPersonName.setText(getIntent().getStringExtra("nickname"));
            tvName.setText(getIntent().getStringExtra("nickname"));
            GlideUtils.circleLoadImg(mContext,getIntent().getStringExtra("image"),resultIamge);
            new SearchTask().execute(getIntent().getStringExtra("username"));
        }
    }

    @Override
    protected int getResourcesId() {
        return R.layout.activity_add_friend_detail;
    }

    public class SearchTask extends AsyncTask<String, Void, AddFriendDetailBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingProgressDialog();
        }

        @Override
        protected AddFriendDetailBean doInBackground(final String... strings) {
            // json is assigned only inside the try. The catch returns null, so parsing at the end
            // runs only after a request succeeded.
            final String json;
            try {
                json = OKHttpUtils.okHttpPostJson(SharedPreferencesUtil.getToken(mContext), PostJsonUtils.jsonString("user", "detail", "username", strings[0]), "https://api.campus-app.example/", AddFriendDetailActivity.this);
                Log.e(TAG, json);
            } catch (Exception e) {
                e.printStackTrace();
                OKHttpUtils.httpException(e, AddFriendDetailActivity.this);
                return null;
            }
            return FastJsonTools.getBean(json, AddFriendDetailBean.class);
        }

        @Override
        protected void onPostExecute(AddFriendDetailBean response) {
            super.onPostExecute(response);
            dismissProgressDialog();
            if (response != null) {
                if (response.getCode().equals("0")) {
                    // An empty or missing gender gets the man icon, "男" also gets the man icon,
                    // and any other value gets the woman icon.
                    if(TextUtils.isEmpty(response.getData().getGender())){
                        ivSex.setImageResource(R.mipmap.man);
                    }else{
                        if(response.getData().getGender().equals("男")){
                            ivSex.setImageResource(R.mipmap.man);
                        }else{
                            ivSex.setImageResource(R.mipmap.woman);
                        }
                    }
                    tvPersonSex.setText(response.getData().getGender());
                    // The age value is shown in the birth field.
                    tvPersonBrith.setText(response.getData().getAge());
                    tvPersonSign.setText(response.getData().getWhats());
                    tvPersonAddress.setText(response.getData().getRegion());
                    // The server's avatar replaces the picture that init loaded from the intent
                    // extra.
                    GlideUtils.loadCircleImg(mContext,response.getData().getAvatar(),resultIamge);
                } else {
                    ToastUtils.showToast(mContext, response.getMessage());
                }
            }
        }
    }

}
