/*
 * Robolectric tests that call the app's dialog, permission, routing, phone and view helpers on a
 * resumed activity, then check the results through Robolectric shadows. Each test gets a fresh
 * activity, because JUnit builds a new instance of the class for every test method. A shared click
 * listener stores the `which` value of the latest click in a one-element array, and the tests read
 * that value back. Work that a click posts, such as a dismissal, only runs once the main looper is
 * idled, so the tests idle it before checking.
 */
package com.cysanix.oxylos;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.baselibrary.utils.AndroidUtils;
import com.cysanix.oxylos.activity.GrougMemberListActivity;
import com.cysanix.oxylos.utils.DialogUtils;
import com.cysanix.oxylos.utils.DialogV7Utils;
import com.cysanix.oxylos.utils.OnPermissionListener;
import com.cysanix.oxylos.utils.PerMissionUtils;
import com.cysanix.oxylos.utils.RequstPermissUtils;
import com.cysanix.oxylos.utils.RouterUtils;
import com.cysanix.oxylos.view.DeleteEditText;
import com.cysanix.oxylos.view.LoadingProssbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    /**
     * setup() takes the activity through create, start and resume, so it can show dialogs and take
     * a content view without further lifecycle calls.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * A one-element array is used because the lambda below can only capture an effectively final
     * variable, yet it must record each click.
     */
    private final int[] clicked = {-1};
    private final DialogInterface.OnClickListener listener = (dialog, which) -> clicked[0] = which;

    @Test
    public void dialogUtilsShowsWhatIsGiven() {
        // The message is passed as null, and the next assertions expect an empty message text
        // rather than a null one.
        AlertDialog dialog = (AlertDialog) DialogUtils.showDefaultDialog(activity, "标题", null, "确定", "取消", listener);
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("标题", shadow.getTitle().toString());
        assertEquals("", shadow.getMessage().toString());
        // A performClick on the positive button should reach the listener with which equal to
        // BUTTON_POSITIVE.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        // The list dialog is given no title and is expected to show an empty one; clicking item 1
        // passes the item index 1 as which.
        dialog = DialogUtils.showListDialog(activity, new String[]{"a", "b"}, listener);
        assertEquals("", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(1);
        assertEquals(1, clicked[0]);
        EditText et = new EditText(activity);
        // The EditText passed in is expected to become the dialog's custom view, so the caller can
        // read the typed reason from it.
        dialog = (AlertDialog) DialogUtils.showEditDialog(activity, "原因", "确定", "取消", listener, et);
        assertEquals(et, shadowOf(dialog).getView());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button click posts the dismissal to the main looper, and idling the looper runs it,
        // so isShowing() is false only after this line.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // This overload also takes a one-argument callback, which sets 9. The test expects 9 after
        // the negative click and an idle, so that callback must run after the button listener.
        dialog = (AlertDialog) DialogUtils.showDefaultDialog(activity, "标题", null, "确定", "取消", d -> clicked[0] = 9, listener);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, clicked[0]);
        // The resource-id overload is expected to resolve the ids to their strings, so the message
        // equals the text of delete_des.
        dialog = (AlertDialog) DialogUtils.showTips(activity, R.string.delete_title, R.string.delete_des);
        assertEquals(activity.getString(R.string.delete_des), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void dialogV7UtilsButtonsAndUpdates() {
        // The V7 helper is given only the content, so the button labels 确定 and 取消 checked next
        // must come from the helper itself.
        android.support.v7.app.AlertDialog dialog = DialogV7Utils.showDialog(activity, "内容", listener);
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("内容", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        dialog = DialogV7Utils.showOneBtnDialog(activity, "一个按钮", listener);
        // 8 is View.GONE, so the one-button dialog keeps the negative button but hides it.
        assertEquals(8, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The second argument is expected to preselect that row, so item 1 is checked before any
        // click.
        dialog = DialogV7Utils.showBoxListDialog(activity, 1, null, new String[]{"a", "b"}, listener, null);
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        dialog = DialogV7Utils.updateNormalDialog(activity, "新版本", listener);
        assertEquals("狠心放弃", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // A back press is expected not to close the update dialog; it is still showing afterwards.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog = DialogV7Utils.updateForceDialog(activity, "新版本", listener);
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The forced update dialog hides the negative button (8 is View.GONE), so the user can
        // only accept.
        assertEquals(8, negative.getVisibility());
    }

    @Test
    public void permissionsGrantedCallTheListenerElseAsk() {
        final boolean[] called = {false};
        OnPermissionListener l = () -> called[0] = true;
        // Robolectric grants no permissions by default, so the helper is expected to request
        // CAMERA rather than call the listener.
        PerMissionUtils.applyCameraPermission(activity, l);
        assertFalse(called[0]);
        // The shadow records the last permission request, which lets the test check both its
        // request code and the permissions asked for.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PerMissionUtils.PERMISSION_CAMERA_REQUEST, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertFalse(RequstPermissUtils.hasPermissions(activity, Manifest.permission.CAMERA));
        // Once CAMERA and RECORD_AUDIO are granted, the same call is expected to run the listener
        // directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PerMissionUtils.applyCameraPermission(activity, l);
        assertTrue(called[0]);
        assertTrue(RequstPermissUtils.hasPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        // CALL_PHONE was never granted, so the check over CAMERA plus CALL_PHONE is expected to be
        // false.
        assertFalse(RequstPermissUtils.hasCamerPermission(activity, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE));
        // With a null context the check is expected to report true, whatever permission is asked
        // for.
        assertTrue(RequstPermissUtils.hasPermissions(null, Manifest.permission.CALL_PHONE));
    }

    @Test
    public void routerAndPhoneIntents() {
        RouterUtils.goGroupMemberListActivity(activity, "群", "100", new ArrayList<>(Arrays.asList("a", "b")));
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // activity start in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrougMemberListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("群", intent.getStringExtra("title"));
        assertEquals("100", intent.getStringExtra("id"));
        assertEquals(Arrays.asList("a", "b"), intent.getStringArrayListExtra("list"));
        // The route is expected to add FLAG_ACTIVITY_NEW_TASK; the bit test passes whatever other
        // flags are set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AndroidUtils.callPhone(activity, "10086");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        // The number is expected to arrive unchanged after the tel: scheme; the SMS intent below
        // uses smsto: in the same way.
        assertEquals("tel:10086", intent.getDataString());
        AndroidUtils.sendSms(activity, "10086");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:10086", intent.getDataString());
    }

    @Test
    public void deleteEditTextShowsItsIconOnlyWithFocusAndTextAndClearsOnTap() {
        DeleteEditText edit = new DeleteEditText(activity);
        EditText other = new EditText(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(edit);
        layout.addView(other);
        // Both views are attached to the activity's window, so focus can move from one to the
        // other.
        activity.setContentView(layout);
        edit.setText("abc");
        // Compound drawables come in the order left, top, right, bottom, so index 2 is the clear
        // icon drawn at the right end.
        assertNull(edit.getCompoundDrawables()[2]);
        edit.requestFocus();
        // The icon appears only when the field has both focus and text; emptying it at the next
        // step removes the icon again.
        assertNotNull(edit.getCompoundDrawables()[2]);
        edit.setText("");
        assertNull(edit.getCompoundDrawables()[2]);
        edit.setText("abc");
        // Laying the view out 400 wide gives fixed touch coordinates. x is 398 minus the right
        // padding, just inside the area where the right drawable sits.
        edit.layout(0, 0, 400, 100);
        int x = 400 - edit.getPaddingRight() - 2;
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP inside the icon area is expected to clear the text; the same event at x =
        // 10, far from the icon, leaves "abc" in place.
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0));
        assertEquals("", edit.getText().toString());
        edit.setText("abc");
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 50, 0));
        assertEquals("abc", edit.getText().toString());
        other.requestFocus();
        // Moving focus to the other field is expected to hide the icon, even though the text is
        // not empty.
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void loadingShowsTheTip() {
        LoadingProssbar dialog = new LoadingProssbar(activity, "加载中");
        dialog.show();
        // tv_loading is looked up only after show(), once the dialog has built its content view,
        // and it is expected to hold the tip given to the constructor.
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.tv_loading)).getText().toString());
    }
}
