/*
 * Converts Hyphenate chat messages and conversations into React Native maps for JS. It also
 * converts between org.json values and bridge maps or arrays, in both directions. messageToMap and
 * conversationToMap pass their ext data through convertJsonToMap. The JSON and bridge converters
 * recurse into nested objects and arrays. Message status crosses as an index into STATUSES, and
 * messageStatusWithNumber turns it back.
 */
package com.torlarix.rnmodules.easemob;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Turns chat SDK objects into JS maps, and JSON into JS maps and back.
 */
public class EaseMobConverter {
  // The JS status number is the index here: 0 created, 1 delivering, 2 succeeded, 3 failed.
  private static final List<EMMessage.Status> STATUSES = Arrays.asList(
    EMMessage.Status.CREATE, EMMessage.Status.INPROGRESS, EMMessage.Status.SUCCESS, EMMessage.Status.FAIL);

  public static WritableMap messageToMap(EMMessage message) {
    WritableMap map = new WritableNativeMap();
    map.putString("messageId", message.getMsgId());
    map.putString("conversationId", message.getUserName());
    map.putString("from", message.getFrom());
    map.putString("targetUserId", message.getTo());
    // The time goes out as a double because bridge maps hold no long; millisecond timestamps stay
    // exact, well below 2^53.
    map.putDouble("timestamp", message.getMsgTime());
    // A status missing from STATUSES makes indexOf give -1.
    map.putInt("status", STATUSES.indexOf(message.status()));
    EMMessageBody body = message.getBody();
    // Only text, image and command bodies add a field; any other body adds none of text,
    // imageFilePath or action.
    if (body instanceof EMTextMessageBody) {
      map.putString("text", ((EMTextMessageBody) body).getMessage());
    } else if (body instanceof EMImageMessageBody) {
      map.putString("imageFilePath", ((EMImageMessageBody) body).getLocalUrl());
    } else if (body instanceof EMCmdMessageBody) {
      map.putString("action", ((EMCmdMessageBody) body).action());
    }
    // The ext attribute map is wrapped in a JSONObject so that the same recursive converter
    // handles its nested values.
    map.putMap("ext", convertJsonToMap(new JSONObject(message.ext())));
    return map;
  }

  /**
   * An empty or unreadable ext gives an empty map; latestMessage is null for an empty conversation.
   */
  public static WritableMap conversationToMap(EMConversation conversation) {
    WritableMap map = new WritableNativeMap();
    map.putString("conversationId", conversation.conversationId());
    WritableMap ext = new WritableNativeMap();
    try {
      ext = convertJsonToMap(new JSONObject(conversation.getExtField()));
    } catch (Exception e) {
      // keeps the empty map
    }
    map.putMap("ext", ext);
    map.putInt("unreadMessagesCount", conversation.getUnreadMsgCount());
    EMMessage latestMessage = conversation.getLastMessage();
    if (latestMessage != null) {
      map.putMap("latestMessage", messageToMap(latestMessage));
    } else {
      // An explicit null keeps the latestMessage key present for JS even when the conversation is
      // empty.
      map.putNull("latestMessage");
    }
    return map;
  }

  /**
   * Worked cases: 2 gives SUCCESS and 3 gives FAIL, while 0, the -1 from messageToMap's indexOf,
   * and 7 all give CREATE.
   */
  public static EMMessage.Status messageStatusWithNumber(int number) {
    // Unknown numbers count as created.
    return number > 0 && number < STATUSES.size() ? STATUSES.get(number) : EMMessage.Status.CREATE;
  }

  public static WritableMap convertJsonToMap(JSONObject json) {
    WritableMap map = new WritableNativeMap();
    Iterator<String> keys = json.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      // opt returns the stored value as is, and its runtime type decides which put below is used.
      Object value = json.opt(key);
      if (value instanceof JSONObject) {
        map.putMap(key, convertJsonToMap((JSONObject) value));
      } else if (value instanceof JSONArray) {
        map.putArray(key, convertJsonToArray((JSONArray) value));
      } else if (value instanceof Boolean) {
        map.putBoolean(key, (Boolean) value);
      } else if (value instanceof Integer) {
        map.putInt(key, (Integer) value);
      } else if (value instanceof Number) {
        map.putDouble(key, ((Number) value).doubleValue());
      } else if (value instanceof String) {
        map.putString(key, (String) value);
      } else {
        // Anything not matched above, JSONObject.NULL included, becomes a null entry.
        map.putNull(key);
      }
    }
    return map;
  }

  /**
   * Uses the same type order as convertJsonToMap but pushes onto an array by position.
   */
  private static WritableArray convertJsonToArray(JSONArray json) {
    WritableArray array = new WritableNativeArray();
    for (int i = 0; i < json.length(); i++) {
      Object value = json.opt(i);
      if (value instanceof JSONObject) {
        array.pushMap(convertJsonToMap((JSONObject) value));
      } else if (value instanceof JSONArray) {
        array.pushArray(convertJsonToArray((JSONArray) value));
      } else if (value instanceof Boolean) {
        array.pushBoolean((Boolean) value);
      } else if (value instanceof Integer) {
        array.pushInt((Integer) value);
      } else if (value instanceof Number) {
        array.pushDouble(((Number) value).doubleValue());
      } else if (value instanceof String) {
        array.pushString((String) value);
      } else {
        array.pushNull();
      }
    }
    return array;
  }

  public static JSONObject convertMapToJson(ReadableMap map) throws JSONException {
    JSONObject json = new JSONObject();
    ReadableMapKeySetIterator iterator = map.keySetIterator();
    while (iterator.hasNextKey()) {
      String key = iterator.nextKey();
      switch (map.getType(key)) {
        case Null:
          json.put(key, JSONObject.NULL);
          break;
        case Boolean:
          json.put(key, map.getBoolean(key));
          break;
        case Number:
          // Bridge numbers arrive as doubles, and number() turns whole ones into long before
          // storing.
          json.put(key, number(map.getDouble(key)));
          break;
        case String:
          json.put(key, map.getString(key));
          break;
        case Map:
          json.put(key, convertMapToJson(map.getMap(key)));
          break;
        case Array:
          json.put(key, convertArrayToJson(map.getArray(key)));
          break;
      }
    }
    return json;
  }

  public static JSONArray convertArrayToJson(ReadableArray array) throws JSONException {
    JSONArray json = new JSONArray();
    for (int i = 0; i < array.size(); i++) {
      switch (array.getType(i)) {
        case Null:
          json.put(JSONObject.NULL);
          break;
        case Boolean:
          json.put(array.getBoolean(i));
          break;
        case Number:
          json.put(number(array.getDouble(i)));
          break;
        case String:
          json.put(array.getString(i));
          break;
        case Map:
          json.put(convertMapToJson(array.getMap(i)));
          break;
        case Array:
          json.put(convertArrayToJson(array.getArray(i)));
          break;
      }
    }
    return json;
  }

  // JS numbers are doubles; whole ones are kept whole so that they read back as int.
  private static Object number(double value) {
    // value % 1 is 0 for whole doubles, so 3.0 becomes 3L and 2.5 stays 2.5. A whole value beyond
    // the long range, such as 1e20, is clamped to Long.MAX_VALUE by the cast. NaN and infinities
    // fail the test and stay double, and JSONObject.put rejects them with JSONException.
    return value % 1 == 0 ? (Object) (long) value : (Object) value;
  }
}
