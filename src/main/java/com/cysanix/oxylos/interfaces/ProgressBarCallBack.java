/*
 * Contract for showing and dismissing a loading dialog; BaseStatusViewPageFragment implements it.
 */
package com.cysanix.oxylos.interfaces;

/**
 * 加载对话框
 */

public interface ProgressBarCallBack {

    void showLoadingProgressDialog();

    void showProgressDialog(String promat);

    void dismissProgressDialog();
}
