// Stand-in for the chat SDK (com.hyphenate), an in-memory chat service: a text message's content.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String mMessage;

    public EMTextMessageBody(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
