/*
 * Holds one friend request or group invitation as a plain record, which InviteMessgeDao writes to
 * the message table and reads back.
 */
package com.cysanix.oxylos.db;

/**
 * 一条好友申请或群邀请；groupInviter 为 null 时是好友申请
 */

public class InviteMessage {

    /**
     * Row id from the table; getMessagesList fills it, and saveMessage does not write it.
     */
    private int id;
    private String from;
    /**
     * Epoch-style long in memory; the DAO saves it as its decimal string and parses it back.
     */
    private long time;
    private String reason;
    private InviteMessageStatus status;
    private String groupId;
    private String groupName;
    private String groupInviter;

    /**
     * Saved by ordinal(), so the declaration order is part of the stored format: adding a constant
     * in the middle or reordering them changes how existing rows read back.
     */
    public enum InviteMessageStatus {
        //收到的好友申请
        BEINVITEED,
        //对方拒绝了我的申请
        BEREFUSED,
        //对方同意了我的申请
        BEAGREED,
        //同意入群
        GROUPINVITATION_ACCEPTED,
        //拒绝入群
        GROUPINVITATION_DECLINED
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMessageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMessageStatus status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupInviter() {
        return groupInviter;
    }

    public void setGroupInviter(String groupInviter) {
        this.groupInviter = groupInviter;
    }
}
