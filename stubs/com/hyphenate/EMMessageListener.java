// Stand-in for the chat SDK (com.hyphenate), an in-memory chat service: hears the messages that
// reach the current user. The service sends no read or delivery receipts and recalls nothing.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);

    void onMessageRecalled(List<EMMessage> messages);
}
