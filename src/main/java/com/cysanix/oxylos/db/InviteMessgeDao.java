/*
 * Persists InviteMessage records in DbOpenHelper.MESSAGE_TABLE. saveMessage replaces any row from
 * the same sender, getMessagesList reads every row with the highest id first, and deleteMessage
 * removes rows by sender. All three methods are synchronized on the DAO instance, so saveMessage's
 * delete-then-insert pair is not interleaved with another call on the same object.
 */
package com.cysanix.oxylos.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请与群邀请消息
 */

public class InviteMessgeDao {

    private Context context;

    public InviteMessgeDao(Context context) {
        this.context = context;
    }

    /**
     * Each call asks DbOpenHelper for its writable database instead of keeping a handle in a
     * field.
     */
    private SQLiteDatabase db() {
        return DbOpenHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * 同一个人只保留最新的一条
     */
    public synchronized long saveMessage(InviteMessage message) {
        // Deleting by username first is what turns the insert into a replacement. A friend request
        // and a group invite with the same username therefore also replace each other.
        deleteMessage(message.getFrom());
        ContentValues values = new ContentValues();
        values.put("username", message.getFrom());
        values.put("groupid", message.getGroupId());
        values.put("groupname", message.getGroupName());
        values.put("reason", message.getReason());
        // Time is stored as text, so getMessagesList has to parse it back with Long.parseLong.
        values.put("time", String.valueOf(message.getTime()));
        // Stored as the ordinal; for example, BEAGREED is saved as 2.
        values.put("status", message.getStatus().ordinal());
        values.put("groupinviter", message.getGroupInviter());
        // Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
        return db().insert(DbOpenHelper.MESSAGE_TABLE, null, values);
    }

    public synchronized List<InviteMessage> getMessagesList() {
        List<InviteMessage> msgs = new ArrayList<>();
        // Each save inserts a new row, so descending id lists the most recently saved message
        // first.
        Cursor cursor = db().rawQuery("select * from " + DbOpenHelper.MESSAGE_TABLE + " order by id desc", null);
        while (cursor.moveToNext()) {
            InviteMessage msg = new InviteMessage();
            msg.setId(cursor.getInt(cursor.getColumnIndex("id")));
            msg.setFrom(cursor.getString(cursor.getColumnIndex("username")));
            msg.setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
            msg.setGroupName(cursor.getString(cursor.getColumnIndex("groupname")));
            msg.setReason(cursor.getString(cursor.getColumnIndex("reason")));
            msg.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("time"))));
            // Maps the stored ordinal back through values(); a stored 2 reads as BEAGREED.
            msg.setStatus(InviteMessage.InviteMessageStatus.values()[cursor.getInt(cursor.getColumnIndex("status"))]);
            msg.setGroupInviter(cursor.getString(cursor.getColumnIndex("groupinviter")));
            msgs.add(msg);
        }
        cursor.close();
        return msgs;
    }

    public synchronized void deleteMessage(String from) {
        db().delete(DbOpenHelper.MESSAGE_TABLE, "username = ?", new String[]{from});
    }
}
