// Stand-in for the Hyphenate chat SDK (an in-process server for this app's tests and launcher).
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

/** The logged-in user's contacts. */
public class EMContactManager {
    EMContactManager() {
    }

    public void addContact(String toAddUsername, String reason) throws HyphenateException {
        ChatServer.S.addContact(toAddUsername, reason);
    }

    public void acceptInvitation(String username) throws HyphenateException {
        ChatServer.S.acceptInvitation(username);
    }

    public void declineInvitation(String username) throws HyphenateException {
        ChatServer.S.declineInvitation(username);
    }

    public void deleteContact(String username) throws HyphenateException {
        ChatServer.S.deleteContact(username);
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        return ChatServer.S.getAllContacts();
    }

    public void setContactListener(EMContactListener l) {
        ChatServer.S.setContactListener(l);
    }
}
