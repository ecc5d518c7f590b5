/*
 * A loading dialog that replaces ProgressDialog's own layout with layout_loading and shows the tip
 * text given to the constructor. The views are looked up in onCreate, so they exist only once the
 * dialog has been shown.
 */
package com.cysanix.oxylos.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cysanix.oxylos.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingProssbar extends ProgressDialog {

    private TextView mLoadingTv;
    private AVLoadingIndicatorView mImageView;
    private int mResid;
    private String mLoadingTip;
    private Context mContext;

    public LoadingProssbar(Context context, String content) {
        // The dialog_fullscreen style is the dialog's theme, applied through the super
        // constructor.
        super(context,R.style.dialog_fullscreen);
        this.mContext = context;
        this.mLoadingTip = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after super.onCreate so that its setContentView replaces the content
        // ProgressDialog set up.
        initView();
    }

    private void initView() {
        setProgressStyle(R.style.dialog_fullscreen);
        // 设置进度条对话框的布局文件
        setContentView(R.layout.layout_loading);

        // These lookups must come after setContentView; before it they return null.
        mLoadingTv = findViewById(R.id.tv_loading);
        mImageView = findViewById(R.id.iv_loading);
        // The tip is read from the field when the dialog is created, so changing mLoadingTip later
        // does not update the text shown.
        mLoadingTv.setText(mLoadingTip);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
