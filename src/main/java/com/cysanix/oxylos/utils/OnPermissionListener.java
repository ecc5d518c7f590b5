package com.cysanix.oxylos.utils;

/**
 * 回调监听
 */

public interface OnPermissionListener {
    /**
     * permission sucess call back
     */
    void onPermissionSucessListener();
}
