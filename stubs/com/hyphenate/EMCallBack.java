// Stand-in for the chat SDK (com.hyphenate), an in-memory chat service: the result of a login,
// a logout or a message send.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
