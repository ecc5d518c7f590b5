/*
 * Shows an app-update prompt and drives the download and install of the new package. A Builder
 * fills an AppUpdateDialogControl, which the dialog reads when shown to set the title, the
 * changelog and whether it can be closed. Tapping the confirm button installs an already
 * downloaded file or binds DownloadService. Once the binder arrives, the download starts and its
 * callbacks swap the button for a progress bar, then hand the finished file to UpDateUtils for
 * install. The close icon stops any running download before dismissing.
 */
package com.cysanix.baselibrary.update;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.cysanix.baselibrary.R;
import com.cysanix.baselibrary.update.utils.UpDateUtils;
import com.cysanix.baselibrary.utils.LogUtils;

import java.io.File;

public class UpDateDialog extends Dialog {
    ImageView ivClose;
    TextView tvTitle;
    Button btnOk;
    LinearLayout llClose;
    NumberProgressBar numberProgressBar;
    TextView tvUpdateInfo;
    private AppUpdateDialogControl control;

    /**
     * Uses the translucent no-title theme. The control is null when the other constructor is used,
     * and then shows() leaves the views at their layout defaults.
     */
    public UpDateDialog(@NonNull Context context, AppUpdateDialogControl control) {
        this(context, R.style.Translucent_NoTitle);
        this.control = control;
    }

    public UpDateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_update_app_dialog);
        getWindow().setWindowAnimations(R.style.dialog_normal);
        initView();
    }

    @Override
    public void show() {
        // super.show() comes first because the first show runs onCreate, which inflates the layout
        // and fills the view fields that shows() writes to.
        super.show();
        shows();
    }

    private void shows() {
        if (control!=null){
            if (control.getUpdate_log()!=null){
                tvUpdateInfo.setText(control.getUpdate_log());
            }
            if (control.getVersion()!=null){
                // The title reads "Upgrade to version X?" with the version from the control.
                tvTitle.setText("是否升级到"+control.getVersion()+"版本？");
            }
            // A forced update hides the close row so the prompt cannot be skipped. Both branches
            // set visibility, so a dialog shown again reflects the current flag.
            if (control.isForceUpdate()){
                llClose.setVisibility(View.GONE);
            }else {
                llClose.setVisibility(View.VISIBLE);
            }
            // The back key and outside taps are disabled in either mode, so the dialog leaves the
            // screen only through a dismiss call.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        btnOk = findViewById(R.id.btn_ok);
        llClose = findViewById(R.id.ll_close);
        numberProgressBar = findViewById(R.id.npb);
        tvUpdateInfo = findViewById(R.id.tv_update_info);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any download started from this dialog before closing it.
                cancelDownloadService();
                dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installApp();
            }
        });
    }


    private void installApp() {
        // If the file for this control is already present, it is installed at once instead of
        // being downloaded again. A forced update keeps the dialog open with an install button so
        // the install can be retried.
        if (UpDateUtils.appIsDownloaded(control)) {
            UpDateUtils.installApp(getContext(), UpDateUtils.getAppFile(control));
            if (!control.isForceUpdate()) {
                dismiss();
            } else {
                showInstallBtn(UpDateUtils.getAppFile(control));
            }
        } else {
            downloadApp();
        }
    }

    /**
     * Called from the service connection with the bound binder. The binder is kept so
     * cancelDownloadService can reach it, and the download starts with callbacks that update this
     * dialog.
     */
    private void startDownloadApp(final DownloadService.DownloadBinder binder) {
        if (control != null) {
            LogUtils.e("sss","下载开始...");
            mDownloadBinder = binder;
            binder.start(control, new DownloadService.DownloadCallback() {
                @Override
                public void onStart() {
                    numberProgressBar.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.GONE);
                }

                @Override
                public void onProgress(float progress, long total) {
                    LogUtils.e("onProgress","progress:"+progress);
                    numberProgressBar.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.GONE);
                    // The float is truncated, so 42.7 shows as 42. The max is fixed at 100, so the
                    // value is read as a percentage.
                    numberProgressBar.setProgress((int) progress);
                    numberProgressBar.setMax(100);
                }

                @Override
                public boolean onFinish(File file) {
                    // Unbinding is guarded so that a failure there still lets the install below
                    // run.
                    try {
                        binder.finish(conn);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UpDateUtils.installApp(getContext(), file);
                    return true;
                }

                @Override
                public void setMax(long total) {

                }

                @Override
                public void onError(String msg) {
                    Log.e("onError","错误"+msg);
                    // Any download error closes the dialog, even for a forced update.
                    dismiss();
                }

                @Override
                public boolean onInstallAppAndAppOnForeground(File file) {
                    // A forced update keeps the dialog up. The install only proceeds while a
                    // context is available, and returning false reports that it did not.
                    if (!control.isForceUpdate()) {
                        dismiss();
                    }
                    if (getContext() != null) {
                        UpDateUtils.installApp(getContext(), file);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void downloadApp() {
        // Binding is asynchronous, so the download starts only when conn receives the binder.
        DownloadService.bindService(getContext(), conn);
    }

    /**
     * Set in startDownloadApp. It stays null until the service first connects, so a close before
     * then leaves the service alone.
     */
    private DownloadService.DownloadBinder mDownloadBinder;
    private ServiceConnection conn = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            startDownloadApp((DownloadService.DownloadBinder) service);
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 如果下载Service仍在后台工作，则取消下载
     */
    public void cancelDownloadService() {
        if (mDownloadBinder != null) {
            mDownloadBinder.stop("取消下载");
        }
    }

    /**
     * Replaces the confirm listener so further taps install this file directly instead of checking
     * again or downloading.
     */
    private void showInstallBtn(final File file) {
        numberProgressBar.setVisibility(View.GONE);
        btnOk.setText("安装");
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpDateUtils.installApp(getContext(), file);
            }
        });
    }

    /**
     * Each setter writes into the one control object created with the builder and returns this for
     * chaining. build() passes that same object, so two dialogs built from one builder share it.
     */
    public static class Builder {
        private Context context;
        private final AppUpdateDialogControl appUpdateDialogControl;

        public Builder(Context context) {
            appUpdateDialogControl = new AppUpdateDialogControl();
            this.context = context;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            appUpdateDialogControl.setForceUpdate(forceUpdate);
            return this;
        }



        public Builder setUpdateLog(String updateLog) {
            appUpdateDialogControl.setUpdate_log(updateLog);
            return this;
        }



        public Builder setVersion(String version) {
            appUpdateDialogControl.setVersion(version);
            return this;
        }

        public Builder setUrl(String url) {
            appUpdateDialogControl.setUrl(url);
            return this;
        }

        public Builder setLocalPath(String localPath) {
            appUpdateDialogControl.setLocalPath(localPath);
            return this;
        }

        public UpDateDialog build() {
            return new UpDateDialog(context,appUpdateDialogControl);
        }
    }
}
