/*
 * Base activity that prepares each screen in a fixed order: window features, the layout id from
 * getResourcesId(), view binding, TAG, and then the subclass's init(). Each instance also
 * registers a receiver, so any broadcast with the EXITACTION action finishes every live subclass
 * screen at once. The class supplies one lazily created loading dialog per activity through the
 * ProgressBarCallBack methods. It also forwards pause and resume to JPush.
 */
package com.cysanix.oxylos.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.cysanix.oxylos.interfaces.ProgressBarCallBack;
import com.cysanix.oxylos.view.LoadingProssbar;

public abstract class BaseFragmentActivity extends AppCompatActivity implements ProgressBarCallBack {
    public Context mContext;
    public static final String EXITACTION = "action.exit";
    /**
     * One receiver per activity instance, registered in exitInit() and unregistered in
     * onDestroy().
     */
    private ExitReceiver exitReceiver = new ExitReceiver();
    /**
     * Created on the first show call with that call's prompt; later prompts are not passed to an
     * existing dialog.
     */
    LoadingProssbar dialog;
    public String TAG;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, otherwise the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(getResourcesId());
        // Holds the base context, not the activity itself.
        mContext = getBaseContext();

        // Must run after setContentView so the views exist, and before init() so subclasses can
        // use their bound fields.
        ButterKnife.bind(this);
        TAG = getRunningActivityName();
        init(savedInstanceState);

        // The receiver is registered only after init() returns normally.
        exitInit();
    }

    /**
     * 获取当前运行的Activity的名称
     */
    private String getRunningActivityName() {
        String contextString = this.toString();

        // Takes the simple class name from the default toString, e.g.
        // "com.cysanix.oxylos.activity.FriendDetailActivity@1a2b" gives "FriendDetailActivity".
        return contextString.substring(contextString.lastIndexOf(".") + 1,
                contextString.indexOf("@"));
    }

    protected abstract int getResourcesId();

    protected abstract void init(Bundle savedInstanceState);


    @Override
    public void showLoadingProgressDialog() {

        showProgressDialog("Loading");
    }

    @Override
    public void showProgressDialog(String promat) {
        // Reuses the existing dialog and only re-shows it if it is hidden, so repeated calls do
        // not stack dialogs.
        if (dialog == null) {
            dialog = new LoadingProssbar(this, promat);
            dialog.show();
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void exitInit() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EXITACTION);
        registerReceiver(exitReceiver, intentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        // Clearing the reference means any later show call builds a fresh dialog.
        dialog = null;
        // Pairs with the registration in exitInit().
        unregisterReceiver(exitReceiver);
    }

    /**
     * Ignores the intent's contents; any matching broadcast finishes the activity.
     */
    class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
