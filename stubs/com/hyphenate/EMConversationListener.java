// Stand-in for the chat SDK (com.hyphenate), an in-memory chat service: hears that the current
// user's conversation list changed (the SDK's own spelling).
package com.hyphenate;

public interface EMConversationListener {
    void onCoversationUpdate();
}
