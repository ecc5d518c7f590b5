/*
 * Robolectric tests for the group screens: creating a group from a pinyin-sorted friend picker,
 * adding friends to an existing group, starting a group chat from a peer plus picked friends, the
 * joined-group list, and the member list with leave or disband. The setup helpers log in directly
 * through EMClient, acting as different owners and contacts to build state on the server. The app
 * is then signed in as the user under test before an activity is built. The list helpers wait
 * until an adapter is set, then build row views from it and click their checkboxes, so each pick
 * changes adapter state rather than laid-out children. Outcomes are read from toasts, finishing
 * state, started intents and the server's group data.
 */
package com.cysanix.oxylos;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cysanix.oxylos.activity.AddGroupActivity;
import com.cysanix.oxylos.activity.AddGroupChatActivity;
import com.cysanix.oxylos.activity.EmChatActivity;
import com.cysanix.oxylos.activity.GroupListActivity;
import com.cysanix.oxylos.activity.GrougMemberListActivity;
import com.cysanix.oxylos.sortlistview.SideBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Passed to SignIn.as and used as the Context for the intents built here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** me becomes a contact of each of others, in that order; me signed in at the end. */
    private void friends(String me, String... others) throws Exception {
        for (String o : others) {
            // Each pass switches the EMClient account twice: me sends the request and the other
            // user accepts it.
            EMClient.getInstance().login(me, "", null);
            EMClient.getInstance().contactManager().addContact(o, "");
            EMClient.getInstance().login(o, "", null);
            EMClient.getInstance().contactManager().acceptInvitation(me);
        }
        SignIn.as(app, me, me);
    }

    private static EMGroup group(String owner, String name, String... members) throws Exception {
        // The owner stays logged in afterwards, so each test signs the app in again before
        // building screens.
        EMClient.getInstance().login(owner, "", null);
        return EMClient.getInstance().groupManager().createGroup(name, "", members, "", new EMGroupOptions());
    }

    private static ListView loaded(Activity activity, int listId) throws Exception {
        // The adapter is set only after the screen's asynchronous load, but the list it holds may
        // be empty.
        ListView list = activity.findViewById(listId);
        SignIn.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static View row(ListView list, int position) {
        // Returns a new view for that position on each call; the view is not attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.name)).getText().toString();
    }

    private static void check(ListView list, int position) {
        // Clicking the same position twice toggles the selection back off, as the first test
        // relies on.
        row(list, position).findViewById(R.id.checkbox).performClick();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work queued on the main looper, so toasts and UI changes posted by the click
        // are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertMembers(EMGroup group, String... members) {
        // Compares as sets, so order and duplicates do not matter; the owner must be listed along
        // with the others.
        assertEquals(new HashSet<>(Arrays.asList(members)), new HashSet<>(group.getMembers()));
    }

    @Test
    public void createsGroupWithTheFriendsCheckedInPinyinOrder() throws Exception {
        SignIn.as(app, "zhangsan", "张三");
        // With no friends yet, the picker shows the no-friends toast.
        Robolectric.buildActivity(AddGroupActivity.class).setup();
        SignIn.waitFor(() -> "暂无好友".equals(ShadowToast.getTextOfLatestToast()));

        // 服务器顺序 赵六 李四 陈七 Alice bob，列表按拼音 A B C L Z
        friends("zhangsan", "zhaoliu", "lisi", "chenqi", "alice", "bob");
        AddGroupActivity activity = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        ListView list = loaded(activity, R.id.country_lvcountry);
        String[] names = {"Alice", "bob", "陈七", "李四", "赵六"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], name(list, i));
            // Each row shows its own catalog letter, the character of "ABCLZ" at index i; for
            // example, row 3 shows L.
            assertEquals("ABCLZ".substring(i, i + 1),
                    ((TextView) row(list, i).findViewById(R.id.catalog)).getText().toString());
        }
        SideBar bar = activity.findViewById(R.id.sidrbar);
        // The touch point is 11.5/27 of the bar's height, the spot the trailing note marks as L,
        // and the selection moves to row 3, the only L entry.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 11.5f / 27, 0)); // L
        assertEquals(3, list.getSelectedItemPosition());

        // Saving checks the group name first, so with no name only the name toast appears.
        click(activity, R.id.tv_save);
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.ed_group_name)).setText("学习小组");
        // Checking and then unchecking row 0 leaves nothing selected, so saving now stops at the
        // member check.
        check(list, 0);
        check(list, 0);
        click(activity, R.id.tv_save);
        assertEquals("请选择群成员", ShadowToast.getTextOfLatestToast());

        // Picks Alice (row 0) and 李四 (row 3); the new group holds the owner plus those two.
        check(list, 0);
        check(list, 3);
        click(activity, R.id.tv_save);
        // A successful save finishes the picker and starts GroupListActivity.
        SignIn.waitFor(activity::isFinishing);
        assertEquals(GroupListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // This is the only group in this test, so it is the first group the server returns.
        EMGroup group = EMClient.getInstance().groupManager().getJoinedGroupsFromServer().get(0);
        assertEquals("学习小组", group.getGroupName());
        assertMembers(group, "zhangsan", "alice", "lisi");
    }

    @Test
    public void addsOnlyFriendsNotYetInTheGroup() throws Exception {
        friends("zhangsan", "lisi", "wangwu", "alice");
        EMGroup group = group("zhangsan", "小组", "lisi");
        // With flag true plus the group id and its current members, the screen switches to
        // add-to-group mode and hides the name field.
        Intent intent = new Intent(app, AddGroupActivity.class).putExtra("flag", true)
                .putExtra("id", group.getGroupId()).putStringArrayListExtra("list", new ArrayList<>(group.getMembers()));
        AddGroupActivity activity = Robolectric.buildActivity(AddGroupActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ed_group_name).getVisibility());
        ListView list = loaded(activity, R.id.country_lvcountry);
        // lisi is already a member, so only alice and wangwu are offered, with Alice sorted before
        // 王五.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alice", name(list, 0));
        assertEquals("王五", name(list, 1));
        // In this mode saving skips the name check and stops at the member check.
        click(activity, R.id.tv_save);
        assertEquals("请选择群成员", ShadowToast.getTextOfLatestToast());
        check(list, 0);
        check(list, 1);
        click(activity, R.id.tv_save);
        SignIn.waitFor(activity::isFinishing);
        // group.getMembers() now includes both added friends.
        assertMembers(group, "zhangsan", "lisi", "wangwu", "alice");

        // With the updated member list every friend is already in the group, so opening the screen
        // again shows the all-added toast.
        intent.putStringArrayListExtra("list", new ArrayList<>(group.getMembers()));
        Robolectric.buildActivity(AddGroupActivity.class, intent).setup();
        SignIn.waitFor(() -> "好友均已添加".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addGroupChatCreatesGroupWithPeerAndCheckedFriends() throws Exception {
        friends("zhangsan", "lisi", "wangwu", "alice");
        Intent intent = new Intent(app, AddGroupChatActivity.class)
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("lisi")));
        AddGroupChatActivity activity = Robolectric.buildActivity(AddGroupChatActivity.class, intent).setup().get();
        ListView list = loaded(activity, R.id.lv_search);
        // The peer is row 0; after a click its checkbox still reads checked, and its drawable was
        // created from the gray selector resource.
        assertEquals("李四", name(list, 0));
        CheckBox peer = row(list, 0).findViewById(R.id.checkbox);
        peer.performClick();
        assertTrue(peer.isChecked());
        assertEquals(R.drawable.em_checkbox_bg_gray_selector, shadowOf(peer.getButtonDrawable()).getCreatedFromResId());
        // Row 2 is an unchecked friend; the member check below shows it is alice.
        CheckBox other = row(list, 2).findViewById(R.id.checkbox);
        assertFalse(other.isChecked());
        other.performClick();

        // Saving without a name stops at the name toast.
        click(activity, R.id.tv_save_group);
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.ed_group_name)).setText("三人行");
        click(activity, R.id.tv_save_group);
        SignIn.waitFor(activity::isFinishing);
        EMGroup group = EMClient.getInstance().groupManager().getJoinedGroupsFromServer().get(0);
        assertEquals("三人行", group.getGroupName());
        // The members are the creator, the peer and the one friend who was checked.
        assertMembers(group, "zhangsan", "lisi", "alice");
    }

    @Test
    public void groupListOpensChatsCreatesGroupsReloadsAndClosesOnRemove() throws Exception {
        friends("zhangsan", "lisi");
        // Of the three groups, only the two that zhangsan owns or belongs to are listed; the first
        // one, with lisi and wangwu only, is not.
        group("lisi", "别人的群", "wangwu");
        group("zhangsan", "一班", "lisi");
        EMGroup second = group("lisi", "二班", "zhangsan");
        SignIn.as(app, "zhangsan", "张三");
        GroupListActivity activity = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        ListView list = loaded(activity, R.id.lv_group);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("一班", name(list, 0));
        assertEquals("二班", name(list, 1));
        // Position 1 opens the second group's chat: chatType 2, with the group id as userId.
        list.performItemClick(null, 1, 1);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals(second.getGroupId(), chat.getStringExtra("userId"));

        click(activity, R.id.tv_new_friends);
        // The new-group button starts AddGroupActivity for a result, and the picker is built from
        // that intent.
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddGroupActivity adding = Robolectric.buildActivity(AddGroupActivity.class, add).setup().get();
        ListView friends = loaded(adding, R.id.country_lvcountry);
        ((EditText) adding.findViewById(R.id.ed_group_name)).setText("三班");
        check(friends, 0);
        click(adding, R.id.tv_save);
        SignIn.waitFor(adding::isFinishing);
        // A successful save sets result code 122; handing it back makes the list reload to three
        // groups.
        assertEquals(122, shadowOf(adding).getResultCode());
        shadowOf(activity).receiveResult(add, 122, null);
        SignIn.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("三班", name(list, 2));
        // Owned groups are destroyed and the others are left, while the screen still shows three
        // groups.
        for (EMGroup g : EMClient.getInstance().groupManager().getJoinedGroupsFromServer()) { // 群都没了
            if (g.getOwner().equals("zhangsan")) EMClient.getInstance().groupManager().destroyGroup(g.getGroupId());
            else EMClient.getInstance().groupManager().leaveGroup(g.getGroupId());
        }
        click(activity, R.id.tv_new_friends); // 进去又返回
        // After the cancelled return the list reloads and ends with zero rows.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        SignIn.waitFor(() -> list.getCount() == 0);

        // Once the main looper runs, the group-remove broadcast finishes the group list.
        app.sendBroadcast(new Intent("com.cysanix.group.remove"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** 按钮是 label；确认对话框后等服务器的结果：成功才关闭页面 */
    private static void quit(GrougMemberListActivity activity, String label, String toast) throws Exception {
        // The label tells the role apart: the owner sees disband and a member sees leave.
        assertEquals(label, ((TextView) activity.findViewById(R.id.tv_quit)).getText().toString());
        click(activity, R.id.tv_quit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // The screen finishes only when the toast ends with the success word.
        assertEquals(toast.endsWith("成功"), activity.isFinishing());
    }

    /** 以张三打开成员页，等成员列表出来 */
    private ListView members(EMGroup group, int count) throws Exception {
        SignIn.as(app, "zhangsan", "张三");
        // The title, the group id and the current member list are passed as extras.
        Intent intent = new Intent(app, GrougMemberListActivity.class).putExtra("title", group.getGroupName())
                .putExtra("id", group.getGroupId()).putStringArrayListExtra("list", new ArrayList<>(group.getMembers()));
        ListView list = loaded(Robolectric.buildActivity(GrougMemberListActivity.class, intent).setup().get(), R.id.lv_common);
        // count is the number of rows the screen shows, which can be fewer than the group's member
        // count.
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    /** n 个后端没有的用户（资料查询时跳过），再接 real */
    private static String[] guests(int n, String... real) {
        // For example, guests(2, "a") returns guest0, guest1, a.
        return Stream.concat(IntStream.range(0, n).mapToObj(i -> "guest" + i), Stream.of(real)).toArray(String[]::new);
    }

    @Test
    public void ownerSeesAllMembersPastTwentyAndDisbands() throws Exception {
        // 28 人：群主、20 个访客，7 个真实用户在第二页
        EMGroup group = group("zhangsan", "大群", guests(20, "lisi", "wangwu", "zhaoliu", "chenqi", "alice", "bob", "sunba"));
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        // 8 rows: the owner plus the seven real users, with all guests skipped.
        ListView list = members(group, 8);
        // The owner comes first and sunba last, each shown by nickname.
        assertEquals("张三", name(list, 0));
        assertEquals("孙八", name(list, 7));
        // The member screen is the list's context, so the quit helper is called with that
        // activity.
        quit((GrougMemberListActivity) list.getContext(), "解散群聊", "解散成功");
        assertTrue(EMClient.getInstance().groupManager().getJoinedGroupsFromServer().isEmpty());
        // Disbanding also finishes the GroupListActivity built earlier.
        assertTrue(groups.isFinishing());
    }

    @Test
    public void memberOfExactlyTwentyLeavesAndAFailedLeaveKeepsTheScreen() throws Exception {
        // Owner lisi, 18 guests and zhangsan make exactly 20 members.
        EMGroup group = group("lisi", "二十人", guests(18, "zhangsan"));
        ListView list = members(group, 2);
        // zhangsan leaves, so seen from the owner the group drops from 20 to 19 members.
        quit((GrougMemberListActivity) list.getContext(), "退出群聊", "退出成功");
        EMClient.getInstance().login("lisi", "", null);
        assertEquals(19, EMClient.getInstance().groupManager().getGroup(group.getGroupId()).getMembers().size());

        // The group is destroyed after the member screen is open, so the leave fails and the
        // screen stays open.
        EMGroup gone = group("lisi", "要解散的群", "zhangsan");
        list = members(gone, 2);
        EMClient.getInstance().login("lisi", "", null); // 群主在别处解散了群
        EMClient.getInstance().groupManager().destroyGroup(gone.getGroupId());
        EMClient.getInstance().login("zhangsan", "", null);
        quit((GrougMemberListActivity) list.getContext(), "退出群聊", "退出失败");
    }
}
