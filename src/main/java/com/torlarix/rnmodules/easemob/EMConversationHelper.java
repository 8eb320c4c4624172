/*
 * Carries out named actions that JavaScript requests on a chat conversation from the com.hyphenate
 * SDK, building messages from ReadableMap parameters. One performAction overload reports through
 * device events and EaseMobManager.onConversationChanged, and the other answers through a Promise.
 * Text and image sends go through _performSendMessage, which attaches a status callback that emits
 * old and new snapshots of the message as it progresses. An action string with no matching case
 * does nothing, and in the Promise overload the promise is then left unsettled.
 */
package com.torlarix.rnmodules.easemob;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class EMConversationHelper {
    private static final String TAG = "EMConversationHelper";

    // Events
    private static final String MessageSendStart             = "MessageSendStart";
    /**
     * MessageSendProgress carries the message map plus a "progress" key, and MessageStatusChanged
     * carries {oldMessage, newMessage} snapshots.
     */
    private static final String MessageSendProgress          = "MessageSendProgress";
    private static final String MessageStatusChanged         = "MessageStatusChanged";

    /**
     * Event-based overload: its results reach JavaScript through emitted events or through
     * easeMobManager being told the conversation id changed.
     */
    public static void performAction(
            EMConversation conversation,
            String action,
            ReadableMap actionParams,
            EaseMobManager easeMobManager,
            DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter
    ) {
        switch (action) {
            case "refresh":
                easeMobManager.onConversationChanged(conversation.conversationId());
                break;
            case "sendTextMessage":
                _sendMessage(conversation, _textMessageWithParams(actionParams), eventEmitter);
                break;
            case "sendImageMessage":
                _sendMessage(conversation, _imageMessageWithParams(actionParams), eventEmitter);
                break;
            case "resendMessage":
                // If no message has this id, _resendMessage emits nothing and sends nothing.
                _resendMessage(conversation, actionParams.getString("messageId"), eventEmitter);
                break;
            case "markAllMessagesAsRead":
                conversation.markAllMessagesAsRead();
                easeMobManager.onConversationChanged(conversation.conversationId());
                break;
            case "markMessageAsReadWithId":
                conversation.markMessageAsRead(actionParams.getString("messageId"));
                easeMobManager.onConversationChanged(conversation.conversationId());
                break;
            case "sendCmdMessage":
                // The command message is sent directly, with no MessageSendStart event and no
                // status callback, so JavaScript hears nothing back about it.
                EMClient.getInstance().chatManager().sendMessage(_cmdMessageWithParams(actionParams));
                break;
        }
    }

    /**
     * Promise-based overload: each handled action settles the promise with a message map, a list,
     * a boolean, or a rejection.
     */
    public static void performAction(
            EMConversation conversation,
            String action,
            ReadableMap actionParams,
            EaseMobManager easeMobManager,
            Promise promise
    ) {
        switch (action) {
            case "loadMessagesStartFromId":
                _loadMessagesStartFromId(conversation, actionParams, promise);
                break;
            case "insertTextMessage":
                _insertMessage(conversation, _textMessageWithParams(actionParams), promise);
                break;
            case "insertImageMessage":
                _insertMessage(conversation, _imageMessageWithParams(actionParams), promise);
                break;
            case "updateMessage":
                _updateMessage(conversation, actionParams, promise);
                break;
            case "appendTextMessage":
                _appendMessage(conversation, _textMessageWithParams(actionParams), promise);
                break;
            case "deleteMessage":
                _deleteMessage(conversation, actionParams, promise);
                break;
            case "hasReceivedMessage":
                // Resolves true as soon as the conversation holds any message from the other side,
                // and false when there is none.
                EMMessage latestMessage = conversation.getLatestMessageFromOthers();
                promise.resolve(latestMessage != null);
                break;
        }
    }

    private static void _loadMessagesStartFromId(EMConversation conversation, ReadableMap params, Promise promise) {
        // Loads "count" stored messages relative to "messageId"; each one is turned into a map and
        // pushed in the order the list returns them.
        List<EMMessage> messages = conversation.loadMoreMsgFromDB(params.getString("messageId"), params.getInt("count"));

        WritableArray messagesJSON = new WritableNativeArray();
        for (EMMessage message : messages) {
            messagesJSON.pushMap(EaseMobConverter.messageToMap(message));
        }

        promise.resolve(messagesJSON);
    }

    /**
     * The start event carries a snapshot taken before sending, so JavaScript can show the message
     * before any status event arrives.
     */
    private static void _sendMessage(EMConversation conversation, EMMessage message, DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter) {
        WritableMap messageJSON = EaseMobConverter.messageToMap(message);
        eventEmitter.emit(MessageSendStart, messageJSON);

        _performSendMessage(conversation, message, eventEmitter);
    }

    private static void _resendMessage(EMConversation conversation, String messageId, DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter) {
        final EMMessage message = conversation.getMessage(messageId, true);
        if (message != null) {
            WritableMap messageJSON = EaseMobConverter.messageToMap(message);
            // Copy of the message with its status reset before resending
            WritableMap intermediateMessageJSON = new WritableNativeMap();
            // The copy is made first so that the status put on the next line changes only
            // newMessage, while oldMessage keeps the status the message had when it was loaded.
            intermediateMessageJSON.merge(messageJSON);
            intermediateMessageJSON.putInt("status", 1);

            WritableMap params = new WritableNativeMap();
            params.putMap("oldMessage", messageJSON);
            params.putMap("newMessage", intermediateMessageJSON);

            eventEmitter.emit(MessageStatusChanged, params);

            // A fresh callback is attached here, so the resend reports later status changes the
            // same way a first send does.
            _performSendMessage(conversation, message, eventEmitter);
        }
    }

    /**
     * A null message is rejected with this text as the error code, and nothing is inserted.
     */
    private static void _insertMessage(EMConversation conversation, EMMessage message, Promise promise) {
        if (message != null) {
            conversation.insertMessage(message);
            promise.resolve(EaseMobConverter.messageToMap(message));
        } else {
            promise.reject("message must not be null in insertMessage", new Throwable("message is null"));
        }
    }

    /**
     * Unlike _insertMessage, there is no null check before appending.
     */
    private static void _appendMessage(EMConversation conversation, EMMessage message, Promise promise) {
        conversation.appendMessage(message);
        promise.resolve(EaseMobConverter.messageToMap(message));
    }

    /**
     * Looks the message up by "messageId", sets its status from the numeric "status" parameter,
     * applies "ext" attributes, and saves it; an unknown id rejects with code "-1".
     */
    private static void _updateMessage(EMConversation conversation, ReadableMap params, Promise promise) {
        EMMessage message = conversation.getMessage(params.getString("messageId"), true);
        if (message != null) {
            message.setStatus(EaseMobConverter.messageStatusWithNumber(params.getInt("status")));
            ReadableMap ext = params.getMap("ext");
            _setExtToMessage(message, ext);
            conversation.updateMessage(message);

            promise.resolve(EaseMobConverter.messageToMap(message));
        } else {
            promise.reject("-1", new Throwable("message invalid"));
        }
    }

    private static void _deleteMessage(EMConversation conversation, ReadableMap params, Promise promise) {
        // Resolves true whether or not a message with this id existed.
        conversation.removeMessage(params.getString("messageId"));
        promise.resolve(true);
    }

    /**
     * messageJSON is taken once, before sending, so every callback reports it as oldMessage. Each
     * callback builds a new snapshot of the message as it is at that moment.
     */
    private static void _performSendMessage(EMConversation conversation, final EMMessage message, final DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter) {
        final WritableMap messageJSON = EaseMobConverter.messageToMap(message);
        // Registered before sendMessage is called so that the send's outcome reaches this
        // callback.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                WritableMap finalMessageJSON = EaseMobConverter.messageToMap(message);
                WritableMap params = new WritableNativeMap();
                params.putMap("oldMessage", messageJSON);
                params.putMap("newMessage", finalMessageJSON);

                eventEmitter.emit(MessageStatusChanged, params);
            }

            @Override
            public void onError(int code, String error) {
                // The error code and text are not put into the event, so JavaScript sees failure
                // only through the new snapshot of the message.
                WritableMap finalMessageJSON = EaseMobConverter.messageToMap(message);
                WritableMap params = new WritableNativeMap();
                params.putMap("oldMessage", messageJSON);
                params.putMap("newMessage", finalMessageJSON);

                eventEmitter.emit(MessageStatusChanged, params);
            }

            @Override
            public void onProgress(int progress, String status) {
                WritableMap progressJSON = EaseMobConverter.messageToMap(message);
                // The progress value is added to a full message map rather than sent by itself.
                progressJSON.putInt("progress", progress);

                eventEmitter.emit(MessageSendProgress, progressJSON);
            }
        });

        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private static EMMessage _textMessageWithParams(ReadableMap params) {
        String content = params.getString("text");
        // An empty "text" is replaced with a single space, so "" is sent as " ".
        if (content.length() == 0) {
            content = " ";
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, params.getString("targetUserId"));

        ReadableMap ext = params.getMap("ext");
        _setExtToMessage(message, ext);

        return message;
    }

    private static EMMessage _imageMessageWithParams(ReadableMap params) {
        String localPath = params.getString("imageFilePath");
        if (localPath.startsWith("file://")) {
            localPath = localPath.substring("file://".length());
        }

        EMMessage message = EMMessage.createImageSendMessage(localPath, true, params.getString("targetUserId"));
        ReadableMap ext = params.getMap("ext");
        _setExtToMessage(message, ext);

        return message;
    }

    private static EMMessage _cmdMessageWithParams(ReadableMap params) {
        // The command message is built by hand: a recipient, single-chat type, and a command body
        // holding the "action" string.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setTo(params.getString("targetUserId"));
        message.setChatType(EMMessage.ChatType.Chat);

        EMCmdMessageBody cmdBody = new EMCmdMessageBody(params.getString("action"));
        message.addBody(cmdBody);

        ReadableMap ext = params.getMap("ext");
        _setExtToMessage(message, ext);

        return message;
    }

    /**
     * Copies each entry of ext onto the message as an attribute: booleans and strings as they are,
     * numbers through getInt, and maps and arrays as JSON made by EaseMobConverter. Entries of any
     * other type, such as null, have no case and are skipped. Any exception, including a missing
     * ext, stops the loop and is only logged, so attributes already set stay on the message and
     * the caller carries on.
     */
    private static void _setExtToMessage(EMMessage message, ReadableMap ext) {
        try {
            ReadableMapKeySetIterator iterator = ext.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                switch (ext.getType(key)) {
                    case Boolean:
                        message.setAttribute(key, ext.getBoolean(key));
                        break;
                    case Map:
                        message.setAttribute(key, EaseMobConverter.convertMapToJson(ext.getMap(key)));
                        break;
                    case Number:
                        message.setAttribute(key, ext.getInt(key));
                        break;
                    case Array:
                        message.setAttribute(key, EaseMobConverter.convertArrayToJson(ext.getArray(key)));
                        break;
                    case String:
                        message.setAttribute(key, ext.getString(key));
                        break;
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "set ext to message error:" + e.toString());
        }
    }
}
