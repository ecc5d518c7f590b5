/*
 * Shows text in a TextView, writing an empty string in place of null.
 */
package com.cysanix.oxylos.utils;

import android.widget.TextView;

public class TextNullUtils {

    public static void setText(TextView textView, String text) {
        // textView must be non-null; a null text leaves the view showing an empty string.
        textView.setText(isNull(text));
    }

    public static String isNull(String text) {
        return text == null ? "" : text;
    }

}
