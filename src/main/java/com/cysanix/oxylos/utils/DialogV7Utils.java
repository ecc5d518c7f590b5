/*
 * Builds dialogs with the support-library v7 AlertDialog and accepts any Context, not only an
 * Activity. Every non-list overload funnels into the eleven-argument showDialog. That method adds
 * only the parts whose text is non-null, ties cancelability and the cancel listener to one flag,
 * and creates the dialog before showing it so the window type and listeners can be set first. The
 * shorter overloads fill in fixed button labels and nulls; the two update dialogs pass false so
 * they cannot be cancelled. The list and single-choice helpers build their own dialogs from an
 * Activity.
 */
package com.cysanix.oxylos.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

/**
 * v7 AlertDialog
 */

public class DialogV7Utils {

    /**
     * @param mContext
     * @param title                标头
     * @param message              内容
     * @param positive             正确按钮
     * @param onPositiveClick      正确按钮listener
     * @param negative             取消按钮
     * @param onNegativeClick      取消按钮listener
     * @param onShowListener       显示listener
     * @param touchOutSideDialog   touch Outside cancel dialog
     * @param onCancelListener     cancel Dialog listener
     * @param onDismissListener    消失监听
     * @return
     */
    public static AlertDialog showDialog(Context mContext, final String title,
                                         String message, final String positive,
                                         DialogInterface.OnClickListener onPositiveClick,
                                         String negative,
                                         DialogInterface.OnClickListener onNegativeClick,
                                         final DialogInterface.OnShowListener onShowListener,
                                         boolean touchOutSideDialog,
                                         DialogInterface.OnCancelListener onCancelListener,
                                         final DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        // A button whose text is null is not added, which is how the one-button overloads drop the
        // negative button.
        if (positive != null) {
            builder.setPositiveButton(positive, onPositiveClick);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, onNegativeClick);
        }
        // This flag only sets cancelability: false blocks both the back key and outside touches,
        // as the two update dialogs use; true leaves outside-touch behaviour to the dialog theme.
        builder.setCancelable(touchOutSideDialog);
        // The cancel listener is attached only when the dialog can be cancelled, so any listener
        // passed alongside false is ignored.
        if (touchOutSideDialog) {
            builder.setOnCancelListener(onCancelListener);
        }

        // create() is used instead of show() so the window type and the show listener are in place
        // before the dialog first appears; setting onShowListener after show() would miss that
        // first show.
        final AlertDialog dialog = builder.create();
        // dialog banner 权限
        if (!(mContext instanceof Activity)) {
            // A Context that is not an Activity has no activity window to attach to, so the dialog
            // gets the system-alert window type, which requires the app to hold the
            // system-alert-window permission.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // Null listeners are allowed and simply leave that callback unset.
        dialog.setOnDismissListener(onDismissListener);
        dialog.setOnShowListener(onShowListener);

        dialog.show();
        return dialog;
    }


    /**
     * dialog
     * @param mContext
     * @param title
     * @param message
     * @param onPositiveClick
     * @return
     */
    public static AlertDialog showDialog(Context mContext, String title, String message, DialogInterface.OnClickListener onPositiveClick) {
        // Defaults: 确定/取消 labels, a negative button with no listener (it only dismisses), no
        // show/cancel/dismiss listeners, and cancelable.
        return showDialog(mContext, title, message, "确定", onPositiveClick, "取消", null, null, true, null, null);
    }

    /**
     * 只有一个按钮的对话框
     * @param mContext
     * @param title
     * @param message
     * @param onPositiveClick
     * @return
     */
    public static AlertDialog showOneBtnDialog(Context mContext, String title, String message, DialogInterface.OnClickListener onPositiveClick) {
        // Negative text is null, so only the positive button is shown.
        return showDialog(mContext, title, message, "确定", onPositiveClick, null, null, null, true, null, null);
    }

    //一个按钮，可以自定义文字
    public static AlertDialog showOneBtnDialog(Context mContext, String title, String message, String Btn, DialogInterface.OnClickListener onPositiveClick) {
        // Same as above, but the caller chooses the positive button text.
        return showDialog(mContext, title, message, Btn, onPositiveClick, null, null, null, true, null, null);
    }

    /**
     * 无标题的对话框
     * @param mContext
     * @param message
     * @param onPositiveClick
     * @return
     */
    public static AlertDialog showDialog(final Context mContext, String message, DialogInterface.OnClickListener onPositiveClick) {
        // The null title is skipped by showDialog, so only the message and the two buttons appear.
        return showDialog(mContext, null, message, "确定", onPositiveClick, "取消", null, null, true, null, null);
    }

    public static AlertDialog showDialog(final Context mContext, String message, DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick) {
        // Like the overload above, but with a callback for the 取消 button.
        return showDialog(mContext, null, message, "确定", onPositiveClick, "取消", onNegativeClick, null, true, null, null);
    }

    public static AlertDialog showOneBtnDialog(Context mContext, String message, DialogInterface.OnClickListener onPositiveClick) {
        // Untitled, with the single 确定 button.
        return showDialog(mContext, null, message, "确定", onPositiveClick, null, null, null, true, null, null);
    }

    /**
     * 显示 list dialog<br>
     */
    public static AlertDialog showListDialog(Activity mContext, String title, String[] findListdata,
                                             DialogInterface.OnClickListener onClickListener) {
        // Same steps as DialogUtils.showListDialog, but using the v7 builder; tapping an item
        // dismisses the dialog and reports its index.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (title != null) {
            builder.setTitle(title);// title
        }
        builder.setCancelable(true);
        builder.setItems(findListdata, onClickListener);
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // 重载
    // 不带标题
    public static AlertDialog showListDialog(Activity mContext, String[] findListdata,
                                             DialogInterface.OnClickListener onClickListener) {
        return showListDialog(mContext, null, findListdata, onClickListener);
    }

    /**
     * Box 选择的dialog
     */
    public static AlertDialog showBoxListDialog(Activity mContext, int choiceId, String title, String[] findListdata,
                                                DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (title != null) {
            builder.setTitle(title);// title
        }
        // choiceId is the index checked at first (-1 for none); tapping an item only moves the
        // check and calls onClickListener without closing, positiveListener runs on 确认, and 取消 has
        // no listener, so it just closes.
        builder.setSingleChoiceItems(findListdata, choiceId, onClickListener)
                .setPositiveButton("确认", positiveListener)
                .setNegativeButton("取消", null);
        builder.setCancelable(true);
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 更新的对话框  强制更新
     * @param mContext
     * @param message
     * @param onPositiveClick
     * @return
     */
    public static AlertDialog updateForceDialog(Context mContext, String message, DialogInterface.OnClickListener onPositiveClick) {
        // Not cancelable and no negative button, so the back key and outside touches do nothing
        // and only 立即更新 closes it.
        return showDialog(mContext, "版本更新", message, "立即更新", onPositiveClick, null, null, null, false, null, null);
    }

    /**
     * 更新的对话框  需要更新
     * @param mContext
     * @param message
     * @param onPositiveClick
     * @return
     */
    public static AlertDialog updateNormalDialog(Context mContext, String message, DialogInterface.OnClickListener onPositiveClick) {
        // Adds a 狠心放弃 button that only dismisses, while the back key and outside touches still
        // cannot close the dialog.
        return showDialog(mContext, "版本更新", message, "立即更新", onPositiveClick, "狠心放弃", null, null, false, null, null);
    }

}
