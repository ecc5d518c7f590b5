/*
 * Robolectric tests for the friends tab in MainActivity, the pending-request list and the friend
 * profile screen, run against the chat SDK client. Each test first switches between user accounts
 * to set up contacts and invitations on the server, then opens the screens. befriend builds
 * contacts, and openFriends opens the friends tab and stores the activity and its ListView in
 * fields. tapFriend reads those fields, so openFriends must run first. Each test waits with
 * SignIn.waitFor for the asynchronous list loads before it checks row text, started intents, the
 * local contact store and toasts.
 */
package com.cysanix.oxylos;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cysanix.oxylos.activity.ApplyedFriendListActivity;
import com.cysanix.oxylos.activity.EmChatActivity;
import com.cysanix.oxylos.activity.FriendDetailActivity;
import com.cysanix.oxylos.activity.MainActivity;
import com.cysanix.oxylos.db.DemoDBManager;
import com.cysanix.oxylos.db.InviteMessage;
import com.cysanix.oxylos.db.InviteMessgeDao;
import com.cysanix.oxylos.fragment.FriendsListFragment;
import com.cysanix.oxylos.model.ApplyedBean;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.cysanix.oxylos.AddFriendTest.click;
import static com.cysanix.oxylos.AddFriendTest.rows;
import static com.cysanix.oxylos.AddFriendTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * The string resources are read from this to get the expected toast and reason texts, and it
     * is passed to SignIn.as on every account switch.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openFriends and read by tapFriend and the tests; both fields stay null until
     * openFriends runs.
     */
    private MainActivity main;
    private ListView friends;

    /**
     * Called before each EMClient call so that the call is made as that user; the same user name
     * is passed as both arguments to SignIn.as.
     */
    private void as(String user) {
        SignIn.as(app, user, user);
    }

    /**
     * For each other user in turn, me sends a request and the other user accepts it, so me gains
     * one contact per name. The account left active is the last other user, so callers must switch
     * back before acting as me; openFriends does this.
     */
    private void befriend(String me, String... others) throws Exception {
        for (String other : others) {
            as(me);
            EMClient.getInstance().contactManager().addContact(other, "hi");
            as(other);
            EMClient.getInstance().contactManager().acceptInvitation(me);
        }
    }

    // MainActivity → 消息 → 好友页
    private void openFriends(String me) throws Exception {
        // The sign-in comes before the activity is built, so MainActivity starts under this user.
        as(me);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The friends list is only looked up after both the message tab and the friends sub-tab
        // have been clicked.
        click(main.findViewById(R.id.rb_main_message));
        click(main.findViewById(R.id.rb_friends));
        // Index 2 of the activity's fragments is taken as the message page. Its child fragments
        // are scanned for a FriendsListFragment, and if several match, the last one wins.
        Fragment message = main.getSupportFragmentManager().getFragments().get(2);
        for (Fragment f : message.getChildFragmentManager().getFragments()) {
            if (f instanceof FriendsListFragment) {
                friends = ((FriendsListFragment) f).getListView();
            }
        }
        // If no FriendsListFragment was found, friends is still null and this line throws.
        assertTrue(friends.isShown());
    }

    private Intent tapFriend(int row) {
        // Position row + 1 skips list item 0, which is the new-friends entry, so row 0 is the
        // first contact. The next started activity is null if the click started nothing.
        friends.performItemClick(null, row + 1, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void friendsListShowsContactsWithProfilesSavesThemAndTapOpensProfile() throws Exception {
        befriend("zhangsan", "lisi", "wangwu");
        openFriends("zhangsan");
        // Three items: the new-friends entry plus lisi and wangwu, shown by nickname.
        SignIn.waitFor(() -> friends.getCount() == 3);
        assertEquals(Arrays.asList("新的朋友", "李四", "王五"), rows(friends));
        // Loading the list also stores nicknames and avatar URLs in DemoDBManager. Only the
        // ?u=<user> suffix of the avatar is checked.
        assertEquals("王五", DemoDBManager.getInstance().getNick("wangwu"));
        assertTrue(DemoDBManager.getInstance().getContact("lisi").getAvatar().endsWith("?u=lisi"));

        // Row 0 is lisi; the intent carries the username, nickname and image extras that
        // FriendDetailActivity reads.
        Intent intent = tapFriend(0);
        assertEquals(FriendDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("lisi", intent.getStringExtra("username"));
        assertEquals("李四", intent.getStringExtra("nickname"));
        assertTrue(intent.getStringExtra("image").endsWith("?u=lisi"));
    }

    private View button(ListView lv, int row, int id) {
        // Builds a fresh row view from the adapter on every call, so it reflects the adapter's
        // data at that position now. Clicking it runs the listeners the adapter attached.
        return lv.getAdapter().getView(row, null, lv).findViewById(id);
    }

    @Test
    public void requestsReachListAndAreAcceptedDeclinedOrDismissed() throws Exception {
        // zhangsan sends requests to chenqi and zhaoliu; chenqi accepts and zhaoliu declines, so
        // both become answered entries.
        as("zhangsan");
        EMClient.getInstance().contactManager().addContact("chenqi", "hi");
        EMClient.getInstance().contactManager().addContact("zhaoliu", "hi");
        as("chenqi");
        EMClient.getInstance().contactManager().acceptInvitation("zhangsan");
        as("zhaoliu");
        EMClient.getInstance().contactManager().declineInvitation("zhangsan");
        // Three more users send zhangsan a request with a reason text; these stay pending.
        for (String from : new String[]{"lisi", "wangwu", "bob"}) {
            as(from);
            EMClient.getInstance().contactManager().addContact("zhangsan", "我是" + from);
        }
        openFriends("zhangsan");
        // Count 2 is the entry row plus chenqi, the only accepted contact.
        SignIn.waitFor(() -> friends.getCount() == 2);
        // Position 0 is the entry row; its click starts the request list, and that activity is
        // built from the started intent.
        friends.performItemClick(null, 0, 0);
        ApplyedFriendListActivity a = Robolectric.buildActivity(ApplyedFriendListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        ListView lv = a.findViewById(R.id.lv_applyed_friend);
        // The rows run in reverse order of the events above: the three pending requests newest
        // first, then zhaoliu's refusal, then chenqi's acceptance.
        assertEquals(Arrays.asList("bob", "王五", "李四", "赵六", "陈七"), rows(lv));
        String[] reasons = {"我是bob", "我是wangwu", "我是lisi",
                app.getString(R.string.applyed_refuse), app.getString(R.string.applyed_agree)};
        for (int i = 0; i < reasons.length; i++) {
            assertEquals(reasons[i], ((TextView) button(lv, i, R.id.tv_reason)).getText().toString());
            // Rows 0 to 2 are pending and show agree and refuse; the answered rows show only the
            // acknowledge button, and their reason column holds the refuse or agree string.
            boolean pending = i < 3;
            assertEquals(pending, button(lv, i, R.id.tv_agree).getVisibility() == View.VISIBLE);
            assertEquals(pending, button(lv, i, R.id.tv_refuse).getVisibility() == View.VISIBLE);
            assertEquals(!pending, button(lv, i, R.id.tv_know).getVisibility() == View.VISIBLE);
        }
        assertTrue(((ApplyedBean) lv.getAdapter().getItem(2)).getAvatar().endsWith("?u=lisi"));

        // Agreeing to lisi (row 2) removes that row, so 5 rows become 4. It also adds lisi to the
        // friends list of MainActivity, which is still alive from openFriends.
        button(lv, 2, R.id.tv_agree).performClick();
        settle();
        SignIn.waitFor(() -> friends.getCount() == 3);
        // subList(1, 3) skips the entry row.
        assertEquals(Arrays.asList("陈七", "李四"), rows(friends).subList(1, 3));
        assertEquals(Arrays.asList("bob", "王五", "赵六", "陈七"), rows(lv));

        // Refusing wangwu (row 1) leaves bob, zhaoliu, chenqi. The next click therefore targets
        // chenqi at row 2, and acknowledging removes that row, so only two remain.
        button(lv, 1, R.id.tv_refuse).performClick();
        settle();
        button(lv, 2, R.id.tv_know).performClick();
        settle();
        assertEquals(Arrays.asList("bob", "赵六"), rows(lv));

        // bob 的申请已在别处处理，服务器上不再有
        EMClient.getInstance().contactManager().declineInvitation("bob");
        // The accept call fails, so the add_fail toast is shown and the row is kept.
        button(lv, 0, R.id.tv_agree).performClick();
        assertEquals(app.getString(R.string.add_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("bob", "赵六"), rows(lv));
        // The server side is checked as each requester: lisi's only contact is zhangsan, and
        // wangwu's first stored invite message has the BEREFUSED status.
        as("lisi");
        assertEquals(Arrays.asList("zhangsan"), EMClient.getInstance().contactManager().getAllContactsFromServer());
        as("wangwu");
        assertEquals(InviteMessage.InviteMessageStatus.BEREFUSED, new InviteMessgeDao(app).getMessagesList().get(0).getStatus());
    }

    /**
     * Lets pending work settle before returning, so the profile fields are filled in.
     */
    private FriendDetailActivity detail(Intent intent) throws Exception {
        FriendDetailActivity d = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
        settle();
        return d;
    }

    private void confirmDelete(FriendDetailActivity d) {
        // Assumes the delete click opened an AlertDialog; if it did not, the cast or getButton
        // fails.
        click(d.findViewById(R.id.tv_delete_person));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void profileDeleteReloadsListAndRefusedDeleteShowsFail() throws Exception {
        befriend("zhangsan", "lisi");
        openFriends("zhangsan");
        SignIn.waitFor(() -> friends.getCount() == 2);
        Intent intent = tapFriend(0);
        FriendDetailActivity d = detail(intent);
        assertEquals("李四", ((TextView) d.findViewById(R.id.tv_name)).getText().toString());
        // Sex, age and address come from lisi's loaded profile.
        assertEquals("女", ((TextView) d.findViewById(R.id.tv_person_sex)).getText().toString());
        assertEquals("21", ((TextView) d.findViewById(R.id.tv_person_brith)).getText().toString());
        assertEquals("上海", ((TextView) d.findViewById(R.id.tv_person_address)).getText().toString());

        confirmDelete(d);
        // A successful delete sets result code 33 and finishes the profile. Handing that result
        // back to MainActivity makes the friends list reload down to the entry row alone.
        assertEquals(33, shadowOf(d).getResultCode());
        assertTrue(d.isFinishing());
        shadowOf(main).receiveResult(intent, 33, null);
        SignIn.waitFor(() -> friends.getCount() == 1);

        // Deleting a contact that is already gone shows the delete_fail toast, and the profile
        // stays open.
        FriendDetailActivity again = detail(intent);
        confirmDelete(again);
        assertEquals(app.getString(R.string.delete_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void sendMessageOpensSingleChatAndChatModeHidesButtons() throws Exception {
        as("zhangsan");
        // An empty image extra is enough to open the profile.
        Intent intent = new Intent(app, FriendDetailActivity.class).putExtra("username", "wangwu")
                .putExtra("nickname", "王五").putExtra("image", "");
        FriendDetailActivity d = detail(intent);
        click(d.findViewById(R.id.tv_send_msg));
        Intent chat = shadowOf(d).getNextStartedActivity();
        assertEquals(EmChatActivity.class.getName(), chat.getComponent().getClassName());
        // chatType 1 opens a single chat, with the friend's username as userId; the group list in
        // GroupsTest passes 2.
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertEquals("wangwu", chat.getStringExtra("userId"));
        // Sending a message also finishes the profile.
        assertTrue(d.isFinishing());

        // When the chat extra is true, both the send and delete buttons are hidden.
        FriendDetailActivity c = detail(intent.putExtra("chat", true));
        assertFalse(c.findViewById(R.id.tv_send_msg).isShown());
        assertFalse(c.findViewById(R.id.tv_delete_person).isShown());
    }
}
