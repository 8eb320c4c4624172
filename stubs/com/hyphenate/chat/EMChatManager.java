// Stand-in for the chat SDK (com.hyphenate) and its server: one in-memory chat service for all the
// users of this process. The chat manager: each user's conversations, and the copies of sent
// messages that wait for their target user's login.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> mConversations = new HashMap<>();
    private final Map<String, List<EMMessage>> mWaiting = new HashMap<>();
    private final List<EMMessageListener> mMessageListeners = new CopyOnWriteArrayList<>();
    private final List<EMConversationListener> mConversationListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        mMessageListeners.add(listener);
    }

    public void addConversationListener(EMConversationListener listener) {
        mConversationListeners.add(listener);
    }

    // The conversations of the device's account.
    private Map<String, EMConversation> own() {
        String user = EMClient.getInstance().mUser;
        if (!mConversations.containsKey(user)) mConversations.put(user, new LinkedHashMap<String, EMConversation>());
        return mConversations.get(user);
    }

    // Everything is held in memory: there is nothing to load.
    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(own());
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = own().get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id);
            own().put(id, conversation);
        }
        return conversation;
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = own().remove(id);
        if (conversation == null) return false;
        if (deleteMessages) conversation.mMessages.clear();
        for (EMConversationListener listener : mConversationListeners) {
            listener.onCoversationUpdate();
        }
        return true;
    }

    /**
     * Keeps the message in the sender's conversation with the target (a cmd message passes through
     * unkept) and leaves a copy waiting for the target. Fails when no one is logged in.
     */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.mCallback;
        message.mStatus = EMMessage.Status.INPROGRESS;
        if (message.mType != EMMessage.Type.CMD) {
            EMConversation conversation = getConversation(message.mTo, EMConversation.EMConversationType.Chat, true);
            if (conversation.getMessage(message.mMsgId, false) == null) conversation.insertMessage(message);
        }
        if (!EMClient.getInstance().isConnected()) {
            message.mStatus = EMMessage.Status.FAIL;
            if (callback != null) callback.onError(EMClient.NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (callback != null && message.mType == EMMessage.Type.IMAGE) callback.onProgress(100, "uploaded");
        if (!mWaiting.containsKey(message.mTo)) mWaiting.put(message.mTo, new ArrayList<EMMessage>());
        mWaiting.get(message.mTo).add(message.copyForReceiver());
        message.mStatus = EMMessage.Status.SUCCESS;
        if (callback != null) callback.onSuccess();
    }

    // Puts the messages waiting for the user into its conversations (cmd messages excepted).
    List<EMMessage> deliverTo(String user) {
        List<EMMessage> arrived = mWaiting.remove(user);
        if (arrived == null) return new ArrayList<>();
        for (EMMessage message : arrived) {
            if (message.mType != EMMessage.Type.CMD) {
                getConversation(message.mFrom, EMConversation.EMConversationType.Chat, true).insertMessage(message);
            }
        }
        return arrived;
    }

    void notifyArrived(List<EMMessage> arrived) {
        List<EMMessage> messages = new ArrayList<>();
        List<EMMessage> cmdMessages = new ArrayList<>();
        for (EMMessage message : arrived) {
            (message.mType == EMMessage.Type.CMD ? cmdMessages : messages).add(message);
        }
        for (EMMessageListener listener : mMessageListeners) {
            if (!messages.isEmpty()) listener.onMessageReceived(messages);
            if (!cmdMessages.isEmpty()) listener.onCmdMessageReceived(cmdMessages);
        }
    }
}
