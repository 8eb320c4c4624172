// Stand-in for the chat SDK (com.hyphenate), an in-memory chat service: hears the connection
// come up at login and go down at logout.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
