/*
 * Shows a WebView tab whose page address comes from shared preferences, reloads it when a
 * "homeRefresh" broadcast arrives, and turns links carrying "?username=" into one-to-one chat
 * screens. init registers the receiver, configures the WebView, loads the page and installs a
 * WebViewClient that intercepts every navigation, either reloading the link in the same view or
 * starting the chat flow. When the target user has no nickname in the local DemoDBManager store, a
 * background thread first posts a friend query and saves each returned user as a contact, then
 * hops back to the UI thread to open the chat. onDestroy unregisters the receiver that init
 * registered.
 */
package com.cysanix.oxylos.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.activity.EmChatActivity;
import com.cysanix.oxylos.db.DemoDBManager;
import com.cysanix.oxylos.model.FriendListBean;
import com.cysanix.oxylos.utils.FastJsonTools;
import com.cysanix.oxylos.utils.OKHttpUtils;
import com.cysanix.oxylos.utils.PostJsonUtils;
import com.cysanix.oxylos.utils.SharedPreferencesUtil;
import com.cysanix.oxylos.utils.ToastUtils;

public class HomeFragment extends BaseStatusViewPageFragment {

    @BindView(R.id.wb_home)
    WebView webView;

    @Override
    protected void lazyloadData() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Content is laid out behind the status bar with dark icons, which is why the status bar
        // placeholder view is made visible and given a white background right after.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mStatusBarView.setVisibility(View.VISIBLE);
        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.permissionColorWhite));

        // The receiver is registered on the host activity, not the fragment; onDestroy unregisters
        // this same instance, so the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeRefresh");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        // File access, the database API and DOM storage let the loaded page keep local state,
        // while form data is not saved.
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(false);
        //缓存
        webSettings.setAppCacheEnabled(true);
        // LOAD_DEFAULT uses cached copies while they are valid and otherwise goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("gb2312");
        //扩大比例的缩放
        webSettings.setLoadWithOverviewMode(false);
        // A wide viewport with overview mode off lays the page out at the viewport width the page
        // declares instead of zooming out to fit the screen.
        webSettings.setUseWideViewPort(true);
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Remote WebView debugging is switched on only for debuggable builds on API 19 and later,
        // where the static setter exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            webView.setWebContentsDebuggingEnabled(true);
        }
        // The address is read through getUrl on every load, so a subclass overriding it changes
        // both this first load and the broadcast refresh.
        webView.loadUrl(getUrl());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e(TAG, "start:" + url);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Always returns true, so the WebView never navigates on its own: ordinary links are
            // loaded again explicitly and username links are consumed here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Log.e(TAG, "load:" + url);
                // Everything after the 10-character marker is the username. For example,
                // "page?username=alice" gives index 4 and a substring from 14, "alice"; any later
                // query parameters stay part of the name.
                if (url.contains("?username=")) {
                    int index = url.indexOf("?username=");
                    Log.e(TAG, url.substring(index + 10, url.length()));
                    final String username = url.substring(index + 10, url.length());
                    // Trying to chat with the signed-in user's own chat name only shows a toast.
                    if (username.equals(SharedPreferencesUtil.getEmName(mContext))) {
                        ToastUtils.showToast(mContext, R.string.chat_myself);
                    } else {
                        // A non-empty stored nickname means the contact is already cached, so the
                        // chat opens at once; an empty one triggers a server lookup first.
                        if (!DemoDBManager.getInstance().getNick(username).equals("")) {
                            intentEMChat(username);
                        } else {
                            // The dialog stays up until the background thread posts back to the UI
                            // thread.
                            showLoadingProgressDialog();
                            //圈子里进入聊天页面，先更新一下本地数据库
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String result="";
                                    try {
                                        // This is a blocking network call, so it runs off the main
                                        // thread. The JSON body is built by PostJsonUtils from
                                        // these strings and the username, and the stored token is
                                        // sent with it.
                                        result= OKHttpUtils.okHttpPostJson(SharedPreferencesUtil.getToken(mContext),
                                                PostJsonUtils.jsonString("user", "friend", "username", username),
                                                "https://api.sample-host.example/", getActivity());
                                        // The response is parsed again on every access. Each entry
                                        // in its data list is stored as an EaseUser made of
                                        // username, avatar and nickname, so the chat screen can
                                        // read it locally.
                                        if (FastJsonTools.getBean(result, FriendListBean.class) != null) {
                                            if (FastJsonTools.getBean(result, FriendListBean.class).getData() != null) {
                                                for (int i = 0; i < FastJsonTools.getBean(result, FriendListBean.class).getData().size(); i++) {
                                                    EaseUser user = new EaseUser(FastJsonTools.getBean(result, FriendListBean.class).getData().get(i).getUsername(),
                                                            FastJsonTools.getBean(result, FriendListBean.class).getData().get(i).getAvatar(),
                                                            FastJsonTools.getBean(result, FriendListBean.class).getData().get(i).getNickname());
                                                    DemoDBManager.getInstance().saveContact(user);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A failure in the request or in parsing is only logged;
                                        // the chat still opens afterwards with whatever the
                                        // database then holds.
                                        e.printStackTrace();
                                    }
                                    Log.e(TAG, result);
                                    // The dialog and navigation run on the UI thread, and only
                                    // while the fragment is still attached to its activity.
                                    final Activity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The activity check above runs on the worker thread,
                                            // and the fragment may be removed before this runnable
                                            // executes, so attachment is checked again here.
                                            if (isAdded()) {
                                                dismissProgressDialog();
                                                intentEMChat(username);
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                } else {
                    // Links without a username are loaded into the same WebView, which keeps
                    // navigation inside the tab.
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    /**
     * The page this tab shows; DynamicFragment and MineFragment load their own saved URL.
     */
    protected String getUrl() {
        return SharedPreferencesUtil.getHome(mContext);
    }

    /**
     * Opens EmChatActivity as a single chat, with the peer identified by its chat username under
     * the "userId" extra.
     */
    private void intentEMChat(String username) {
        Intent intent = new Intent(mContext, EmChatActivity.class);
        intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
        intent.putExtra("userId", username);
        startActivity(intent);
    }

    /**
     * Reloads the preference address on "homeRefresh". Any exception from loadUrl is caught and
     * logged instead of propagating out of onReceive.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("homeRefresh")) {
                Log.e(TAG, "refresh");
                try {
                    webView.loadUrl(getUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected int setLayout(LayoutInflater inflater) {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The call is wrapped in a try because unregisterReceiver throws
            // IllegalArgumentException when the receiver is not registered.
            getActivity().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
