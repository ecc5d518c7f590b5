// Stand-in for the Hyphenate chat SDK (an in-process server for this app's tests and launcher).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
