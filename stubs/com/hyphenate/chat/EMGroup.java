// Stand-in for the Hyphenate chat SDK (an in-process server for this app's tests and launcher).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final String owner;
    final EMGroupManager.EMGroupStyle style;
    // owner first; changed only by ChatServer
    final List<String> members;

    EMGroup(String groupId, String groupName, String owner, EMGroupManager.EMGroupStyle style,
            List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.style = style;
        this.members = members;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    /** A copy, owner first. */
    public List<String> getMembers() {
        synchronized (ChatServer.S) {
            return new ArrayList<>(members);
        }
    }
}
