// Stand-in for the chat SDK (com.hyphenate), an in-memory chat service: a command message's
// content, the command's name.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String mAction;

    public EMCmdMessageBody(String action) {
        mAction = action;
    }

    public String action() {
        return mAction;
    }
}
