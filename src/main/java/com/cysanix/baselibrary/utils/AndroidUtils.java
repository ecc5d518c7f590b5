/*
 * Starts system intents for phoning and texting a number.
 */
package com.cysanix.baselibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AndroidUtils {

    /**
     * ACTION_CALL places the call without showing the dialer and needs the call-phone permission
     * at runtime. The lint check for it is suppressed here.
     */
    @SuppressLint("MissingPermission")
    public static void callPhone(Context context,String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        context.startActivity(intent);

    }

    public static void sendSms(Context context, String phoneNumber ){
        // 调起系统发短信功能
        Uri uri = Uri.parse("smsto:"+phoneNumber);
        // ACTION_SENDTO with an smsto: URI opens a composer addressed to the number and sends
        // nothing itself.
        Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
        context.startActivity(intent);
    }
}
