/*
 * Static helpers around the framework AlertDialog.Builder. The core dialogBuilder(Activity,
 * String, String) sets the title and message only when they are non-null. The resource-id
 * overloads resolve their strings and then call it. showTips and showDefaultDialog build on that
 * builder, add buttons and show the dialog, then make it closable by the back key and by touching
 * outside, and return the shown instance so callers can dismiss it later. showEditDialog and
 * showListDialog follow the same show-then-configure order, using a caller-supplied EditText or a
 * string array as the body.
 */
package com.cysanix.oxylos.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.EditText;

/**
 * dialog工具
 */

public class DialogUtils {
    /**
     * 普通的dialogBuilder(隐藏使用者判断title 跟 msg是不是为null情况)
     * @param activity
     * @param titles
     * @param msgs
     * @return
     */
    public static AlertDialog.Builder dialogBuilder(Activity activity, String titles, String msgs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A null message or title is simply left unset, so callers can pass either as null without
        // checking first.
        if (msgs != null) {
            builder.setMessage(msgs);
        }
        if (titles != null) {
            builder.setTitle(titles);
        }
        return builder;
    }

    // 重载 -> 样式
    public static AlertDialog.Builder dialogBuilder(Activity activity, String titles,String msgs, int textColor){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (msgs != null) {
            // Same null handling as the plain version, but the message is parsed by Html.fromHtml,
            // so markup such as <b> or <font> inside msgs is rendered rather than shown as text.
            builder.setMessage(Html.fromHtml(msgs));
        }
        if (titles != null) {
            builder.setTitle(titles);
        }
        return builder;
    }

    public static AlertDialog.Builder dialogBuilder(Activity activity, int titles, View view) {
        // A null view leaves the content area to the builder; a title id of 0 or below is read as
        // "no title", since it cannot be a valid string resource.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (view != null) {
            builder.setView(view);
        }
        if (titles > 0) {
            builder.setTitle(titles);
        }
        return builder;
    }

    /**
     * 普通的dialogBuilder(隐藏使用者判断title 跟 msg是不是为null情况)
     * @param activity
     * @param title_id
     * @param msg_id
     * @return
     */
    public static AlertDialog.Builder dialogBuilder(Activity activity, int title_id, int msg_id) {
        // Ids of 0 or below become null, which the String overload then skips; for example
        // dialogBuilder(a, R.string.x, 0) gives a title-only builder.
        String title = title_id > 0 ? activity.getResources().getString(title_id) : null;
        String msg = msg_id > 0 ? activity.getResources().getString(msg_id) : null;
        return dialogBuilder(activity, title, msg);
    }

    /**
     * 通用的tips dialog
     * @param activity
     * @param title
     * @param msg
     * @return
     */
    public static Dialog showTips(Activity activity, String title, String msg) {
        // No button text and no dismiss listener are passed, so the user closes this tip with the
        // back key or by touching outside, both of which the five-argument form enables.
        return showTips(activity, title, msg, null, null);
    }

    /**
     * 通用的tips dialog
     * @param activity
     * @param title_id
     * @param msg_id
     * @return
     */
    public static Dialog showTips(Activity activity, int title_id, int msg_id) {
        // Unlike dialogBuilder(Activity, int, int), these ids are not checked against 0; getString
        // resolves them directly and throws Resources.NotFoundException for an invalid id.
        String title = activity.getString(title_id);
        String msg = activity.getString(msg_id);
        return showTips(activity, title, msg);
    }

    /**
     * 通用的tips dialog
     * @param activity
     * @param title_id
     * @param msg_id
     * @param positive_id 确认按钮Text
     * @param onDismissListener dismiss listener
     * @return
     */
    public static Dialog showTips(Activity activity, int title_id, int msg_id, int positive_id,
                                  final DialogInterface.OnDismissListener onDismissListener) {
        // All three ids must be valid string resources; they are resolved here and handed to the
        // String version.
        String title = activity.getString(title_id);
        String msg = activity.getString(msg_id);
        String positive = activity.getString(positive_id);
        return showTips(activity, title, msg, positive, onDismissListener);
    }

    /**
     * 通用的tips dialog
     * @param activity
     * @param title
     * @param msg
     * @param positive 确认按钮Text
     * @param onDismissListener dismiss listener
     * @return
     */
    public static Dialog showTips(Activity activity, String title, String msg, String positive,
                                  final DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog.Builder builder = dialogBuilder(activity, title, msg);
        builder.setCancelable(true);
        // A null click listener is enough, because AlertDialog dismisses itself after any of its
        // standard buttons is clicked.
        builder.setPositiveButton(positive, null);
        // show() creates and displays the dialog in one step, so the outside-touch flag and
        // dismiss listener are set afterwards on the returned instance.
        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);// touch outside to cancel
        // Null is accepted and means no dismiss callback.
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    /**
     * 一个默认的dialog<br>
     * @param activity
     * @param title
     * @param msg
     * @param positive
     * @param negative
     * @param onDismissListener
     * @param positiveOnClickListener
     * @return
     */
    public static Dialog showDefaultDialog(Activity activity, String title, String msg,
                                         String positive, String negative,
                                         final DialogInterface.OnDismissListener onDismissListener,
                                         final DialogInterface.OnClickListener positiveOnClickListener) {
        AlertDialog.Builder builder = dialogBuilder(activity, title, msg);
        builder.setCancelable(true);
        builder.setPositiveButton(positive, positiveOnClickListener);
        // The negative button only dismisses; any way of closing (either button, back key or
        // outside touch) still reaches onDismissListener.
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Shown before configuring, as in showTips.
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);// touch outside to cancel
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    /**
     * 一个默认的dialog<br>
     * @param activity
     * @param title
     * @param msg
     * @param positive
     * @param negative
     * @param positiveOnClickListener
     * @return
     */
    public static Dialog showDefaultDialog(Activity activity, String title, String msg,
                                           String positive, String negative,
                                           final DialogInterface.OnClickListener positiveOnClickListener) {
        // Same as the overload above except that no dismiss listener is attached.
        AlertDialog.Builder builder = dialogBuilder(activity, title, msg);
        builder.setCancelable(true);
        builder.setPositiveButton(positive, positiveOnClickListener);
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);// touch outside to cancel
        return dialog;
    }

    /**
     * 一个默认的 Edit dialog<br>
     * @param activity
     * @param positive
     * @param negative
     * @param title
     * @param positiveOnClickListener
     * @param et
     * @return
     */
    public static Dialog showEditDialog(Activity activity, String title,
                                        String positive, String negative,
                                        final DialogInterface.OnClickListener positiveOnClickListener, EditText et) {
        // The caller's EditText becomes the dialog body, so the caller can read its text from
        // positiveOnClickListener; the view must not already have a parent, or adding it to the
        // dialog throws IllegalStateException.
        et.setMinHeight(DensityUtil.dip2px(activity, 80));
        // Passing a null message keeps the edit field as the only content under the title.
        AlertDialog.Builder builder = dialogBuilder(activity, title, null);
        builder.setCancelable(true);
        builder.setView(et);
        builder.setPositiveButton(positive, positiveOnClickListener);
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);// touch outside to cancel
        return dialog;
    }

    // 带标题
    public static AlertDialog showListDialog(Activity activity, String title, String[] findListdata,
                                             DialogInterface.OnClickListener onClickListener) {
        // Built directly rather than through dialogBuilder, because there is no message here.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null) {
            builder.setTitle(title);// title
        }
        builder.setCancelable(true);
        // Tapping an item dismisses the dialog and passes the tapped index to onClickListener as
        // which.
        builder.setItems(findListdata, onClickListener);
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // 重载
    // 不带标题
    public static AlertDialog showListDialog(Activity activity, String[] findListdata,
                                             DialogInterface.OnClickListener onClickListener) {
        // A null title is skipped by the check in the four-argument version.
        return showListDialog(activity, null, findListdata, onClickListener);
    }

}
