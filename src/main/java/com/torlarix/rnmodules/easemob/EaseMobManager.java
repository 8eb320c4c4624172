/*
 * Bridges the chat SDK's client to React Native JavaScript. It keeps a cached list of
 * conversations, rewrites each conversation's JSON ext field from the latest incoming message, and
 * emits events through a device event emitter. The SDK message and conversation listeners are
 * registered once, when the singleton is built. They turn incoming messages into
 * MessagesDidReceive or CmdMessagesDidReceive events and push the conversation list as
 * ConversationsDidChange. setEventEmitter must be called before any listener fires or any notify
 * method runs, because every emit goes through that field. getAllConversations refreshes the cache
 * from the SDK, and the create, update and mark-read methods change ext fields or the cache and
 * then emit the list again.
 */
package com.torlarix.rnmodules.easemob;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.pelnovel.func.Func;
import net.pelnovel.func.Function;
import net.pelnovel.func.Predicate;

import org.json.JSONObject;

public class EaseMobManager {
  private static final String TAG = "EaseMobManager";
  private static final String MessagesDidReceive = "MessagesDidReceive";
  private static final String CmdMessagesDidReceive = "CmdMessagesDidReceive";
  private static final String ConversationsDidChange = "ConversationsDidChange";
  /**
   * volatile lets the double-checked lock in getInstance publish a fully built instance to other
   * threads.
   */
  private volatile static EaseMobManager instance;
  /**
   * Set by the module's initialize. Every emit in this class reads it, so a listener callback that
   * arrives before it is set has no emitter to use.
   */
  private DeviceEventManagerModule.RCTDeviceEventEmitter _eventEmitter;
  private Context _context;
  /**
   * Registered in the constructor. The SDK delivers batches of messages to these callbacks.
   */
  private EMMessageListener msgListener = new EMMessageListener() {

  @Override
  public void onMessageReceived(List<EMMessage> messages) {
    //收到消息
    Log.i(TAG, "---------onMessageReceived");

    // Each message is converted in batch order into one array, so JS receives a single event per
    // batch under the key "messages".
    WritableArray messagesJSON = new WritableNativeArray();
    for (EMMessage message : messages) {
      messagesJSON.pushMap(EaseMobConverter.messageToMap(message));
    }
    WritableMap messagesEvent = new WritableNativeMap();
    messagesEvent.putArray("messages", messagesJSON);
    _eventEmitter.emit(MessagesDidReceive, messagesEvent);

    // The list is emitted again only if at least one message's sender matches a cached
    // conversation id, and the first match ends the scan. Example: with cached ids "a" and "b" and
    // senders "c" then "b", the refresh triggers on the second message.
    boolean needRefresh = false;
    for (final EMMessage message : messages) {
      boolean contain = Func.any(_conversations, new Predicate<EMConversation>() {
        @Override
        public boolean apply(EMConversation el) {
          return el.conversationId().equals(message.getUserName());
        }
      });
      if (contain) {
        needRefresh = true;
        break;
      }
    }
    // Sends the cached list as it is. Senders that are not in the cache don't appear until
    // getAllConversations runs again.
    if (needRefresh) _notifyConversationListChanged(_conversations);
  }

  @Override
  public void onCmdMessageReceived(List<EMMessage> messages) {
    //收到透传消息
    WritableArray messagesJSON = new WritableNativeArray();
    for (EMMessage message : messages) {
      messagesJSON.pushMap(EaseMobConverter.messageToMap(message));
    }
    WritableMap messagesEvent = new WritableNativeMap();
    messagesEvent.putArray("messages", messagesJSON);
    // Command messages go out under their own event name and never trigger a conversation list
    // refresh.
    _eventEmitter.emit(CmdMessagesDidReceive, messagesEvent);
  }

  @Override
  public void onMessageRead(List<EMMessage> messages) {
    //收到已读回执
  }

  @Override
  public void onMessageDelivered(List<EMMessage> message) {
    //收到已送达回执
  }

  @Override
  public void onMessageChanged(EMMessage message, Object change) {
    //消息状态变动
  }

  @Override
  public void onMessageRecalled(List<EMMessage> messages){

    //消息撤回回调
  }
  };

  /**
   * Reloads the cache before emitting, so the event reflects the SDK's current conversations
   * rather than the old cache.
   */
  private EMConversationListener conversationListener = new EMConversationListener () {
    @Override
    public void onCoversationUpdate() {
      //收到会话列表变化的回调
      getAllConversations();
      _notifyConversationListChanged(_conversations);
    }
  };

  /**
   * Private, so the listeners are added only here, once for the single instance.
   */
  private EaseMobManager() {
    EMClient.getInstance().chatManager().addMessageListener(msgListener);
    EMClient.getInstance().chatManager().addConversationListener(conversationListener);
  }

  public static EaseMobManager getInstance() {
    if(instance == null) {
      synchronized(EaseMobManager.class){
        if(instance == null) {
          instance = new EaseMobManager();
        }
      }
    }
    return instance;
  }

  public void setEventEmitter(DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter) {
    _eventEmitter = eventEmitter;
  }

  public void setContext(Context context) {
    _context = context;
  }

  /**
   * Holds the conversations that had a non-empty ext at the last reload, plus those added by
   * createConversation(s). It is replaced by a new collection rather than changed in place, except
   * in releaseAllConversations.
   */
  private Collection<EMConversation> _conversations = new ArrayList<EMConversation>();

  /**
   * Reads every conversation from the SDK and updates its ext from the latest message from others.
   * It keeps only conversations with a non-empty ext, stores them as the cache, and returns them
   * converted for JS.
   */
  public WritableArray getAllConversations() {
    Collection<EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations().values();
    // Each conversation has its own try, so one bad ext stops only that conversation. The
    // filter and the cache update below still run.
    for (Iterator<EMConversation> iterator = conversations.iterator(); iterator.hasNext(); ) {
      try {
          EMConversation conversation = iterator.next();
          String ext = conversation.getExtField();
          // A conversation with an ext is only updated. One with no ext yet gets a new ext built
          // from its latest message, in the else branch.
          if (ext != null && !ext.isEmpty()) {
            WritableMap extMap = EaseMobConverter.convertJsonToMap(new JSONObject(ext));
            // This key is required. If it is missing, getInt throws and this conversation ends in
            // the catch.
            int im_application_status = extMap.getInt("im_application_status");
            EMMessage lastMessage = conversation.getLatestMessageFromOthers();

            if (lastMessage != null) {
              // Status 1 becomes 2 when the last message's "changeIMApplicationStatus" ext value
              // is absent or "true", and any other string keeps 1. The cast throws if that value
              // is not a String, which sends this conversation to the catch.
              if (im_application_status == 1) {
                String changeIMApplicationStatus = (String)lastMessage.ext().get("changeIMApplicationStatus");
                if (changeIMApplicationStatus == null || changeIMApplicationStatus.equals("true")) {
                  extMap.putInt("im_application_status", 2);
                  conversation.setExtField(EaseMobConverter.convertMapToJson(extMap).toString());
                }
              }

              int like_status = 0;
              String like_status_update_time = null;
              if (extMap.hasKey("like_status")) {
                like_status = extMap.getInt("like_status");
              }

              if (extMap.hasKey("like_status_update_time")) {
                like_status_update_time = extMap.getString("like_status_update_time");
              }

              // The like status is taken from the message only when there are unread messages and
              // the message is newer than the stored update time. Example: stored time "1000",
              // message time 1500 and 2 unread. The message's like_status 1 maps to 2, and with a
              // stored 0 the ext gets like_status 2 and time "1500". Long.parseLong throws on a
              // non-numeric stored time.
              if (conversation.getUnreadMsgCount() > 0 && (like_status_update_time == null || lastMessage.getMsgTime() > Long.parseLong(like_status_update_time))) {
                Number pair_enum_like_status = (Number)lastMessage.ext().get("like_status");
                if (pair_enum_like_status != null) {
                  int target_like_status = targetLikeStatus(pair_enum_like_status.intValue());
                  // Writes only when the value changes, so the stored time stays at the message
                  // that last changed the status.
                  if (target_like_status != like_status) {
                    extMap.putInt("like_status", target_like_status);
                    extMap.putString("like_status_update_time", String.valueOf(lastMessage.getMsgTime()));

                    conversation.setExtField(EaseMobConverter.convertMapToJson(extMap).toString());
                  }
                }
              }
            }
          } else {
            _setConversationExtFromMessage(conversation);
          }
      } catch (Exception e) {
        Log.i(TAG, "getAllConversations error:" + e.toString());
      }
    }

    // A conversation whose ext is still empty, for example because its latest message had no
    // user_info, is dropped from both the result and the cache.
    conversations = Func.filter(conversations, new Predicate<EMConversation>() {
      @Override
      public boolean apply(EMConversation conversation) {
        return conversation.getExtField() != null && !conversation.getExtField().isEmpty();
      }
    });

    WritableArray conversationsJSON = new WritableNativeArray();
    for (EMConversation conversation : conversations) {
      conversationsJSON.pushMap(EaseMobConverter.conversationToMap(conversation));
    }
    // The cache is replaced before returning, so later getConversation lookups see only this
    // filtered set.
    _conversations = conversations;
    return conversationsJSON;
  }

  /**
   * Empties the cache only; SDK conversations are not touched, and getAllConversations refills the
   * cache.
   */
  public void releaseAllConversations() {
    _conversations.clear();
  }

  /**
   * Called from the login success callback after the SDK has loaded its conversations, so the
   * first emitted list includes them.
   */
  public void notifyConversationListOnLoginSuccess() {
    getAllConversations();
    _notifyConversationListChanged(_conversations);
  }

  /**
   * If the id is already cached, returns that conversation unchanged. Otherwise it gets or creates
   * the conversation in the SDK, writes the given "ext", adds it to the cache and schedules one
   * list event.
   */
  public WritableMap createConversation(ReadableMap conversationJSON) {
    String conversationId = conversationJSON.getString("conversationId");
    EMConversation conversation = getConversation(conversationId);
    if (conversation == null) {
      conversation = EMClient.getInstance().chatManager().getConversation(conversationId, EMConversation.EMConversationType.Chat, true);
      try {
        ReadableMap ext = conversationJSON.getMap("ext");
        conversation.setExtField(EaseMobConverter.convertMapToJson(ext).toString());

        // Rechecks the cache so the conversation is not added twice. Copying and then replacing
        // the list leaves any collection already handed out unchanged.
        if (getConversation(conversationId) == null) {
          ArrayList<EMConversation> list = new ArrayList<EMConversation>(_conversations);
          list.add(conversation);
          _conversations = list;
        }
      } catch (Exception e) {
        Log.i(TAG, "create conversation error:" + e.toString());
      }

      // Each call starts its own Timer thread, emits the list 300 ms later and ends the thread.
      Timer timer = new Timer();
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          _notifyConversationListChanged(_conversations);
          timer.cancel();
        }
      }, 300);
    }
    return EaseMobConverter.conversationToMap(conversation);
  }

  /**
   * Follows the same steps per item as createConversation. In addition, a cached conversation with
   * an empty ext gets the given ext, and one delayed event covers the whole batch.
   */
  public void createConversations(ReadableArray conversationsJSON) {
    for (int i = 0; i < conversationsJSON.size(); i ++) {
      ReadableMap conversationJSON = conversationsJSON.getMap(i);
      String conversationId = conversationJSON.getString("conversationId");
      Log.i(TAG, "createConversations, conversationId:" + conversationId);
      EMConversation conversation = getConversation(conversationId);
      if (conversation == null) {
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId, EMConversation.EMConversationType.Chat, true);

          try {
            ReadableMap ext = conversationJSON.getMap("ext");
            conversation.setExtField(EaseMobConverter.convertMapToJson(ext).toString());

            if (getConversation(conversationId) == null) {
              ArrayList<EMConversation> list = new ArrayList<EMConversation>(_conversations);
              list.add(conversation);
              _conversations = list;
            }
          } catch (Exception e) {
            Log.i(TAG, "create conversation set ext field error1:" + e.toString());
          }
      } else if (conversation.getExtField() == null || conversation.getExtField().isEmpty()) {
          try {
            ReadableMap ext = conversationJSON.getMap("ext");
            conversation.setExtField(EaseMobConverter.convertMapToJson(ext).toString());
          } catch (Exception e) {
            Log.i(TAG, "create conversation set ext field error2:" + e.toString());
          }
      }
    }

    // One Timer after the loop, so creating N conversations yields a single ConversationsDidChange
    // event 300 ms later.
    Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        _notifyConversationListChanged(_conversations);
        timer.cancel();
      }
    }, 300);

  }

  /**
   * Updates only cached conversations. An unknown id is ignored and no event is sent.
   */
  public void updateConversationExt(String conversationId, ReadableMap ext) {
    EMConversation conversation = getConversation(conversationId);
    if (conversation != null) {
      try {
        conversation.setExtField(EaseMobConverter.convertMapToJson(ext).toString());
        _notifyConversationListChanged(_conversations);
      } catch (Exception e) {
        Log.i(TAG, "updateConversationExt error:" + e.toString());
      }
    }
  }

  /**
   * Ids not in the cache are skipped. The first failure stops the loop and resolves false, which
   * leaves earlier items updated and sends no event.
   */
  public void updateConversationsExt(ReadableArray conversationsJSON, Promise promise) {
    try {
      for (int i = 0; i < conversationsJSON.size(); i ++) {
        ReadableMap conversationJSON = conversationsJSON.getMap(i);
        String conversationId = conversationJSON.getString("conversationId");
        EMConversation conversation = getConversation(conversationId);
        if (conversation != null) {
          ReadableMap ext = conversationJSON.getMap("ext");
          conversation.setExtField(EaseMobConverter.convertMapToJson(ext).toString());
        }
      }
      _notifyConversationListChanged(_conversations);
      promise.resolve(true);
    } catch (Exception e) {
      Log.i(TAG, "updateConversationsExt error:" + e.toString());
      promise.resolve(false);
    }
  }

  /**
   * Deletes through the SDK only. The cache is not changed here.
   */
  public void deleteConversation(String conversationId) {
    EMClient.getInstance().chatManager().deleteConversation(conversationId, true);
  }

  /**
   * Resolves true once every id has been passed to deleteConversation. No result is reported per
   * id.
   */
  public void deleteConversations(ReadableArray conversationIds, Promise promise) {
    for (int i = 0; i < conversationIds.size(); i ++) {
      String conversationId = conversationIds.getString(i);
      deleteConversation(conversationId);
    }
    promise.resolve(true);
  }

  /**
   * Searches only the cache, not the SDK. A conversation that was dropped for an empty ext or not
   * yet loaded is reported to callers as null.
   */
  public EMConversation getConversation(final String conversationId) {
    return Func.first(_conversations, new Predicate<EMConversation>() {
      @Override
      public boolean apply(EMConversation el) {
        return el.conversationId().equals(conversationId);
      }
    });
  }

  /**
   * Puts the SDK's current object in place of the cached entry with the same id. The false
   * argument means nothing is created, and an id that is not cached is not added.
   */
  public void onConversationChanged(final String conversationId) {
    final EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId, EMConversation.EMConversationType.Chat, false);
    if (conversation != null) {
      _conversations = Func.map(_conversations, new Function<EMConversation, EMConversation>() {
        @Override
        public EMConversation apply(EMConversation aConversation) {
          return conversationId.equals(aConversation.conversationId()) ? conversation : aConversation;
        }
      });

      _notifyConversationListChanged(_conversations);
    }
  }

  /**
   * Marks only the cached conversations. The promise is resolved before the list event is emitted.
   */
  public void markAllMessagesAsRead(Promise promise) {
    for (EMConversation conversation : _conversations) {
      conversation.markAllMessagesAsRead();
    }
    promise.resolve(true);
    _notifyConversationListChanged(_conversations);
  }

  /**
   * Builds a new ext from the latest message from others, only when that message carries
   * "user_info". The user_info string must parse as JSON. A bad value or a wrong type ends in the
   * catch, and no ext is written.
   */
  private void _setConversationExtFromMessage(EMConversation conversation) {
    EMMessage message = conversation.getLatestMessageFromOthers();
    if (message != null) {
      Map<String, Object> ext = message.ext();
      if (ext != null && ext.get("user_info") != null) {
        try {
          String self_user_id = EMClient.getInstance().getCurrentUser();
          JSONObject target_user_info = new JSONObject((String)ext.get("user_info"));
          Number target_user_role = (Number)ext.get("role");
          Number im_application_status = (Number)ext.get("im_application_status");
          Number like_status = (Number)ext.get("like_status");
          String im_begin_date;
          if ((ext.get("im_begin_date") instanceof Number)) {
            im_begin_date = ((Number)ext.get("im_begin_date")).toString();
          } else {
            im_begin_date = (String)ext.get("im_begin_date");
          }

          JSONObject conversationExt = new JSONObject();
          conversationExt.put("target_user_info", target_user_info);
          // Defaults are role 1, application status 0 and like status 0. The sender's statuses are
          // converted to this side's values by the two mapping methods.
          conversationExt.put("target_user_role", target_user_role != null ? target_user_role.intValue() : 1);
          conversationExt.put("self_user_id", self_user_id);
          conversationExt.put("im_application_status", im_application_status != null ? targetIMApplicationStatus(im_application_status.intValue()) : 0);
          conversationExt.put("like_status", like_status != null ? targetLikeStatus(like_status.intValue()) : 0);
          conversationExt.put("like_status_update_time", String.valueOf(message.getMsgTime()));
          // A numeric begin date is stored as its decimal string. A missing one falls back to the
          // current time in milliseconds as a string.
          if (im_begin_date == null) im_begin_date = "" + (new Date()).getTime();
          conversationExt.put("im_begin_date", im_begin_date);

          conversation.setExtField(conversationExt.toString());
        } catch (Exception e) {
          Log.i(TAG, "---------add ext to conversation error:" + e.toString());
          e.printStackTrace();
        }
      }
    }
  }

  // Maps the other party's application status to the local side's view.
  private int targetIMApplicationStatus(int status) {
    // Statuses 1-3 and 4-6 swap in pairs (1 becomes 4, 4 becomes 1, and so on), and any other
    // value becomes 0.
    switch(status) {
      case 1:
        return 4;
      case 2:
        return 5;
      case 3:
        return 6;
      case 4:
        return 1;
      case 5:
        return 2;
      case 6:
        return 3;
      default:
        return 0;
    }
  }

  // Maps the other party's like status to the local side's view.
  private int targetLikeStatus(int status) {
    // Swaps 1 and 2, keeps 0 and 3, and turns any other value into 0.
    switch(status) {
      case 0:
        return 0;
      case 1:
        return 2;
      case 2:
        return 1;
      case 3:
        return 3;
      default:
        return 0;
    }
  }

  /**
   * Fills in missing ext fields first, then sends only conversations with a non-empty ext, so the
   * event matches the filtering in getAllConversations.
   */
  private void _notifyConversationListChanged(Collection<EMConversation> conversations) {
    for (EMConversation conversation : conversations) {
      if (conversation.getExtField() == null || conversation.getExtField().isEmpty()) {
          _setConversationExtFromMessage(conversation);
      }
    }

    Collection<EMConversation> toSendConversations = Func.filter(conversations, new Predicate<EMConversation>() {
      @Override
      public boolean apply(EMConversation conversation) {
        return conversation.getExtField() != null && !conversation.getExtField().isEmpty();
      }
    });
    WritableArray conversationsJSON = new WritableNativeArray();
    for (EMConversation conversation : toSendConversations) {
      conversationsJSON.pushMap(EaseMobConverter.conversationToMap(conversation));
    }
    WritableMap conversationsEvent = new WritableNativeMap();
    conversationsEvent.putArray("conversations", conversationsJSON);
    _eventEmitter.emit(ConversationsDidChange, conversationsEvent);
  }
}
