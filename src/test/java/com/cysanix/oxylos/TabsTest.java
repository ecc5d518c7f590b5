/*
 * Exercises MainActivity after SignIn.as. It covers the bottom radio buttons and the vp_main
 * ViewPager, the web pages in fragments 0, 1 and 3, the message fragment's inner pager and popup
 * menu, and the camera permission flow for scanning. Each test starts from a fresh sign-in and a
 * new activity built in start(). Pages are found by the "android:switcher:<pager id>:<position>"
 * tag that FragmentPagerAdapter assigns, so page(i) returns null for a page not yet created, and
 * the helpers built on it then throw.
 */
package com.cysanix.oxylos;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.cysanix.oxylos.activity.AddFriendActivity;
import com.cysanix.oxylos.activity.AddGroupActivity;
import com.cysanix.oxylos.activity.EmChatActivity;
import com.cysanix.oxylos.activity.GroupListActivity;
import com.cysanix.oxylos.activity.MainActivity;
import com.cysanix.oxylos.db.DemoDBManager;
import com.cysanix.oxylos.utils.SharedPreferencesUtil;
import com.cysanix.oxylos.zxing.CaptureActivity;
import com.hyphenate.easeui.domain.EaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String url;
    private MainActivity main;

    @Before
    public void start() {
        SignIn.as(app, "zhangsan", "张三");
        url = SignIn.server().url();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Idling after the click lets the pager switch and any posted work run before the test
     * inspects it.
     */
    private void tab(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page(int i) {
        // For the message page this tag is "android:switcher:" + the vp_main id + ":2".
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + i);
    }

    private WebView web(int i) {
        // Every web page uses the same wb_home id, so the page index alone selects which WebView
        // is returned.
        return page(i).getView().findViewById(R.id.wb_home);
    }

    private ViewPager inner() {
        return page(2).getView().findViewById(R.id.vp_message);
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tabsAndPagerStayInStepAndPagesLoadWhenFirstShown() {
        ViewPager pager = main.findViewById(R.id.vp_main);
        tab(R.id.rb_main_dynamic);
        assertEquals(1, pager.getCurrentItem());
        // While the pager shows page 1, page 2 already exists, but its inner pager has no adapter;
        // that content is filled in only when the message tab is first shown.
        assertNull(inner().getAdapter());
        tab(R.id.rb_main_message);
        PagerAdapter loaded = inner().getAdapter();
        assertNotNull(loaded);
        // Moving the pager must check the matching radio button, keeping tabs and pages in step in
        // both directions.
        pager.setCurrentItem(3);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_mine)).isChecked());
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_message)).isChecked());
        // assertSame shows that returning to the message page reuses its adapter instead of
        // building a new one.
        assertSame(loaded, inner().getAdapter());
    }

    @Test
    public void homeLoadsSavedUrlAndReloadsOnHomeRefresh() {
        // The home page starts on the /home URL that SignIn.as saved.
        assertEquals(url + "/home", shadowOf(web(0)).getLastLoadedUrl());
        SharedPreferencesUtil.saveHtml(app, url + "/home?v=2", url + "/blog", url + "/center", "", "");
        // The homeRefresh broadcast makes the page reload from the preference, so it picks up the
        // newly saved ?v=2 URL.
        app.sendBroadcast(new Intent("homeRefresh"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url + "/home?v=2", shadowOf(web(0)).getLastLoadedUrl());
    }

    @Test
    public void homeUsernameLinksOpenChatsAndOtherLinksLoadInPlace() throws Exception {
        WebView web = web(0);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // A link to the signed-in user's own name is consumed (true), shows the chat_myself toast
        // and opens no screen.
        assertTrue(client.shouldOverrideUrlLoading(web, url + "/home?username=zhangsan"));
        assertEquals(app.getString(R.string.chat_myself), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // Once the user is saved as a local contact, the link opens EmChatActivity at once, with
        // chatType 1 and that user as userId.
        DemoDBManager.getInstance().saveContact(new EaseUser("lisi", null, "李四"));
        client.shouldOverrideUrlLoading(web, url + "/home?username=lisi");
        Intent chat = next();
        assertEquals(EmChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertEquals("lisi", chat.getStringExtra("userId"));
        client.shouldOverrideUrlLoading(web, url + "/home?username=wangwu");
        // For a username not saved locally the chat opens only after background work, hence the
        // wait. The chat screen's title then shows the nickname obtained for that user.
        SignIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        chat = next();
        assertEquals("wangwu", chat.getStringExtra("userId"));
        EmChatActivity a = Robolectric.buildActivity(EmChatActivity.class, chat).setup().get();
        assertEquals("王五", ((android.widget.TextView) a.findViewById(R.id.tv_title)).getText().toString());
        client.shouldOverrideUrlLoading(web, url + "/blog");
        // A link without a username loads inside the same WebView.
        assertEquals(url + "/blog", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void leavingHomeWhileAChatUserIsFetchedOpensNothingAndDoesNotCrash() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] crash = {null};
        // The default handler is swapped so that an exception on a background thread is recorded
        // instead of being lost; the original handler is restored after the wait.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        // A separate controller lets the test destroy this activity, and main is replaced so that
        // web(0) and next() refer to it.
        ActivityController<MainActivity> leaving = Robolectric.buildActivity(MainActivity.class).setup();
        main = leaving.get();
        // The socket listens on loopback with a backlog of 1 and never answers. If no request
        // arrives within 10 seconds, accept() throws SocketTimeoutException and fails the test.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            slow.setSoTimeout(10000);
            System.setProperty("oxylos.server", "http://127.0.0.1:" + slow.getLocalPort());
            shadowOf(web(0)).getWebViewClient().shouldOverrideUrlLoading(web(0), url + "/home?username=chenqi");
            Socket request = slow.accept(); // 资料请求发出后离开
            leaving.destroy();
            // Closing the accepted socket makes the pending request fail only after the activity
            // has been destroyed.
            request.close();
        } finally {
            // The property is restored in finally because server() sets it only once per JVM.
            System.setProperty("oxylos.server", url);
        }
        // One second gives the failing request time to finish and any crash time to reach the
        // handler.
        Thread.sleep(1000);
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertNull(crash[0]);
        assertNull(next());
    }

    @Test
    public void dynamicAndMineLoadBlogAndCenter() {
        tab(R.id.rb_main_dynamic);
        assertEquals(url + "/blog", shadowOf(web(1)).getLastLoadedUrl());
        tab(R.id.rb_main_mine);
        assertEquals(url + "/center", shadowOf(web(3)).getLastLoadedUrl());
    }

    private PopupWindow popup() {
        page(2).getView().findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife 的防连点要等主线程放开
        // The popup is taken from the application shadow as the most recently shown one.
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void messageTabRadiosFollowInnerPagerAndPopupEntriesOpenScreens() {
        tab(R.id.rb_main_message);
        page(2).getView().findViewById(R.id.rb_friends).performClick();
        assertEquals(1, inner().getCurrentItem());
        inner().setCurrentItem(0);
        assertTrue(((RadioButton) page(2).getView().findViewById(R.id.rb_message)).isChecked());
        // Each of the four entries must start its screen and dismiss the popup, so the loop opens
        // a fresh popup every time.
        int[] ids = {R.id.pop_one, R.id.pop_two, R.id.pop_three, R.id.pop_four};
        Class<?>[] screens = {AddFriendActivity.class, AddGroupActivity.class, GroupListActivity.class,
                com.cysanix.oxylos.sortlistview.MainActivity.class};
        for (int i = 0; i < ids.length; i++) {
            PopupWindow p = popup();
            assertTrue(p.isShowing());
            p.getContentView().findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
            assertFalse(p.isShowing());
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PopupWindow p = popup();
        // With the camera already granted, the scan entry opens CaptureActivity at once but leaves
        // the popup showing.
        p.getContentView().findViewById(R.id.pop_scan).performClick();
        assertEquals(CaptureActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(p.isShowing());
    }

    @Test
    public void scanWithoutCameraAsksThenToastsDenialOnceOrOpens() {
        tab(R.id.rb_main_message);
        // The first round answers denied and the second granted, each answered through the result
        // of its own permission request.
        for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            popup().getContentView().findViewById(R.id.pop_scan).performClick();
            Intent request = next(); // 系统的权限请求，答复也像系统那样送回
            assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
            // The grant is set in the shadow before the result is delivered, so any permission
            // check the activity makes at that point already passes.
            if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
            // The count stays at 1 after both rounds: only the denial shows the toast, and the
            // granted round adds none.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        }
        // The denied round started nothing beyond its request, so CaptureActivity, started by the
        // granted round, is the only screen left.
        assertEquals(CaptureActivity.class.getName(), next().getComponent().getClassName());
        assertNull(next());
    }
}
