/*
 * One row of the friend request list. It is built from a username, and nickname, avatar, reason
 * and status are set afterwards.
 */
package com.cysanix.oxylos.model;

/**
 * 好友申请列表的一行；status: 0 待处理, 111 对方同意, 112 对方拒绝, 113 同意入群, 114 拒绝入群
 */

public class ApplyedBean {

    private String username;
    private String nick;
    private String avatar;
    private String reason;
    private boolean is_person;
    /**
     * These codes differ from InviteMessageStatus ordinals, which run from 0 to 4, so a value
     * cannot be copied across unchanged.
     */
    private int status;

    /**
     * Only the username is set here; status starts at 0, the pending code.
     */
    public ApplyedBean(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isIs_person() {
        return is_person;
    }

    public void setIs_person(boolean is_person) {
        this.is_person = is_person;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
