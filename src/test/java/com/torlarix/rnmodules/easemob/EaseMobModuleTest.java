/*
 * Tests EaseMobModule, taken from the running React host, against the chat service present in the
 * test environment. Covers login and connection state, conversations, sending with start, progress
 * and status events, the local message store, and what a peer sees after logging in. The tests
 * also check how conversation ext fields change when peer messages arrive. Events are read back
 * from log lines under DeviceEventManagerModule.TAG and parsed as JSON. Results come through Rec,
 * which records a resolved value or a rejection code. A typical test logs in, creates a
 * conversation and acts. To receive, it logs out and logs in as the peer, whose messages then
 * arrive as events.
 */
package com.torlarix.rnmodules.easemob;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The chat service and the manager live for the whole run: each test uses its own user names.
@RunWith(RobolectricTestRunner.class)
public class EaseMobModuleTest {
    private ReactContext context;
    private EaseMobModule module;

    // The module as the host registers it through MyReactPackage
    @Before
    public void setUp() {
        // Lets startup work posted to the main looper finish before the React context and module
        // are fetched.
        shadowOf(Looper.getMainLooper()).idle();
        context = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        module = context.getNativeModule(EaseMobModule.class);
    }

    @Test
    public void sessionLogsInAndOut() throws Exception {
        Rec noPassword = new Rec();
        module.login("a7", "", noPassword);
        // An empty password must reject with a numeric code: parseInt throws, failing the test, if
        // the code is null or not a number.
        Integer.parseInt(noPassword.code);
        Rec noName = new Rec();
        module.login("", "pw", noName);
        assertNotNull(noName.code);

        assertEquals(true, login("a7").value);
        assertFalse(events("EaseMobDidLogin").isEmpty());
        // The module reports connection state 0 after login and 1 after logout, as checked below.
        assertEquals(0, last("ConnectionStateDidChange").getInt("connectionState"));
        Rec loggedIn = new Rec();
        module.isLoggedIn(loggedIn);
        assertEquals(true, loggedIn.value);
        // updateNickname takes no promise; the test only shows that it does not throw while logged
        // in.
        module.updateNickname("Al");

        Rec out = new Rec();
        module.logout(out);
        assertEquals(true, out.value);
        module.isLoggedIn(loggedIn);
        assertEquals(false, loggedIn.value);
        Rec state = new Rec();
        module.getConnectionState(state);
        assertEquals(1, state.value);
        assertEquals(1, last("ConnectionStateDidChange").getInt("connectionState"));
    }

    @Test
    public void conversationsAreCreatedUpdatedAndDeleted() throws Exception {
        login("a8");
        Rec created = new Rec();
        module.createConversation(map("conversationId", "b8", "ext", map("im_application_status", 0)), created);
        assertEquals("b8", created.obj().getString("conversationId"));
        // createConversations takes no promise, so its effect is checked through the full list.
        // That list holds exactly b8 and c8 only because a8 is used by no other test.
        module.createConversations(array(map("conversationId", "c8", "ext", map("im_application_status", 0))));
        assertEquals(2, all().length());

        module.updateConversationExt("b8", map("im_application_status", 3));
        // updateConversationExt answers with a ConversationsDidChange event carrying the whole
        // list, in which b8 is then looked up.
        JSONArray listed = last("ConversationsDidChange").getJSONArray("conversations");
        assertEquals(3, find(listed, "b8").getJSONObject("ext").getInt("im_application_status"));
        Rec updated = new Rec();
        module.updateConversationsExt(array(map("conversationId", "c8", "ext", map("im_application_status", 5))), updated);
        assertEquals(true, updated.value);
        assertEquals(5, find(all(), "c8").getJSONObject("ext").getInt("im_application_status"));
        Rec read = new Rec();
        module.markAllMessagesAsRead(read);
        assertEquals(true, read.value);

        module.deleteConversation("b8");
        // find returns null for an absent id, which is how the deletion is confirmed.
        assertNull(find(last("ConversationsDidChange").getJSONArray("conversations"), "b8"));
        Rec deleted = new Rec();
        // deleteConversations takes plain id strings, not maps.
        module.deleteConversations(array("c8"), deleted);
        assertEquals(true, deleted.value);
        assertEquals(0, all().length());
    }

    @Test
    public void sendingReportsStartProgressAndStatus() throws Exception {
        login("a9");
        create("b9", map("im_application_status", 0));
        sendText("b9", "hi", map());
        assertEquals("hi", last("MessageSendStart").getString("text"));
        // A successful send changes the message's status from 0 to 2.
        assertEquals(0, last("MessageStatusChanged").getJSONObject("oldMessage").getInt("status"));
        assertEquals(2, last("MessageStatusChanged").getJSONObject("newMessage").getInt("status"));
        // Conversation dispatches by action name and returns nothing; actions with a result go
        // through ConversationPromise instead.
        module.Conversation("b9", "sendImageMessage", map("imageFilePath", "/p.png", "targetUserId", "b9", "ext", map()));
        assertEquals(100, last("MessageSendProgress").getInt("progress"));
        module.sendCmdMessage(map("targetUserId", "b9", "action", "ping", "ext", map()));

        logout();
        sendText("b9", "late", map());
        JSONObject failed = last("MessageStatusChanged").getJSONObject("newMessage");
        // A send while logged out ends with status 3; that message is then resent after logging
        // back in.
        assertEquals(3, failed.getInt("status"));
        login("a9");
        // The count taken first locates the resend's two status events at before and before + 1:
        // status 1, then 2.
        int before = events("MessageStatusChanged").size();
        module.Conversation("b9", "resendMessage", map("messageId", failed.getString("messageId")));
        List<JSONObject> changes = events("MessageStatusChanged");
        assertEquals(1, changes.get(before).getJSONObject("newMessage").getInt("status"));
        assertEquals(2, changes.get(before + 1).getJSONObject("newMessage").getInt("status"));

        module.Conversation("b9", "refresh", null);
        // refresh emits the list again, and b9's latest message is the resent one, now at status
        // 2.
        assertEquals(2, find(last("ConversationsDidChange").getJSONArray("conversations"), "b9")
                .getJSONObject("latestMessage").getInt("status"));
    }

    @Test
    public void messageStoreLoadsInsertsUpdatesAndDeletes() throws Exception {
        login("a10");
        create("b10", map("im_application_status", 0));
        String first = call("b10", "insertTextMessage", map("text", "one", "targetUserId", "b10", "ext", map()))
                .obj().getString("messageId");
        call("b10", "insertImageMessage", map("imageFilePath", "/two.png", "targetUserId", "b10", "ext", map()));
        String third = call("b10", "appendTextMessage", map("text", "three", "targetUserId", "b10", "ext", map()))
                .obj().getString("messageId");

        // An empty messageId with count 10 loads from the newest message and returns all three
        // stored.
        assertEquals(3, call("b10", "loadMessagesStartFromId", map("messageId", "", "count", 10)).arr().length());
        JSONArray older = call("b10", "loadMessagesStartFromId", map("messageId", third, "count", 1)).arr();
        // Loading one message from the third's id gives the message just before it, the image.
        assertEquals("/two.png", older.getJSONObject(0).getString("imageFilePath"));

        JSONObject updated = call("b10", "updateMessage", map("messageId", first, "status", 3, "ext", map("k", "v"))).obj();
        assertEquals(3, updated.getInt("status"));
        assertEquals("v", updated.getJSONObject("ext").getString("k"));
        assertEquals(true, call("b10", "deleteMessage", map("messageId", first)).value);
        assertEquals(2, call("b10", "loadMessagesStartFromId", map("messageId", "", "count", 10)).arr().length());
        // a10 has only stored its own messages, so nothing counts as received.
        assertEquals(false, call("b10", "hasReceivedMessage", null).value);
    }

    @Test
    public void peerReceivesMessagesAndGetsAConversationFromUserInfo() throws Exception {
        login("a11");
        create("b11", map("im_application_status", 0));
        // These ext values travel with the message and set fields of the receiver's conversation
        // ext, checked after logging in as b11.
        sendText("b11", "hello", map("user_info", "{\"name\":\"Al\"}", "role", 2, "im_application_status", 1, "like_status", 1, "im_begin_date", 5));
        module.sendCmdMessage(map("targetUserId", "b11", "action", "ping", "ext", map()));
        logout();

        login("b11");
        JSONObject received = last("MessagesDidReceive").getJSONArray("messages").getJSONObject(0);
        assertEquals("hello", received.getString("text"));
        // On the receiver's side the conversation id is the sender's user name.
        assertEquals("a11", received.getString("conversationId"));
        assertEquals("ping", last("CmdMessagesDidReceive").getJSONArray("messages").getJSONObject(0).getString("action"));
        JSONObject conversation = find(all(), "a11");
        // Only the text message counts as unread; the cmd message arrives through its own
        // CmdMessagesDidReceive event.
        assertEquals(1, conversation.getInt("unreadMessagesCount"));
        JSONObject ext = conversation.getJSONObject("ext");
        assertEquals("Al", ext.getJSONObject("target_user_info").getString("name"));
        assertEquals(2, ext.getInt("target_user_role"));
        assertEquals("b11", ext.getString("self_user_id"));
        // The receiver's values differ from the sent ones: application status 1 arrives as 4 and
        // like status 1 as 2. The JSON string user_info arrives as an object, role as
        // target_user_role, and im_begin_date as the string "5".
        assertEquals(4, ext.getInt("im_application_status"));
        assertEquals(2, ext.getInt("like_status"));
        assertEquals("5", ext.getString("im_begin_date"));
        assertEquals(true, call("a11", "hasReceivedMessage", null).value);
    }

    @Test
    public void softInputModeIsSetOnTheCurrentActivity() {
        // With no activity resumed, the call must not throw.
        module.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        context.onHostResume(activity);
        module.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // After onHostResume the module reaches this activity, so the mode lands in its window
        // attributes.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN,
                activity.getWindow().getAttributes().softInputMode);
    }

    @Test
    public void peerStatusesAreSwapped() throws Exception {
        sendAs("p1", "r12", map("user_info", "{}", "im_application_status", 2, "like_status", 2));
        sendAs("p2", "r12", map("user_info", "{}", "im_application_status", 6, "like_status", 3));
        sendAs("p3", "r12", map("user_info", "{}", "im_application_status", 9, "like_status", 5));
        login("r12");
        JSONArray list = all();
        // Each row gives what r12 sees for p1, p2 and p3. For example, p1 sent application status
        // 2 and like status 2, and r12 reads 5 and 1.
        int[][] expected = {{5, 1}, {3, 3}, {0, 0}};
        for (int i = 0; i < 3; i++) {
            JSONObject ext = find(list, "p" + (i + 1)).getJSONObject("ext");
            assertEquals(expected[i][0], ext.getInt("im_application_status"));
            assertEquals(expected[i][1], ext.getInt("like_status"));
        }
    }

    @Test
    public void applicationStatusOneTurnsTwoOnAPeerMessageUnlessItSaysFalse() throws Exception {
        login("x13");
        create("q1", map("im_application_status", 1));
        create("q2", map("im_application_status", 1));
        logout();
        sendAs("q1", "x13", map());
        // sendAs also creates a conversation on the sender's side, which does not touch x13's own
        // status-1 conversations.
        sendAs("q2", "x13", map("changeIMApplicationStatus", "false"));
        login("x13");
        JSONArray list = all();
        assertEquals(2, find(list, "q1").getJSONObject("ext").getInt("im_application_status"));
        // q1's plain message moves the status from 1 to 2. q2's message carries
        // changeIMApplicationStatus "false" and leaves it at 1.
        assertEquals(1, find(list, "q2").getJSONObject("ext").getInt("im_application_status"));
    }

    @Test
    public void likeStatusIsTakenOnlyFromAnUnreadNewerMessage() throws Exception {
        login("x14");
        // An update time larger than any message timestamp, so the incoming message is not newer
        // and its like status is ignored.
        create("l14", likeExt("9999999999999"));
        logout();
        sendAs("l14", "x14", map("like_status", 1));
        login("x14");
        assertEquals(0, find(all(), "l14").getJSONObject("ext").getInt("like_status"));

        // With the update time at "0" the unread message is newer. Its like status 1 is taken as
        // 2, and the update time becomes the latest message's timestamp.
        module.updateConversationExt("l14", likeExt("0"));
        JSONObject conversation = find(all(), "l14");
        assertEquals(2, conversation.getJSONObject("ext").getInt("like_status"));
        assertEquals(conversation.getJSONObject("latestMessage").getString("timestamp"),
                conversation.getJSONObject("ext").getString("like_status_update_time"));

        module.Conversation("l14", "markAllMessagesAsRead", null);
        // Once the messages are read, the same reset no longer takes the like status and it stays
        // 0.
        module.updateConversationExt("l14", likeExt("0"));
        assertEquals(0, find(all(), "l14").getJSONObject("ext").getInt("like_status"));
    }

    @Test
    public void emptyTextIsSentAsASpaceAndFileSchemeIsStripped() throws Exception {
        login("a15");
        create("b15", map("im_application_status", 0));
        assertEquals(" ", call("b15", "insertTextMessage", map("text", "", "targetUserId", "b15", "ext", map()))
                .obj().getString("text"));
        assertEquals("/sdcard/a.png", call("b15", "insertImageMessage",
                map("imageFilePath", "file:///sdcard/a.png", "targetUserId", "b15", "ext", map())).obj().getString("imageFilePath"));
    }

    @Test
    public void unknownMessageAndBadConversationInputAreRefused() throws Exception {
        login("a16");
        create("b16", map("im_application_status", 0));
        // An unknown message id and, below, an unknown conversation both reject with code "-1".
        assertEquals("-1", call("b16", "updateMessage", map("messageId", "none", "status", 2, "ext", map())).code);
        assertEquals("-1", call("none16", "hasReceivedMessage", null).code);
        Rec updated = new Rec();
        module.updateConversationsExt(array(map("conversationId", "b16")), updated);
        // An entry without an ext makes the batch update resolve false instead of rejecting.
        assertEquals(false, updated.value);
    }

    private static WritableNativeMap likeExt(String updateTime) {
        return map("im_application_status", 0, "like_status", 0, "like_status_update_time", updateTime);
    }

    // Sends one text message from one user to another, then logs out.
    private void sendAs(String from, String to, WritableNativeMap ext) {
        // The sender creates its side of the conversation before sending and ends logged out, so
        // the recipient can log in next and receive.
        login(from);
        create(to, map("im_application_status", 0));
        sendText(to, "hi", ext);
        logout();
    }

    /**
     * Every test user logs in with "pw"; the returned Rec shows whether login resolved or
     * rejected.
     */
    private Rec login(String user) {
        Rec promise = new Rec();
        module.login(user, "pw", promise);
        return promise;
    }

    private void logout() {
        module.logout(new Rec());
    }

    private void create(String id, WritableNativeMap ext) {
        module.createConversation(map("conversationId", id, "ext", ext), new Rec());
    }

    private void sendText(String to, String text, WritableNativeMap ext) {
        module.Conversation(to, "sendTextMessage", map("text", text, "targetUserId", to, "ext", ext));
    }

    private Rec call(String id, String action, WritableNativeMap params) {
        Rec promise = new Rec();
        module.ConversationPromise(id, action, params, promise);
        return promise;
    }

    private JSONArray all() throws JSONException {
        Rec promise = new Rec();
        module.getAllConversations(promise);
        // The resolved value's string form is parsed as the current user's conversation list.
        return promise.arr();
    }

    private static JSONObject find(JSONArray conversations, String id) throws JSONException {
        for (int i = 0; i < conversations.length(); i++) {
            if (conversations.getJSONObject(i).getString("conversationId").equals(id)) return conversations.getJSONObject(i);
        }
        return null;
    }

    private static List<JSONObject> events(String name) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(DeviceEventManagerModule.TAG)) {
            if (item.msg.startsWith(name + " ")) {
                String params = item.msg.substring(name.length() + 1);
                // An event sent without params logs "null", kept as an empty object so it still
                // counts.
                found.add(params.equals("null") ? new JSONObject() : new JSONObject(params));
            }
        }
        return found;
    }

    private static JSONObject last(String name) throws JSONException {
        List<JSONObject> found = events(name);
        // Fails with the event name as message when no such event was logged.
        assertFalse(name, found.isEmpty());
        return found.get(found.size() - 1);
    }

    /**
     * Takes alternating keys and values. Integers are put as ints and maps as nested maps. Any
     * other value is cast to String, so a value of another type throws ClassCastException.
     */
    private static WritableNativeMap map(Object... keysAndValues) {
        WritableNativeMap map = new WritableNativeMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Integer) map.putInt(key, (Integer) value);
            else if (value instanceof WritableMap) map.putMap(key, (WritableMap) value);
            else map.putString(key, (String) value);
        }
        return map;
    }

    private static WritableNativeArray array(Object... items) {
        WritableNativeArray array = new WritableNativeArray();
        for (Object item : items) {
            if (item instanceof WritableMap) array.pushMap((WritableMap) item);
            else array.pushString((String) item);
        }
        return array;
    }

    /**
     * The tests read these fields right after each call returns, so they rely on the module
     * resolving or rejecting before returning. Each call overwrites the previous value or code.
     */
    private static class Rec implements Promise {
        Object value;
        String code;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, Throwable e) {
            this.code = code;
        }

        JSONObject obj() throws JSONException {
            // Parses the resolved value's string form; a null value throws NullPointerException
            // here.
            return new JSONObject(value.toString());
        }

        JSONArray arr() throws JSONException {
            return new JSONArray(value.toString());
        }
    }
}
