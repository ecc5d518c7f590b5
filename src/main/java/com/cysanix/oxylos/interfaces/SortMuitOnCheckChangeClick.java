/*
 * Callback for a checkbox change in a sorted multi-select list, with the button and its new
 * checked state.
 */
package com.cysanix.oxylos.interfaces;

import android.widget.CompoundButton;

/**
 * 排序列表多选回调，position 为排序后列表中的位置
 */

public interface SortMuitOnCheckChangeClick {

    void sortMuitOnCheckChangeClick(CompoundButton buttonView, boolean isChecked, int position);
}
