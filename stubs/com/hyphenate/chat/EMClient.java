// Stand-in for the chat SDK (com.hyphenate) and its server: one in-memory chat service for all the
// users of this process. The client: the session of the user logged in on this device.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    // Error codes of this service
    static final int USER_NAME_EMPTY = 101;
    static final int PASSWORD_EMPTY = 102;
    static final int NOT_LOGGED_IN = 201;
    static final int LOGGED_OUT = 202;

    private static final EMClient sInstance = new EMClient();
    private final EMChatManager mChatManager = new EMChatManager();
    private final List<EMConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();
    // The device's account: the last user logged in; its conversations stay after logout.
    String mUser;
    private boolean mConnected;

    public static EMClient getInstance() {
        return sInstance;
    }

    // The in-memory service needs no setting up.
    public void init(Context context, EMOptions options) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }

    /**
     * Any non-empty password is taken. Messages sent to the user while away are in its
     * conversations when onSuccess runs and reach the message listeners right after it.
     */
    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty()) {
            callback.onError(USER_NAME_EMPTY, "user name is empty");
            return;
        }
        if (password == null || password.isEmpty()) {
            callback.onError(PASSWORD_EMPTY, "password is empty");
            return;
        }
        mUser = userName;
        mConnected = true;
        for (EMConnectionListener listener : mConnectionListeners) {
            listener.onConnected();
        }
        List<EMMessage> arrived = mChatManager.deliverTo(userName);
        callback.onSuccess();
        mChatManager.notifyArrived(arrived);
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        mConnected = false;
        for (EMConnectionListener listener : mConnectionListeners) {
            listener.onDisconnected(LOGGED_OUT);
        }
        callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return mConnected;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public String getCurrentUser() {
        return mConnected ? mUser : null;
    }

    // Nothing in this service shows nicknames: only a logged-in user may set one.
    public boolean updateCurrentUserNick(String nick) {
        return mConnected;
    }
}
