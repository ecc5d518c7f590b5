/*
 * Runtime permission helpers for Android 6.0 and later: each apply* method pairs one manifest
 * permission with a fixed request code and passes both to appCommonPermission for an Activity or
 * appFragmentCommonPermission for a Fragment. If the permission is already granted, the
 * OnPermissionListener is called at once on the calling thread. Otherwise the system dialog is
 * requested and the listener is not called here, so the caller's onRequestPermissionsResult must
 * match the request code and carry on itself. appDetailSettingIntent handles a refused permission
 * by showing a dialog whose click opens this app's system settings page.
 */
package com.cysanix.oxylos.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * 权限处理工具类
 * 6.0以上的设备需要
 */

public class PerMissionUtils {

    /**
     * Codes run from 10010 to 10018 and are all distinct, so a result handler can tell which
     * request came back even when several ask for the same permission.
     */
    public static final int PERMISSION_ALBM_REQUEST = 10010;    //请求相册权限码

    public static final int PERMISSION_CALL_PHONE_REQUEST = 10011;    //请求电话权限码

    public static final int PERMISSION_AUDIO_REQUEST = 10012;  //获取记录音频权限码

    public static final int PERMISSION_CAMERA_REQUEST = 10013;  //拍照权限码

    public static final int PERMISSION_LOCATION_REQUEST = 10014;  //获取定位权限码

    public static final int PERMISSION_STORAGE_REQUEST = 10015;  //读写权限

    public static final int PERMISSION_SNED_SMS_REQUEST = 10016;  //发送短信权限

    public static final int PERMISSION_EM_BROWER_REQUEST = 10017;  //缓存文件权限

    /**
     * Uses the same permission as PERMISSION_ALBM_REQUEST, but a separate code lets a handler tell
     * the two Fragment album requests apart.
     */
    public static final int PERMISSION_ALBM_REQUEST1 = 10018;

    /**
     * 相册权限申请
     *
     * @param activity
     * @param l
     */
    public static void applyAlumPermission(Activity activity, OnPermissionListener l) {
        // The album request asks for WRITE_EXTERNAL_STORAGE, the same permission as the storage
        // and EM requests; only the request code differs.
        appCommonPermission(activity, l, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_ALBM_REQUEST);
    }

    /**
     * 读写权限申请
     *
     * @param activity
     * @param l
     */
    public static void applyStoragePermission(Activity activity, OnPermissionListener l) {
        appCommonPermission(activity, l, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_STORAGE_REQUEST);
    }

    /**
     * 电话权限申请
     *
     * @param activity
     * @param l
     */
    public static void applyCallPhonePermission(Activity activity, OnPermissionListener l) {
        appCommonPermission(activity, l, Manifest.permission.CALL_PHONE, PERMISSION_CALL_PHONE_REQUEST);
    }

    /**
     * 录音权限申请
     *
     * @param activity
     * @param l
     */
    public static void applyAudioPermission(Activity activity, OnPermissionListener l) {
        appCommonPermission(activity, l, Manifest.permission.RECORD_AUDIO, PERMISSION_AUDIO_REQUEST);
    }


    /**
     * 发送短信权限申请
     *
     * @param activity
     * @param l
     */
    public static void applyMessagePermission(Activity activity, OnPermissionListener l) {
        appCommonPermission(activity, l, Manifest.permission.SEND_SMS, PERMISSION_SNED_SMS_REQUEST);
    }


    /**
     * 缓存文件权限申请
     *
     * @param activity
     * @param l
     */
    public static void applyEMBrowerPermission(Activity activity, OnPermissionListener l) {
        appCommonPermission(activity, l, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_EM_BROWER_REQUEST);
    }


    /**
     * 照相权限申请
     *
     * @param activity
     * @param l
     */
    public static void applyCameraPermission(Activity activity, OnPermissionListener l) {
        appCommonPermission(activity, l, Manifest.permission.CAMERA, PERMISSION_CAMERA_REQUEST);
    }

    /**
     * 获取定位权限
     *
     * @param activity
     * @param l
     */
    public static void applyLocationPermission(Activity activity, OnPermissionListener l) {
        appCommonPermission(activity, l, Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_LOCATION_REQUEST);
    }


    /**
     * 申请同意后的回调
     */
    private static void onPermissionSucess(OnPermissionListener l) {
        // A null listener is skipped. This runs only when the permission was already granted,
        // never after the system dialog.
        if (l != null) l.onPermissionSucessListener();
    }

    /**
     * 申请失败后的回调
     */
    private static void onPermissionFail(OnPermissionListener l) {
    }

    /**
     * 打开设置权限页面
     */
    public static void appDetailSettingIntent(final Activity context, String content) {
        // The click listener handed to DialogV7Utils is what opens the settings page; content is
        // only the message shown to the user.
        DialogV7Utils.showDialog(context, content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Starts the settings screen in its own task rather than on top of this app's back
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package:<name>" URI selects the details page of this app in particular;
                // without it the settings action has no target app.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            }
        });
    }

    /**
     * 权限申请
     *
     * @param activity
     * @param l
     * @param permission
     * @param code
     */
    public static void appCommonPermission(final Activity activity, final OnPermissionListener l, final String permission, int code) {

        // A granted permission short-circuits to the listener, so callers must handle both the
        // immediate callback and a later onRequestPermissionsResult carrying code.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // Exactly one permission is requested per call, so the result arrays the system
            // returns hold a single entry.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
        } else {
            //申请成功
            onPermissionSucess(l);
        }
    }

    /**
     * fragment 权限申请
     *
     * @param f
     * @param l
     * @param permission
     * @param requestCode
     */
    public static void appFragmentCommonPermission(final Fragment f, final OnPermissionListener l, String permission, int requestCode) {

        // f.getContext() returns null when the fragment is not attached, so this must be called
        // only while the fragment is attached to its activity.
        if (ContextCompat.checkSelfPermission(f.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            // Fragment.requestPermissions sends the result to this fragment's own
            // onRequestPermissionsResult rather than only to the activity's.
            f.requestPermissions(new String[]{permission}, requestCode);
        } else {
            //申请成功
            onPermissionSucess(l);
        }
    }


    /**
     * fragment 读取内存权限
     *
     * @param f
     * @param l
     */
    public static void applyFragmentStoragePermission(final Fragment f, final OnPermissionListener l) {
        appFragmentCommonPermission(f, l, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_STORAGE_REQUEST);
    }

    /**
     * fragment 获取电话权限
     *
     * @param f
     * @param l
     */
    public static void applyFragmentCallPhonePermission(final Fragment f, final OnPermissionListener l) {
        appFragmentCommonPermission(f, l, Manifest.permission.CALL_PHONE, PERMISSION_CALL_PHONE_REQUEST);
    }

    /**
     * 申请相册权限
     *
     * @param f
     * @param l
     */
    public static void applyFragmentAlumPermission(final Fragment f, final OnPermissionListener l) {
        appFragmentCommonPermission(f, l, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_ALBM_REQUEST);
    }


    /**
     * 申请相册权限
     *
     * @param f
     * @param l
     */
    public static void applyFragmentAlumPermission1(final Fragment f, final OnPermissionListener l) {
        appFragmentCommonPermission(f, l, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_ALBM_REQUEST1);
    }


    /**
     * 申请定位权限
     *
     * @param f
     * @param l
     */
    public static void applyFragmentLocationPermission(final Fragment f, final OnPermissionListener l) {
        appFragmentCommonPermission(f, l, Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_LOCATION_REQUEST);
    }

}
