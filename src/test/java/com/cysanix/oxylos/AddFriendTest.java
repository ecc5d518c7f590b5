/*
 * Robolectric tests for finding and adding friends while signed in as zhangsan. They cover opening
 * the search screen from the main screen's popup, keyword search, a user's profile, sending a
 * request with a reason, a refused request, and an unreachable server. Searches and requests
 * finish off the main thread. The helpers therefore idle the main looper after clicks and wait
 * either for a condition or for the latest dialog to close before asserting.
 */
package com.cysanix.oxylos;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysanix.oxylos.activity.AddFriendActivity;
import com.cysanix.oxylos.activity.AddFriendDetailActivity;
import com.cysanix.oxylos.activity.MainActivity;
import com.cysanix.oxylos.db.InviteMessgeDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {

    /**
     * Robolectric's application, used as the context for intents, strings, sign-in and the invite
     * store.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // Runs before each test, so every test starts signed in as zhangsan, the sender of the
        // requests below.
        SignIn.as(app, "zhangsan", "张三");
    }

    /**
     * Builds a fresh row view for each adapter position and reads its name text, so it also sees
     * rows that are not laid out on screen.
     */
    static List<String> rows(ListView lv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            names.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    // ButterKnife 的防抖点击要等主线程处理完才恢复
    static void click(View v) {
        v.performClick();
        // Idling also runs any UI work the click posted, so its effects are visible to the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types the keyword into the search box, then taps the search icon.
     */
    private static void search(AddFriendActivity a, String keyword) {
        ((EditText) a.findViewById(R.id.ed_search)).setText(keyword);
        click(a.findViewById(R.id.iv_search));
    }

    static void settle() throws Exception {
        // Waits for the most recent dialog, the one a request shows while loading, to be
        // dismissed. It assumes a dialog has been shown, since getLatestDialog is null otherwise.
        SignIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private AddFriendDetailActivity detail(String username, String nickname) throws Exception {
        // Uses the same three extras a search row click sends, with an empty avatar.
        Intent intent = new Intent(app, AddFriendDetailActivity.class)
                .putExtra("username", username).putExtra("nickname", nickname).putExtra("image", "");
        AddFriendDetailActivity a = Robolectric.buildActivity(AddFriendDetailActivity.class, intent).setup().get();
        // Waits for the profile request to finish so the fields are filled before the caller
        // asserts.
        settle();
        return a;
    }

    @Test
    public void popupOpensSearchEmptyKeywordWarnsKeywordListsAndReplacesAndRowOpensProfile() throws Exception {
        // Path to the search screen: the message tab, then the more button, then the first popup
        // item.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_main_message));
        click(main.findViewById(R.id.iv_more));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_one));
        // Robolectric records the started intent without launching it, so the search screen is
        // built from that intent here.
        Intent opened = shadowOf(main).getNextStartedActivity();
        AddFriendActivity a = Robolectric.buildActivity(AddFriendActivity.class, opened).setup().get();
        ListView lv = a.findViewById(R.id.lv_search);

        search(a, "");
        assertEquals(app.getString(R.string.message_pup_one_hint), ShadowToast.getTextOfLatestToast());
        // No dialog has appeared yet, which shows the empty keyword sent no request.
        assertNull(ShadowDialog.getLatestDialog());

        search(a, "li");
        // Results arrive asynchronously, so this waits for rows before comparing them.
        SignIn.waitFor(() -> lv.getCount() > 0);
        assertEquals(Arrays.asList("李四", "赵六", "Alice"), rows(lv));
        search(a, "王");
        // A new search replaces the earlier rows instead of appending; "王" leaves a single row.
        SignIn.waitFor(() -> rows(lv).size() == 1);
        assertEquals(Arrays.asList("王五"), rows(lv));
        search(a, "nobody");
        // No rows will arrive to wait on, so this waits for the loading dialog to close instead.
        settle();
        assertEquals(0, rows(lv).size());

        search(a, "bob");
        SignIn.waitFor(() -> rows(lv).size() == 1);
        // Tapping the only row opens the profile with the user's name as both username and
        // nickname, plus an avatar address.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddFriendDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bob", next.getStringExtra("username"));
        assertEquals("bob", next.getStringExtra("nickname"));
        assertTrue(next.getStringExtra("image").endsWith("/avatar.png?u=bob"));
    }

    @Test
    public void profileShowsDetailWithGenderIconAndUnknownUserShowsServerMessage() throws Exception {
        // Each case gives username, nickname and expected gender text. icons holds the matching
        // gender icon, where an empty gender shows the same icon as "男".
        String[][] cases = {{"lisi", "李四", "女"}, {"zhaoliu", "赵六", ""}, {"wangwu", "王五", "男"}};
        int[] icons = {R.mipmap.woman, R.mipmap.man, R.mipmap.man};
        for (int i = 0; i < cases.length; i++) {
            AddFriendDetailActivity a = detail(cases[i][0], cases[i][1]);
            assertEquals(cases[i][1], ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(cases[i][2], ((TextView) a.findViewById(R.id.tv_person_sex)).getText().toString());
            ImageView sex = a.findViewById(R.id.iv_sex);
            assertEquals(icons[i], shadowOf(sex.getDrawable()).getCreatedFromResId());
        }
        // Opens lisi's profile again to check age, signature and address.
        AddFriendDetailActivity a = detail("lisi", "李四");
        assertEquals("21", ((TextView) a.findViewById(R.id.tv_person_brith)).getText().toString());
        assertEquals("今天也要加油", ((TextView) a.findViewById(R.id.tv_person_sign)).getText().toString());
        assertEquals("上海", ((TextView) a.findViewById(R.id.tv_person_address)).getText().toString());

        // An unknown username yields the server's error text as a toast.
        detail("nobody", "nobody");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps add, types the reason into the dialog's text field, and presses the positive button.
     * Returns that dialog.
     */
    private AlertDialog reasonDialog(AddFriendDetailActivity a, String reason) {
        click(a.findViewById(R.id.tv_add_person));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(reason);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return dialog;
    }

    @Test
    public void requestNeedsReasonThenReachesInvitedUser() throws Exception {
        AddFriendDetailActivity a = detail("lisi", "李四");
        // An empty reason is refused with a hint toast and the profile stays open.
        reasonDialog(a, "");
        assertEquals(app.getString(R.string.add_friend_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        reasonDialog(a, "我是张三");
        // A successful request closes the profile, followed by the success toast.
        SignIn.waitFor(a::isFinishing);
        assertEquals(app.getString(R.string.add_suss), ShadowToast.getTextOfLatestToast());

        // Signing in as lisi opens her local invite store, which should hold exactly one invite
        // from zhangsan with the reason typed above.
        SignIn.as(app, "lisi", "李四");
        InviteMessgeDao dao = new InviteMessgeDao(app);
        assertEquals(1, dao.getMessagesList().size());
        assertEquals("zhangsan", dao.getMessagesList().get(0).getFrom());
        assertEquals("我是张三", dao.getMessagesList().get(0).getReason());
    }

    @Test
    public void requestTheChatServerRefusesShowsAddFail() throws Exception {
        // Adding oneself is refused by the chat server; add_fail is shown and the profile stays
        // open.
        AddFriendDetailActivity a = detail("zhangsan", "张三");
        reasonDialog(a, "加我自己");
        SignIn.waitFor(() -> app.getString(R.string.add_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void searchWithServerDownShowsTimeoutAndScreenStaysUsable() throws Exception {
        AddFriendActivity a = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_search);
        // The configured server address is saved so it can be restored afterward.
        String server = System.getProperty("oxylos.server");
        // Binds a free loopback port and closes it when the block ends, so that address has no
        // listener and connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            System.setProperty("oxylos.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            search(a, "li");
            settle();
            assertEquals(app.getString(R.string.request_outtime), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally so the rest of this test and later tests reach the real server
            // even if an assertion fails.
            System.setProperty("oxylos.server", server);
        }
        assertFalse(a.isFinishing());
        // With the server restored, a new search on the same screen succeeds, showing the timeout
        // left the screen usable.
        search(a, "bob");
        SignIn.waitFor(() -> rows(lv).size() == 1);
    }
}
