/*
 * Reuses HomeFragment's web page and changes only the address: the saved blog URL.
 */
package com.cysanix.oxylos.fragment;

import com.cysanix.oxylos.utils.SharedPreferencesUtil;

/**
 * 动态：与首页相同的网页页面，加载保存的 blog 地址
 */
public class DynamicFragment extends HomeFragment {

    @Override
    protected String getUrl() {
        return SharedPreferencesUtil.getBlog(mContext);
    }
}
