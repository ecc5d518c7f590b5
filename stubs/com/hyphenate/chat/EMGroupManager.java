// Stand-in for the Hyphenate chat SDK (an in-process server for this app's tests and launcher).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

/** The logged-in user's groups. */
public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    EMGroupManager() {
    }

    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                               EMGroupOptions option) throws HyphenateException {
        // desc and reason are not passed on, so the group keeps no description, unlike the
        // Hyphenate SDK, which stores desc as the group's description.
        return ChatServer.S.createGroup(groupName, allMembers, option);
    }

    public void addUsersToGroup(String groupId, String[] newmembers) throws HyphenateException {
        ChatServer.S.addUsersToGroup(groupId, newmembers);
    }

    /** Null unless the logged-in user is a member. */
    public EMGroup getGroup(String groupId) {
        return ChatServer.S.getGroup(groupId);
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        return ChatServer.S.getJoinedGroups();
    }

    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize)
            throws HyphenateException {
        return ChatServer.S.fetchGroupMembers(groupId, cursor, pageSize);
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        ChatServer.S.destroyGroup(groupId);
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        ChatServer.S.leaveGroup(groupId);
    }
}
