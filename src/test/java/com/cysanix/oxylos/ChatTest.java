/*
 * Robolectric tests for the chat screens, signed in as zhangsan with lisi saved as a contact named
 * 李四. They cover single and group text chat, hold-to-talk voice, picking a video through a fake
 * MediaStore provider, title-bar navigation, closing on a group-removed broadcast, and the
 * conversation list's order and refresh. Input-menu controls are found by type and label text.
 * Delivery is checked by signing in as the recipient and reading the last message of the
 * conversation with the sender or group.
 */
package com.cysanix.oxylos;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysanix.oxylos.activity.AddGroupActivity;
import com.cysanix.oxylos.activity.AddGroupChatActivity;
import com.cysanix.oxylos.activity.EmChatActivity;
import com.cysanix.oxylos.activity.FriendDetailActivity;
import com.cysanix.oxylos.activity.GrougMemberListActivity;
import com.cysanix.oxylos.activity.ImageGridActivity;
import com.cysanix.oxylos.activity.MainActivity;
import com.cysanix.oxylos.db.DemoDBManager;
import com.cysanix.oxylos.fragment.MessageListFragment;
import com.cysanix.oxylos.utils.Constants;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.domain.EaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Robolectric's application, used for intents, sign-in switches and the group-removed
     * broadcast.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        SignIn.as(app, "zhangsan", "张三");
        // Saving lisi as a contact gives her the nickname 李四 shown in the chat title and the
        // conversation list.
        DemoDBManager.getInstance().saveContact(new EaseUser("lisi", null, "李四"));
    }

    /**
     * Opens a chat with chat type 1 for a single peer or 2 for a group, as the tests below use
     * them, and id as the peer's username or the group id.
     */
    private EmChatActivity chat(int type, String id) {
        return Robolectric.buildActivity(EmChatActivity.class, new Intent(app, EmChatActivity.class)
                .putExtra("chatType", type).putExtra("userId", id)).setup().get();
    }

    /**
     * Depth-first search returning the first view of class c whose text equals text, or the first
     * of that class when text is null. The text check casts to TextView, so a non-null text only
     * suits TextView classes.
     */
    private static <T extends View> T find(View v, Class<T> c, String text) {
        if (c.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c, text);
            if (t != null) return t;
        }
        return null;
    }

    private static View button(Activity a, String text) {
        // Searches only under the input menu, where the send, talk and video controls sit.
        return find(a.findViewById(R.id.input_menu), Button.class, text);
    }

    private static List<String> rows(Activity a) {
        ListView list = find(a.findViewById(R.id.message_list), ListView.class, null);
        List<String> out = new ArrayList<>();
        // Uses each message's string form, which appears as "sender: text", for example "zhangsan:
        // 你好".
        for (int i = 0; i < list.getCount(); i++) out.add(list.getItemAtPosition(i).toString());
        return out;
    }

    private static void send(Activity a, String text) {
        find(a.findViewById(R.id.input_menu), EditText.class, null).setText(text);
        // Taps the button labelled 发送.
        button(a, "发送").performClick();
    }

    private static EMMessage last(String id) {
        // The conversation is keyed by peer username for single chats and by group id for groups.
        return EMClient.getInstance().chatManager().getConversation(id).getLastMessage();
    }

    private static String lastText(String id) {
        return ((EMTextMessageBody) last(id).getBody()).getMessage();
    }

    /**
     * Creates a group named 语文组 with lisi and wangwu; the tests below also count the creator,
     * zhangsan, as a member.
     */
    private static String group() throws Exception {
        return EMClient.getInstance().groupManager().createGroup("语文组", "", new String[]{"lisi", "wangwu"},
                "", new EMGroupOptions()).getGroupId();
    }

    private static Intent next(Activity a, Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife 的防连点要等主线程放开
        Intent i = shadowOf(a).getNextStartedActivity();
        // Also consumes the started intent, so the next call checks the following one.
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void singleChatShowsNickAndHistoryAndSendsTextToThePeer() {
        // Sent before the screen opens, so it must appear as history.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("早", "lisi"));
        EmChatActivity a = chat(1, "lisi");
        assertEquals("李四", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // Whitespace-only text is not sent, which is why only two rows follow.
        send(a, "  ");
        send(a, "你好");
        assertEquals(Arrays.asList("zhangsan: 早", "zhangsan: 你好"), rows(a));
        // From lisi's side, the conversation with zhangsan ends with the new message.
        SignIn.as(app, "lisi", "李四");
        assertEquals("你好", lastText("zhangsan"));
    }

    @Test
    public void groupChatShowsGroupNameAndEveryMemberGetsTheMessage() throws Exception {
        String id = group();
        EmChatActivity a = chat(2, id);
        assertEquals("语文组", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        send(a, "交作业");
        for (String m : new String[]{"lisi", "wangwu"}) {
            // Each member in turn must see the message last in the group conversation.
            SignIn.as(app, m, m);
            assertEquals("交作业", lastText(id));
        }
    }

    @Test
    public void holdingTalkRecordsAndReleasingSendsVoice() {
        EmChatActivity a = chat(1, "lisi");
        View talk = button(a, "按住说话");
        // Pressing the talk button starts recording and shows the recorder overlay.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.voice_recorder).getVisibility());
        // Moves the clock forward three seconds so the recorded length comes out as 3.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 0, 0, 0));
        EMVoiceMessageBody body = (EMVoiceMessageBody) last("lisi").getBody();
        assertEquals(3, body.getLength());
        assertTrue(body.getLocalUrl().endsWith(".amr"));
        // The voice row shows its length in seconds after the 语音 tag.
        assertEquals(Arrays.asList("zhangsan: [语音] 3\""), rows(a));
    }

    /** MediaStore 的视频表 */
    public static class Videos extends ContentProvider {
        /**
         * Static rows so a test can fill them before the chat screen queries. They persist across
         * tests unless cleared.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            // Columns are the file path, duration in milliseconds, and display name; every query
            // returns all rows whatever its arguments.
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "duration", "_display_name"});
            for (Object[] r : ROWS) c.addRow(r);
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** 点视频项，打开选择页，做 choose（可为空），把结果交回聊天页；返回网格里的视频数 */
    private int pick(EmChatActivity a, boolean choose) {
        // Tapping the video item starts the picker for a result.
        button(a, "视频").performClick();
        // Peeking leaves the intent queued, so next below can still consume and check it.
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        ImageGridActivity g = Robolectric.buildActivity(ImageGridActivity.class, request).setup().get();
        // The grid is the root view of the picker's first fragment.
        GridView grid = (GridView) g.getSupportFragmentManager().getFragments().get(0).getView();
        int count = grid.getCount();
        // Clicking the first item picks it; pressing back cancels. Either path must finish the
        // picker.
        if (choose) grid.performItemClick(null, 0, 0);
        else g.onBackPressed();
        assertTrue(g.isFinishing());
        // Hands the picker's result code and data back to the chat screen, since Robolectric does
        // not deliver results itself.
        shadowOf(a).receiveResult(next(a, ImageGridActivity.class), shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        return count;
    }

    @Test
    public void videoItemPicksFromTheDeviceVideosAndSendsIt() {
        // Registered under the authority "media", so the picker's MediaStore queries reach Videos.
        Robolectric.setupContentProvider(Videos.class, "media");
        Videos.ROWS.add(new Object[]{"/sdcard/a.mp4", 5000, "a.mp4"});
        EmChatActivity a = chat(1, "lisi");
        assertEquals(1, pick(a, true));
        EMVideoMessageBody body = (EMVideoMessageBody) last("lisi").getBody();
        assertEquals("/sdcard/a.mp4", body.getLocalUrl());
        // The 5000 ms duration from the provider is sent as 5 seconds.
        assertEquals(5, body.getDuration());
        Videos.ROWS.clear();
        EMMessage sent = last("lisi");
        assertEquals(0, pick(a, false));
        // Cancelling with an empty grid sends nothing, so the last message is the same object as
        // before.
        assertSame(sent, last("lisi"));
    }

    @Test
    public void titleBarOpensDetailsAndMembersAndGroupRemoveCloses() throws Exception {
        EmChatActivity a = chat(1, "lisi");
        // In a single chat, the info icon opens the friend's details with the chat flag, the add
        // icon opens group-chat creation with the peer, and back closes the screen.
        a.findViewById(R.id.iv_look).performClick();
        Intent i = next(a, FriendDetailActivity.class);
        assertEquals("lisi", i.getStringExtra("username"));
        assertTrue(i.getBooleanExtra("chat", false));
        a.findViewById(R.id.iv_add_group).performClick();
        assertEquals(Arrays.asList("lisi"), next(a, AddGroupChatActivity.class).getStringArrayListExtra("list"));
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());

        String id = group();
        List<String> members = Arrays.asList("zhangsan", "lisi", "wangwu");
        a = chat(2, id);
        // In a group chat, the info icon opens the member list with the title, id and members,
        // creator first.
        a.findViewById(R.id.iv_look).performClick();
        i = next(a, GrougMemberListActivity.class);
        assertEquals(Arrays.asList("语文组", id, members),
                Arrays.asList(i.getStringExtra("title"), i.getStringExtra("id"), i.getStringArrayListExtra("list")));
        a.findViewById(R.id.iv_add_group).performClick();
        i = next(a, AddGroupActivity.class);
        // The add icon opens member adding with the flag set, the group id and the current
        // members.
        assertTrue(i.getBooleanExtra("flag", false));
        assertEquals(Arrays.asList(id, members), Arrays.asList(i.getStringExtra("id"), i.getStringArrayListExtra("list")));
        app.sendBroadcast(new Intent(Constants.GROUP_REMOVE));
        // Delivers the broadcast, which closes the open group chat.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    private static void say(String to, String text, boolean group) throws InterruptedException {
        EMMessage m = EMMessage.createTxtSendMessage(text, to);
        // Group messages must be marked GroupChat so they go to the group id rather than a user.
        if (group) m.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(m);
        Thread.sleep(5); // 消息时间取自真实时钟，隔开几毫秒
    }

    private static List<String> names(ListView l) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) l.getItemAtPosition(i);
            // Each row is a map holding the conversation's display name and last message text.
            out.add(row.get("name") + ":" + row.get("message"));
        }
        return out;
    }

    @Test
    public void conversationsPageListsNewestFirstRefreshesAndOpensTheChat() throws Exception {
        String id = group();
        // Sent in the order a, b, c, so c is the newest.
        say("lisi", "a", false);
        say(id, "b", true);
        say("wangwu", "c", false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.rb_main_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment message = c.get().getSupportFragmentManager().getFragments().get(2);
        ListView list = ((MessageListFragment) message.getChildFragmentManager().getFragments().get(0)).getListView();
        // Newest first. A saved contact shows its nickname (李四), an unsaved user shows the
        // username (wangwu), and a group shows its name.
        assertEquals(Arrays.asList("wangwu:c", "语文组:b", "李四:a"), names(list));
        // The screen is stopped while a new message arrives; on return it refreshes and lisi moves
        // to the top.
        c.pause().stop();
        say("lisi", "d", false);
        c.restart().start().resume();
        assertEquals(Arrays.asList("李四:d", "wangwu:c", "语文组:b"), names(list));
        // Row 0 opens the single chat with lisi; row 2 opens the group chat.
        list.performItemClick(null, 0, 0);
        Intent i = next(c.get(), EmChatActivity.class);
        assertEquals(Arrays.asList(1, "lisi"), Arrays.asList(i.getIntExtra("chatType", 0), i.getStringExtra("userId")));
        list.performItemClick(null, 2, 0);
        i = next(c.get(), EmChatActivity.class);
        assertEquals(Arrays.asList(2, id), Arrays.asList(i.getIntExtra("chatType", 0), i.getStringExtra("userId")));
    }
}
