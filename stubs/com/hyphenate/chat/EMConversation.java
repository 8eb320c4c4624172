// Stand-in for the chat SDK (com.hyphenate), an in-memory chat service: one user's conversation
// with another, its messages in time order, its ext field and its unread count.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    /**
     * Only Chat is defined in this stub, while the SDK's enum also has GroupChat and ChatRoom.
     */
    public enum EMConversationType { Chat }

    private final String mId;
    private String mExtField = "";
    final List<EMMessage> mMessages = new ArrayList<>();

    EMConversation(String id) {
        mId = id;
    }

    public String conversationId() {
        return mId;
    }

    public String getExtField() {
        return mExtField;
    }

    public void setExtField(String ext) {
        mExtField = ext;
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : mMessages) {
            if (message.mUnread) count++;
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        for (EMMessage message : mMessages) {
            message.mUnread = false;
        }
    }

    public void markMessageAsRead(String messageId) {
        getMessage(messageId, true);
    }

    public EMMessage getMessage(String messageId, boolean markAsRead) {
        int i = indexOf(messageId);
        if (i < 0) return null;
        if (markAsRead) mMessages.get(i).mUnread = false;
        return mMessages.get(i);
    }

    // In time order, after the messages of the same time.
    public boolean insertMessage(EMMessage message) {
        int i = mMessages.size();
        while (i > 0 && mMessages.get(i - 1).mMsgTime > message.mMsgTime) i--;
        mMessages.add(i, message);
        return true;
    }

    public boolean appendMessage(EMMessage message) {
        return mMessages.add(message);
    }

    public boolean updateMessage(EMMessage message) {
        int i = indexOf(message.mMsgId);
        if (i < 0) return false;
        mMessages.set(i, message);
        return true;
    }

    public void removeMessage(String messageId) {
        int i = indexOf(messageId);
        if (i >= 0) mMessages.remove(i);
    }

    // Up to pageSize messages older than startMsgId (the newest ones when it is empty), oldest first.
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = startMsgId == null || startMsgId.isEmpty() ? mMessages.size() : indexOf(startMsgId);
        if (end < 0) return new ArrayList<>();
        return new ArrayList<>(mMessages.subList(Math.max(0, end - pageSize), end));
    }

    public EMMessage getLatestMessageFromOthers() {
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            if (mMessages.get(i).mDirect == EMMessage.Direct.RECEIVE) return mMessages.get(i);
        }
        return null;
    }

    public EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    private int indexOf(String messageId) {
        for (int i = 0; i < mMessages.size(); i++) {
            if (mMessages.get(i).mMsgId.equals(messageId)) return i;
        }
        return -1;
    }
}
