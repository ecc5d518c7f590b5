/*
 * Opens a SQLite file named after the logged-in user plus "_demo.db" and keeps one helper at a
 * time. getInstance swaps the helper when the user or the application context changes. onCreate
 * makes the contact table and the friend-request table on first open.
 */
package com.cysanix.oxylos.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chat.EMClient;

/**
 * 每个登录账号一个数据库：联系人资料与好友申请
 */

public class DbOpenHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static DbOpenHelper instance;
    private static String instanceUser;
    private static Context instanceContext;

    static final String CONTACT_TABLE = "uers";
    static final String MESSAGE_TABLE = "new_friends_msgs";

    private DbOpenHelper(Context context, String user) {
        super(context, user + "_demo.db", null, DATABASE_VERSION);
    }

    /**
     * 换了登录账号（或应用重新启动）就换成该账号的数据库
     */
    public static synchronized DbOpenHelper getInstance(Context context) {
        String user = EMClient.getInstance().getCurrentUser();
        // String.valueOf turns a null user into "null", so with nobody logged in the file is
        // null_demo.db and that helper is still cached.
        if (instance == null || !String.valueOf(user).equals(instanceUser)
                || instanceContext != context.getApplicationContext()) {
            if (instance != null) {
                // The old helper is closed before the swap, so a database handle taken from it
                // earlier can no longer be used.
                instance.close();
            }
            instance = new DbOpenHelper(context.getApplicationContext(), String.valueOf(user));
            instanceUser = String.valueOf(user);
            instanceContext = context.getApplicationContext();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + CONTACT_TABLE + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT);");
        db.execSQL("CREATE TABLE " + MESSAGE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, "
                + "groupname TEXT, reason TEXT, status INTEGER, groupinviter TEXT, time TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
