/*
 * Reuses HomeFragment's web page and loads the saved center address instead.
 */
package com.cysanix.oxylos.fragment;

import com.cysanix.oxylos.utils.SharedPreferencesUtil;

/**
 * 我的：与首页相同的网页页面，加载保存的 center 地址
 */
public class MineFragment extends HomeFragment {

    @Override
    protected String getUrl() {
        return SharedPreferencesUtil.getCenter(mContext);
    }
}
