/*
 * Exposes the chat SDK to JavaScript as the native module "EaseMob". Each React method either
 * calls the SDK directly or hands off to the shared EaseMobManager, and answers through a promise
 * or device events. initialize gives the manager the event emitter and context and registers a
 * connection listener, which onCatalystInstanceDestroy removes. On login success it loads the
 * SDK's conversations, emits the list, resolves the promise and then sends EaseMobDidLogin.
 * Connection changes become connection-state events, where 0 means connected and 1 means
 * disconnected.
 */
package com.torlarix.rnmodules.easemob;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

@ReactModule(name = EaseMobModule.NAME)
public class EaseMobModule extends ReactContextBaseJavaModule {
  protected static final String TAG = "EaseMob";
  protected static final String NAME = "EaseMob";
  private static final String EaseMobDidLogin = "EaseMobDidLogin";
  private static final String UserAccountDidLoginFromOtherDevice = "UserAccountDidLoginFromOtherDevice";
  private static final String UserAccountDidRemoveFromServer = "UserAccountDidRemoveFromServer";
  private static final String ConnectionStateDidChange = "ConnectionStateDidChange";

  /**
   * Filled in initialize. sendEvent and the manager both need it set before any event is sent.
   */
  private DeviceEventManagerModule.RCTDeviceEventEmitter _eventEmitter;
  private EaseMobManager _manager;
  private EMConnectionListener _connectionListener;
  public EaseMobModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public void initialize() {
    super.initialize();
    _eventEmitter = getReactApplicationContext()
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    // The manager is a process-wide singleton, so after a reload the new module points it at the
    // new emitter and context.
    _manager = EaseMobManager.getInstance();
    _manager.setEventEmitter(_eventEmitter);
    _manager.setContext(getReactApplicationContext());

    // Removed again in onCatalystInstanceDestroy, when a reload discards this module.
    _connectionListener = new MyConnectionListener();
    EMClient.getInstance().addConnectionListener(_connectionListener);
  }

  @Override
  public void onCatalystInstanceDestroy() {
    EMClient.getInstance().removeConnectionListener(_connectionListener);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void isLoggedIn(Promise promise) {
    // Resolves with the SDK's record of an earlier login, not with the state of the current
    // connection.
    promise.resolve(EMClient.getInstance().isLoggedInBefore());
  }

  @ReactMethod
  public void login(String userName, String password, Promise promise) {
    EMClient.getInstance().login(userName, password, new EMCallBack() {
      //回调
      @Override
      public void onSuccess() {
        // Loads from the SDK's store before the manager reloads, so the first emitted list
        // contains stored conversations. The promise then resolves before EaseMobDidLogin is sent.
        EMClient.getInstance().chatManager().loadAllConversations();

        _manager.notifyConversationListOnLoginSuccess();

        promise.resolve(true);

        sendEvent(EaseMobDidLogin, null);
        Log.d(TAG, "登录聊天服务器成功！");
      }

      @Override
      public void onProgress(int progress, String status) {}

      @Override
      public void onError(int code, String message) {
        // The SDK error code becomes the rejection code, as a string.
        promise.reject(String.valueOf(code), new Throwable(message));

        Log.d(TAG, "登录聊天服务器失败, error code: " + code + ", message:" + message);
      }
    });
  }

  @ReactMethod
  public void logout(Promise promise) {
    EMClient.getInstance().logout(true, new EMCallBack() {
      //回调
      @Override
      public void onSuccess() {
        promise.resolve(true);
      }

      @Override
      public void onProgress(int progress, String status) {}

      @Override
      public void onError(int code, String message) {
        promise.reject(String.valueOf(code), new Throwable(message));
      }
    });
  }

  @ReactMethod
  public void updateNickname(String nickname) {
    EMClient.getInstance().updateCurrentUserNick(nickname);
  }

  @ReactMethod
  public void getAllConversations(Promise promise) {
    // Resolves an empty array when the manager has not been set yet.
    if (_manager != null) {
      promise.resolve(_manager.getAllConversations());
    } else {
      promise.resolve(new WritableNativeArray());
    }
  }

  @ReactMethod
  public void createConversation(ReadableMap conversation, Promise promise) {
    // Resolves with the conversation map even when the ext could not be set, because the manager
    // only logs that error.
    WritableMap conversationJSON = _manager.createConversation(conversation);

    promise.resolve(conversationJSON);
  }

  @ReactMethod
  public void createConversations(ReadableArray conversationsJSON) {
    // Takes no promise. The updated list reaches JS later as a ConversationsDidChange event.
    _manager.createConversations(conversationsJSON);
  }

  @ReactMethod
  public void updateConversationExt(String conversationId, ReadableMap ext) {
    _manager.updateConversationExt(conversationId, ext);
  }

  @ReactMethod
  public void updateConversationsExt(ReadableArray conversationsJSON, Promise promise) {
    _manager.updateConversationsExt(conversationsJSON, promise);
  }

  @ReactMethod
  public void deleteConversation(String conversationId) {
    _manager.deleteConversation(conversationId);
  }

  @ReactMethod
  public void deleteConversations(ReadableArray conversationIds, Promise promise) {
    _manager.deleteConversations(conversationIds, promise);
  }

  @ReactMethod
  public void Conversation(String conversationId, String action, ReadableMap actionParams) {
    // For ids missing from the manager's cache this does nothing, and the promise form rejects.
    EMConversation conversation = _manager.getConversation(conversationId);
    if (conversation != null) {
      EMConversationHelper.performAction(conversation, action, actionParams, _manager, _eventEmitter);
    }
  }

  @ReactMethod
  public void ConversationPromise(String conversationId, String action, ReadableMap actionParams, Promise promise) {
    EMConversation conversation = _manager.getConversation(conversationId);
    if (conversation != null) {
      EMConversationHelper.performAction(conversation, action, actionParams, _manager, promise);
    } else {
      promise.reject("-1", new Throwable("conversation not found"));
    }
  }

  //This needs to be called from UI thread
  @ReactMethod
  public void setSoftInputMode(final int mode) {
    // Posted to the UI thread as the window change requires. Does nothing when no activity is
    // attached.
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
          activity.getWindow().setSoftInputMode(mode);
        }
      }
    });
  }

  @ReactMethod
  public void getConnectionState(Promise promise) {
    // Uses the same encoding as the connection events: 0 for connected, 1 for not connected.
    promise.resolve(EMClient.getInstance().isConnected() ? 0 : 1);
  }

  @ReactMethod
  public void sendCmdMessage(ReadableMap params) {
    // No conversation lookup is done. The params map goes to the helper with a null conversation.
    EMConversationHelper.performAction(null, "sendCmdMessage", params, _manager, _eventEmitter);
  }

  @ReactMethod
  public void markAllMessagesAsRead(Promise promise) {
    _manager.markAllMessagesAsRead(promise);
  }

  private void sendEvent(String eventName, WritableMap params) {
    _eventEmitter.emit(eventName, params);
  }

  private WritableMap createConnectionStateEventMap(boolean isConnected) {
    WritableMap event = new WritableNativeMap();
    event.putInt("connectionState", isConnected ? 0 : 1);
    return event;
  }

  /**
   * Called by the SDK on connection changes, and sends through the module's emitter.
   */
  private class MyConnectionListener implements EMConnectionListener {
    @Override
    public void onConnected() {
      sendEvent(ConnectionStateDidChange, createConnectionStateEventMap(true));
    }
    @Override
    public void onDisconnected(int error) {
      // Codes 207 and 206 get their own events with no payload. Every other code is reported as a
      // plain disconnection.
      if (error == 207) {
        //显示帐号已经被移除
        sendEvent(UserAccountDidRemoveFromServer, null);
      } else if (error == 206) {
        //显示帐号在其他设备登陆
        sendEvent(UserAccountDidLoginFromOtherDevice, null);
      } else {
        sendEvent(ConnectionStateDidChange, createConnectionStateEventMap(false));
      }
    }
  }
}
