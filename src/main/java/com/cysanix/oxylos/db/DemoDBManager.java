/*
 * Reads and writes contact rows in the current account's database. db() fetches the helper on
 * every call, so a change of login is picked up without resetting this singleton.
 */
package com.cysanix.oxylos.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;
import com.cysanix.oxylos.application.MyApplication;

/**
 * 本地联系人资料（用户名、昵称、头像）
 */

public class DemoDBManager {

    private static DemoDBManager dbMgr = new DemoDBManager();

    public static synchronized DemoDBManager getInstance() {
        return dbMgr;
    }

    private SQLiteDatabase db() {
        return DbOpenHelper.getInstance(MyApplication.getInstance()).getWritableDatabase();
    }

    public synchronized void saveContact(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNickname());
        values.put("avatar", user.getAvatar());
        // replace inserts or overwrites by the username primary key, so saving a user twice keeps
        // one row.
        db().replace(DbOpenHelper.CONTACT_TABLE, null, values);
    }

    /**
     * 本地没有该联系人时返回 null
     */
    public synchronized EaseUser getContact(String username) {
        Cursor cursor = db().rawQuery("select nick, avatar from " + DbOpenHelper.CONTACT_TABLE + " where username = ?",
                new String[]{username});
        EaseUser user = null;
        if (cursor.moveToFirst()) {
            // Passes username, then avatar (column 1), then nick (column 0).
            user = new EaseUser(username, cursor.getString(1), cursor.getString(0));
        }
        cursor.close();
        return user;
    }

    /**
     * 本地没有该联系人时返回 ""
     */
    public String getNick(String username) {
        EaseUser user = getContact(username);
        // Both a missing contact and a null nick give an empty string.
        return user == null || user.getNickname() == null ? "" : user.getNickname();
    }
}
