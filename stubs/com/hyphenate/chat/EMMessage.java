// Stand-in for the chat SDK (com.hyphenate), an in-memory chat service: a message, with its id,
// time, sender, target, status and attributes (boolean, int, String, JSONObject, JSONArray).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type { TXT, IMAGE, CMD }

    public enum ChatType { Chat }

    public enum Status { CREATE, INPROGRESS, SUCCESS, FAIL }

    public enum Direct { SEND, RECEIVE }

    private static final AtomicLong sLastId = new AtomicLong();

    String mMsgId;
    long mMsgTime;
    Type mType;
    String mFrom;
    String mTo;
    Direct mDirect = Direct.SEND;
    Status mStatus = Status.CREATE;
    boolean mUnread;
    EMCallBack mCallback;
    private EMMessageBody mBody;
    private final Map<String, Object> mAttributes = new HashMap<>();

    // A message from the device's account, with its id and time (the time of its making).
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage();
        message.mType = type;
        message.mMsgId = String.valueOf(sLastId.incrementAndGet());
        message.mMsgTime = System.currentTimeMillis();
        message.mFrom = EMClient.getInstance().mUser;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.mTo = to;
        message.mBody = new EMTextMessageBody(content);
        return message;
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.mTo = to;
        message.mBody = new EMImageMessageBody(filePath);
        return message;
    }

    // The copy that reaches the target: received, unread, with the same id, time and attributes.
    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage();
        copy.mMsgId = mMsgId;
        copy.mMsgTime = mMsgTime;
        copy.mType = mType;
        copy.mFrom = mFrom;
        copy.mTo = mTo;
        copy.mBody = mBody;
        copy.mAttributes.putAll(mAttributes);
        copy.mDirect = Direct.RECEIVE;
        copy.mStatus = Status.SUCCESS;
        copy.mUnread = true;
        return copy;
    }

    public void setTo(String to) {
        mTo = to;
    }

    // Every message here is a one-to-one chat message.
    public void setChatType(ChatType chatType) {
    }

    public void addBody(EMMessageBody body) {
        mBody = body;
    }

    // Takes the boolean, int, String, JSONObject and JSONArray values.
    public void setAttribute(String key, Object value) {
        mAttributes.put(key, value);
    }

    public Map<String, Object> ext() {
        return mAttributes;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public Status status() {
        return mStatus;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        mCallback = callback;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public EMMessageBody getBody() {
        return mBody;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    // The other user: the target of a sent message, the sender of a received one.
    public String getUserName() {
        return mDirect == Direct.SEND ? mTo : mFrom;
    }
}
