// Stand-in for the chat SDK (com.hyphenate), an in-memory chat service: an image message's
// content, the image file's path on this device (all users share the process and its files).
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {
    private final String mLocalUrl;

    EMImageMessageBody(String localUrl) {
        mLocalUrl = localUrl;
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }
}
