/*
 * Works out where an update package is saved, checks whether it already exists there, and opens it
 * in the system installer.
 */
package com.cysanix.baselibrary.update.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.cysanix.baselibrary.update.AppUpdateDialogControl;

import java.io.File;

public class UpDateUtils {

    /**
     * 安装包保存为 localPath 目录下、以下载地址最后一段命名的文件
     */
    public static File getAppFile(AppUpdateDialogControl control) {
        String url = control.getUrl();
        // Keeps what follows the last '/'. A url ending in /v2/app.apk with localPath /sdcard/up
        // gives /sdcard/up/app.apk; a url with no '/' is used whole.
        return new File(control.getLocalPath(), url.substring(url.lastIndexOf('/') + 1));
    }

    public static boolean appIsDownloaded(AppUpdateDialogControl control) {
        return getAppFile(control).exists();
    }

    /**
     * 通过 FileProvider 调起系统安装
     */
    public static void installApp(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer; the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
