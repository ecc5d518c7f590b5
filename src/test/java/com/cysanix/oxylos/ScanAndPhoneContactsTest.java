/*
 * Tests two screens that are fed made-up input. CaptureActivity receives NV21 preview frames
 * through the Robolectric camera shadow, and the sortlistview MainActivity reads a ContentProvider
 * registered under the contacts authority. frame() builds each frame by painting a QR code into
 * the luminance plane of a white image. phoneContacts() registers the provider and sets the
 * READ_CONTACTS permission before the activity is created, because the screen requests the
 * permission and loads its list during setup.
 */
package com.cysanix.oxylos;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cysanix.oxylos.activity.AddFriendDetailActivity;
import com.cysanix.oxylos.sortlistview.MainActivity;
import com.cysanix.oxylos.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static android.Manifest.permission.READ_CONTACTS;
import static android.provider.ContactsContract.CommonDataKinds.Phone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanAndPhoneContactsTest {

    /** 预览尺寸的 NV21 帧：白底，text 不为空时中间画上它的二维码 */
    private static byte[] frame(Camera camera, String text) throws Exception {
        // The size is read from the shadow camera's own parameters, so the frame length matches
        // what the preview callback is handed.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full-size Y plane followed by an interleaved VU plane at quarter resolution,
        // so the length is width*height*3/2; a 640 by 480 preview, for example, would give 460800
        // bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Filling with 255 makes every luminance byte white; the chroma bytes stay at 255 too,
        // since only the Y plane is written below.
        Arrays.fill(nv21, (byte) 255);
        if (text != null) {
            // The 300 by 300 matrix already includes the code's quiet zone, so the encoded text is
            // framed by white on every side.
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (qr.get(x, y)) {
                        // Dark modules become luminance 0 at an offset of 100 across and 50 down.
                        // The preview must therefore be at least 400 wide and 350 tall to keep
                        // every write inside the Y plane.
                        nv21[(y + 50) * size.width + x + 100] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void qrCodeOpensThatUserOnceAndAFrameWithoutCodeKeepsScanning() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The camera is read reflectively from a field named "camera", so renaming that field
        // breaks this test.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        // A blank frame must start nothing and leave the activity open, which means a failed
        // decode keeps the scanner running.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // This frame carries a username; the decoded text is expected as both the username and
        // nickname extras of AddFriendDetailActivity, and the capture screen must be finishing.
        shadowOf(camera).invokePreviewCallback(frame(camera, "lisi"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddFriendDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("lisi", intent.getStringExtra("username"));
        assertEquals("lisi", intent.getStringExtra("nickname"));
        assertTrue(activity.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(camera, "lisi")); // onPause 之前又来一帧
        // A null here proves that a decode after the first match starts no second screen, so one
        // scan opens the user only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** 通讯录：电话号码表的查询返回 cursor */
    public static class Contacts extends ContentProvider {
        /**
         * The test adds rows before the activity is built, and this one shared cursor is what
         * every query for the phone table receives.
         */
        final MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});

        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The Uri comparison is exact, so a query whose path or parameters differ from
            // Phone.CONTENT_URI gets null.
            return uri.equals(Phone.CONTENT_URI) ? cursor : null;
        }

        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues values) { return null; }

        public int delete(Uri uri, String where, String[] args) { return 0; }

        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * The provider and the permission state must be set before setup(), because the activity is
     * created and starts loading inside this method.
     */
    private MainActivity phoneContacts(boolean granted, Contacts provider) {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        if (granted) app.grantPermissions(READ_CONTACTS); else app.denyPermissions(READ_CONTACTS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void contactsInPinyinOrderWithLettersAndTapInvitesBySms() {
        Contacts provider = new Contacts();
        String[] names = {"张三", "Alice", "赵六", "李四", "王五"};
        // Rows 0 to 4 get the five names; rows 5 to 19 get "0"+i, that is "05" to "019". Numbers
        // run from 13800000010 to 13800000029, so row i has 138000000 followed by 10+i.
        for (int i = 0; i < 20; i++) { // 另有 15 个数字开头的（归 #），列表可以滚动
            provider.cursor.addRow(new Object[]{i < 5 ? names[i] : "0" + i, "138000000" + (10 + i)});
        }
        MainActivity activity = phoneContacts(true, provider);
        ListView list = activity.findViewById(R.id.lv_contacts);
        // The expected first six rows are the Latin name, then the Chinese names in pinyin order
        // (li, wang, zhang, zhao), then "05", the first digit-led name.
        String[] order = {"Alice", "李四", "王五", "张三", "赵六", "05"};
        String letters = "";
        for (int i = 0; i < order.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(order[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
            TextView catalog = row.findViewById(R.id.catalog);
            // A row shows its catalog letter only when it starts a group, otherwise "-" is
            // recorded. The result is "ALWZ-#": the second Z name shares its group with the first.
            letters += catalog.getVisibility() == View.VISIBLE ? catalog.getText() : "-";
        }
        assertEquals("ALWZ-#", letters);
        View sideBar = activity.findViewById(R.id.sidrbar);
        // A y of 25.5/27 of the height lands in the middle of slot index 25 of 27 equal slots; the
        // asserted position 3 is the first Z row in the order above.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 25.5f / 27, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getFirstVisiblePosition());
        // Adapter position 1 is the second row, the name at index 3 of names, so cursor row 3
        // gives 138000000 + 13 = 13800000013 as the smsto target.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:13800000013", intent.getDataString());
    }

    @Test
    public void deniedPermissionShowsToastAndEmptyList() {
        Contacts provider = new Contacts();
        provider.cursor.addRow(new Object[]{"张三", "13800000000"});
        MainActivity activity = phoneContacts(false, provider);
        // The activity asked for the permission during setup; its request code is read back, and
        // the denial is delivered by calling onRequestPermissionsResult directly.
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, new String[]{READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有读取通讯录的权限", ShadowToast.getTextOfLatestToast());
        ListView list = activity.findViewById(R.id.lv_contacts);
        // The provider holds a row, yet the list stays empty and tv_empty is shown, so nothing is
        // read without the permission.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        provider.cursor.close();
    }
}
