/*
 * Reads and writes user settings in one private SharedPreferences file, "userconf": email,
 * auto-login flag, token, the three em_ fields, five numbered strings, register_id and start_pic.
 * Every setter calls commit, which writes to disk synchronously on the calling thread, and getters
 * fall back to "" or false for missing keys. The static isLogin flag is kept only in memory, so it
 * resets to false when the process starts and is not stored in the file.
 */
package com.cysanix.oxylos.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    //false 未登录
    public static boolean isLogin = false;

    public static void saveEmail(Context context, String email) {
        // Every method here opens the same "userconf" file; a different name in any one of them
        // would read or write a separate store.
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("email", email);
        // commit blocks until the write finishes and returns a success flag, which is ignored
        // here.
        editor.commit();
    }

    public static String getEmail(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        // A missing key comes back as "", so callers cannot tell an unset email from an empty one.
        String email = sharedPreferences.getString("email", "");
        return email;
    }


    public static void setAutoLogin(Context context, boolean bo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_auto", bo);
        editor.commit();
    }

    public static boolean getAutoLogin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        // Auto-login is off until setAutoLogin(context, true) has been stored.
        boolean bo = sharedPreferences.getBoolean("is_auto", false);
        return bo;
    }

    /**
     * All three em_ values go through one editor and one commit, so they are written together.
     */
    public static void saveEmInformation(Context context, String em_name, String em_passwd, String em_nick) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("em_name", em_name);
        editor.putString("em_passwd", em_passwd);
        editor.putString("em_nick", em_nick);
        editor.commit();
    }

    /**
     * The token is stored as given; the getters return "" when no token has been saved.
     */
    public static void saveToken(Context context, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", token);
        editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        return token;
    }

    public static String getEmName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        String em_name = sharedPreferences.getString("em_name", "");
        return em_name;
    }

    /**
     * Overwrites only em_name and leaves em_passwd and em_nick unchanged.
     */
    public static void setEmName(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("em_name", name);
        editor.commit();
    }

    public static String getEmPasswd(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        String em_passwd = sharedPreferences.getString("em_passwd", "");
        return em_passwd;
    }

    public static String getEmNick(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        String em_nick = sharedPreferences.getString("em_nick", "");
        return em_nick;
    }

    /**
     * Arguments map to keys by position: one is read by getHome, two by getBlog, three by
     * getCenter, four by getFour and five by getFive.
     */
    public static void saveHtml(Context context, String one, String two, String three, String four, String five) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("one", one);
        editor.putString("two", two);
        editor.putString("three", three);
        editor.putString("four", four);
        editor.putString("five", five);
        editor.commit();
    }

    /**
     * Reads key "one", the first argument of saveHtml.
     */
    public static String getHome(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        String one = sharedPreferences.getString("one", "");
        return one;
    }

    /**
     * Reads key "two", the second argument of saveHtml.
     */
    public static String getBlog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        String two = sharedPreferences.getString("two", "");
        return two;
    }

    /**
     * Reads key "three", the third argument of saveHtml.
     */
    public static String getCenter(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        String three = sharedPreferences.getString("three", "");
        return three;
    }

    public static String getFour(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        String four = sharedPreferences.getString("four", "");
        return four;
    }

    public static String getFive(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        String five = sharedPreferences.getString("five", "");
        return five;
    }

    /**
     * Stored under "register_id" and read back by getRegisterId.
     */
    public static void setRegisterId(Context context, String id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("register_id", id);
        editor.commit();
    }

    public static String getRegisterId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        String id = sharedPreferences.getString("register_id", "");
        return id;
    }


    /**
     * The argument named id is stored under "start_pic" and read back by getPic.
     */
    public static void setPic(Context context, String id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("start_pic", id);
        editor.commit();
    }

    public static String getPic(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userconf", Context.MODE_PRIVATE);
        String pic = sharedPreferences.getString("start_pic", "");
        return pic;
    }

}
