// Stand-in for the Hyphenate chat SDK (an in-process server for this app's tests and launcher).
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server's state for all users (one logged in at a time); all access is synchronized on S. */
class ChatServer {
    static final int NOT_LOGGED_IN = 201;
    static final int INVALID = 205;
    static final int NOT_FOUND = 600;
    static final int DENIED = 603;

    static final ChatServer S = new ChatServer();

    private static long nextGroupId = 100000000L;

    private String current;
    private EMContactListener listener;
    private final Map<String, List<String>> contacts = new HashMap<>();
    // user -> (inviter -> reason)
    private final Map<String, Map<String, String>> invitations = new HashMap<>();
    private final Map<String, List<String[]>> events = new HashMap<>();
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    /** Empties the whole server (EMClient.init). */
    synchronized void reset() {
        current = null;
        listener = null;
        contacts.clear();
        invitations.clear();
        events.clear();
        groups.clear();
        conversations.clear();
    }

    synchronized void setCurrent(String username) {
        current = username;
    }

    synchronized String current() {
        return current;
    }

    private String me() throws HyphenateException {
        if (current == null) {
            throw new HyphenateException(NOT_LOGGED_IN, "User is not logged in");
        }
        return current;
    }

    private List<String> contactsOf(String user) {
        return contacts.computeIfAbsent(user, k -> new ArrayList<>());
    }

    /** Queues an event (listener method, name, reason) for a user, then delivers. */
    private void queue(String user, String method, String name, String reason) {
        events.computeIfAbsent(user, k -> new ArrayList<>()).add(new String[]{method, name, reason});
        deliver();
    }

    /** Delivers the logged-in user's queued events in order, while a listener is set. */
    synchronized void deliver() {
        while (current != null && listener != null) {
            List<String[]> q = events.get(current);
            if (q == null || q.isEmpty()) {
                return;
            }
            String[] e = q.remove(0);
            try {
                switch (e[0]) {
                    case "added": listener.onContactAdded(e[1]); break;
                    case "deleted": listener.onContactDeleted(e[1]); break;
                    case "invited": listener.onContactInvited(e[1], e[2]); break;
                    case "accepted": listener.onFriendRequestAccepted(e[1]); break;
                    default: listener.onFriendRequestDeclined(e[1]); break;
                }
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    synchronized void setContactListener(EMContactListener l) {
        listener = l;
        deliver();
    }

    synchronized void addContact(String to, String reason) throws HyphenateException {
        String me = me();
        if (to == null || to.isEmpty() || to.equals(me)) {
            throw new HyphenateException(INVALID, "Can not add this user");
        }
        if (contactsOf(me).contains(to)) {
            throw new HyphenateException(INVALID, "Already contacts");
        }
        invitations.computeIfAbsent(to, k -> new LinkedHashMap<>()).put(me, reason);
        queue(to, "invited", me, reason);
    }

    private String takeInvitation(String from) throws HyphenateException {
        String me = me();
        Map<String, String> inv = invitations.get(me);
        if (inv == null || !inv.containsKey(from)) {
            throw new HyphenateException(NOT_FOUND, "No invitation from " + from);
        }
        inv.remove(from);
        return me;
    }

    synchronized void acceptInvitation(String from) throws HyphenateException {
        String me = takeInvitation(from);
        if (!contactsOf(me).contains(from)) {
            contactsOf(me).add(from);
            contactsOf(from).add(me);
        }
        queue(from, "accepted", me, null);
        queue(from, "added", me, null);
        queue(me, "added", from, null);
    }

    synchronized void declineInvitation(String from) throws HyphenateException {
        String me = takeInvitation(from);
        queue(from, "declined", me, null);
    }

    synchronized void deleteContact(String username) throws HyphenateException {
        String me = me();
        if (!contactsOf(me).remove(username)) {
            throw new HyphenateException(NOT_FOUND, username + " is not a contact");
        }
        contactsOf(username).remove(me);
        queue(username, "deleted", me, null);
    }

    synchronized List<String> getAllContacts() throws HyphenateException {
        return new ArrayList<>(contactsOf(me()));
    }

    synchronized EMGroup createGroup(String name, String[] members, EMGroupOptions option)
            throws HyphenateException {
        String me = me();
        EMGroupManager.EMGroupStyle style = option != null && option.style != null ? option.style
                : EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
        List<String> list = new ArrayList<>();
        list.add(me);
        EMGroup g = new EMGroup(String.valueOf(nextGroupId++), name, me, style, list);
        addMembers(g, members);
        groups.put(g.getGroupId(), g);
        return g;
    }

    private static void addMembers(EMGroup g, String[] members) {
        if (members == null) {
            return;
        }
        for (String m : members) {
            if (m != null && !g.members.contains(m)) {
                g.members.add(m);
            }
        }
    }

    /** The group, which the logged-in user must be a member of. */
    private EMGroup joined(String groupId) throws HyphenateException {
        String me = me();
        EMGroup g = groups.get(groupId);
        if (g == null || !g.members.contains(me)) {
            throw new HyphenateException(NOT_FOUND, "No such group: " + groupId);
        }
        return g;
    }

    synchronized void addUsersToGroup(String groupId, String[] members) throws HyphenateException {
        EMGroup g = joined(groupId);
        if (g.style == EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite
                && !g.getOwner().equals(current)) {
            throw new HyphenateException(DENIED, "Only the owner can invite");
        }
        addMembers(g, members);
    }

    synchronized EMGroup getGroup(String groupId) {
        EMGroup g = groups.get(groupId);
        return g != null && current != null && g.members.contains(current) ? g : null;
    }

    synchronized List<EMGroup> getJoinedGroups() throws HyphenateException {
        String me = me();
        List<EMGroup> list = new ArrayList<>();
        for (EMGroup g : groups.values()) {
            if (g.members.contains(me)) {
                list.add(g);
            }
        }
        return list;
    }

    /** A page of members; the cursor is the start index, "" after a short page. */
    synchronized EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize)
            throws HyphenateException {
        List<String> members = joined(groupId).members;
        int from;
        try {
            from = Math.min(cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor), members.size());
        } catch (NumberFormatException e) {
            from = -1;
        }
        if (pageSize <= 0 || from < 0) {
            throw new HyphenateException(INVALID, "Bad cursor or page size");
        }
        int end = Math.min(from + pageSize, members.size());
        // a full page always gives a cursor, so a caller reading on while pages are full stops
        String next = end - from == pageSize ? String.valueOf(end) : "";
        return new EMCursorResult<>(new ArrayList<>(members.subList(from, end)), next);
    }

    synchronized void destroyGroup(String groupId) throws HyphenateException {
        EMGroup g = joined(groupId);
        if (!g.getOwner().equals(current)) {
            throw new HyphenateException(DENIED, "Only the owner can destroy the group");
        }
        groups.remove(groupId);
    }

    synchronized void leaveGroup(String groupId) throws HyphenateException {
        EMGroup g = joined(groupId);
        if (g.getOwner().equals(current)) {
            throw new HyphenateException(DENIED, "The owner can not leave the group");
        }
        g.members.remove(current);
    }

    private EMConversation conversation(String user, String id, EMConversation.EMConversationType type) {
        return conversations.computeIfAbsent(user, k -> new LinkedHashMap<>())
                .computeIfAbsent(id, k -> new EMConversation(id, type));
    }

    /**
     * The real SDK sends a message to a remote service, and each recipient's own client stores it.
     * Here the sender's call writes msg straight into every recipient's conversation in this
     * process before it returns.
     */
    synchronized void sendMessage(EMMessage msg) {
        String from = msg.getFrom();
        if (from == null || msg.getTo() == null) {
            return;
        }
        if (msg.getChatType() == EMMessage.ChatType.GroupChat) {
            EMGroup g = groups.get(msg.getTo());
            if (g == null || !g.members.contains(from)) {
                return;
            }
            for (String m : g.members) {
                conversation(m, g.getGroupId(), EMConversation.EMConversationType.GroupChat).add(msg);
            }
        } else {
            conversation(from, msg.getTo(), EMConversation.EMConversationType.Chat).add(msg);
            if (!msg.getTo().equals(from)) {
                conversation(msg.getTo(), from, EMConversation.EMConversationType.Chat).add(msg);
            }
        }
    }

    synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                boolean create) {
        if (current == null) {
            return null;
        }
        if (create) {
            return conversation(current, id, type != null ? type : EMConversation.EMConversationType.Chat);
        }
        Map<String, EMConversation> map = conversations.get(current);
        return map == null ? null : map.get(id);
    }

    synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> map = current == null ? null : conversations.get(current);
        return map == null ? new LinkedHashMap<String, EMConversation>() : new LinkedHashMap<>(map);
    }
}
