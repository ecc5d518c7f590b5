/*
 * Callback a list adapter uses to report a button click inside one of its rows.
 */
package com.cysanix.oxylos.interfaces;

import android.view.View;

/**
 * 列表行内按钮点击回调，poi 为行的位置
 */

public interface BtnOnClick {

    void btnOnClick(View v, int poi);
}
