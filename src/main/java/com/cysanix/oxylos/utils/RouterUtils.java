/*
 * Opens the group member list screen, passing a title, an id and a string list as Intent extras.
 */
package com.cysanix.oxylos.utils;

import android.content.Context;
import android.content.Intent;

import com.cysanix.oxylos.activity.GrougMemberListActivity;

import java.util.ArrayList;

public class RouterUtils {

    public static void goGroupMemberListActivity(Context context, String title, String id, ArrayList<String> list) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. The extras "title",
        // "id" and "list" are the keys the target screen has to read them under.
        context.startActivity(new Intent(context, GrougMemberListActivity.class).putExtra("title", title).putExtra("id", id).putStringArrayListExtra("list", list).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
