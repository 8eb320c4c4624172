/*
 * Exercises the app's native modules through the real React host that MainApplication builds.
 * Covers the AppState module following activity resume and pause, LinkedMe deep links held until
 * JS reports it has loaded, and Umeng push tokens and notification clicks. Events sent to JS are
 * seen as log lines under DeviceEventManagerModule.TAG, each being the event name, a space, then
 * the payload. The events helper filters those lines by name. Module results reach the tests
 * through the one-slot resolved holder, filled by the shared promise or by a lambda callback.
 */
package com.torlarix.rnmodules;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.util.LinkProperties;
import com.torlarix.MainApplication;
import com.torlarix.SplashActivity;
import com.torlarix.rnmodules.LinkedMe.DeepLinkActivity;
import com.torlarix.rnmodules.LinkedMe.LinkedMeHelper;
import com.torlarix.rnmodules.LinkedMe.LinkedMeModule;
import com.torlarix.umeng.UmengPushModule;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's React packages, reached through the host as MainApplication registers them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactPackagesTest {

    private Application app;
    private ReactContext context;
    /**
     * A one-element array lets the anonymous promise and the lambdas write the last resolved
     * value. It is never reset, so every read checks what the latest call resolved, null included.
     */
    private final Object[] resolved = new Object[1];
    private final Promise promise = new Promise() {
        @Override
        public void resolve(Object value) {
            resolved[0] = value;
        }

        @Override
        public void reject(String code, Throwable e) {
            // A rejection becomes an AssertionError carrying the module's code, so the test fails
            // at the call that rejected.
            throw new AssertionError(code, e);
        }
    };

    @Before
    public void setUp() {
        // activities left by earlier tests in these static lists
        ReflectionHelpers.<List<?>>getStaticField(MainApplication.class, "activities").clear();
        ReflectionHelpers.<List<?>>getStaticField(AppState.class, "activities").clear();
        app = RuntimeEnvironment.getApplication();
        // Running the main looper's queued work first lets the host finish startup work posted
        // there before the current React context is read.
        shadowOf(Looper.getMainLooper()).idle();
        context = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /**
     * Only lines beginning with the exact name plus a space match, and the text after that space
     * is kept. For example, "notification {...}" yields "{...}". Results keep log order.
     */
    private static List<String> events(String name) {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(DeviceEventManagerModule.TAG)) {
            if (item.msg.startsWith(name + " ")) {
                events.add(item.msg.substring(name.length() + 1));
            }
        }
        return events;
    }

    @Test
    public void appStateFollowsResumeAndPause() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The first callback stores args[0], the state map; no error callback is given.
        context.getNativeModule(AppState.class).getCurrentAppState(args -> resolved[0] = args[0], null);

        assertEquals("active", ((ReadableMap) resolved[0]).getString("app_state"));
        controller.pause();
        // Two entries are expected: "active", sent when setup resumed the activity, then
        // "background", sent by pause.
        assertEquals("[{\"app_state\":\"active\"}, {\"app_state\":\"background\"}]",
                events("zheli_appStateDidChange").toString());
    }

    @Test
    public void deepLinkIsKeptUntilJSLoadsThenEmitted() {
        // The static flag is reset so the first link is held rather than emitted, whatever earlier
        // tests set it to.
        LinkedMeHelper.jsLoaded = false;
        LinkedMeModule module = context.getNativeModule(LinkedMeModule.class);
        Intent link = new Intent(app, DeepLinkActivity.class)
                .putExtra(LinkedME.LM_LINKPROPERTIES, new LinkProperties().addControlParameter("id", "7"));

        Robolectric.buildActivity(DeepLinkActivity.class, link).setup();
        // Opening a deep link starts the splash screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        module.getInitialDeepLink(promise);
        // The held link resolves as a map whose params are the link's control parameters.
        assertEquals("{\"params\":{\"id\":\"7\"}}", resolved[0].toString());
        module.clearInitialDeepLink();
        module.getInitialDeepLink(promise);
        // After clearing, the next request resolves null, overwriting the earlier value in the
        // holder.
        assertNull(resolved[0]);

        module.markJSLoaded();
        Robolectric.buildActivity(DeepLinkActivity.class, link).setup();
        // Emission after markJSLoaded is delayed, so the main looper is advanced 600 ms to run the
        // posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Exactly one event is expected, so the link opened before markJSLoaded sent none.
        assertEquals("[{\"params\":{\"id\":\"7\"}}]", events("ApplicationDidOpenWithDeepLink").toString());
    }

    @Test
    public void pushTokenAndClicksReachJS() {
        UmengPushModule module = context.getNativeModule(UmengPushModule.class);
        module.getDeviceToken(promise);
        assertEquals(PushAgent.getInstance(app).getRegistrationId(), resolved[0]);

        UMessage msg = new UMessage();
        msg.custom = "hello";
        msg.extra.put("type", "chat");
        // A splash activity is kept running so the click is delivered to JS as an event, not
        // stored.
        ActivityController<SplashActivity> running = Robolectric.buildActivity(SplashActivity.class).setup();
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // custom and the extra entries are merged into data, and message is an empty string.
        assertEquals("[{\"data\":{\"custom\":\"hello\",\"type\":\"chat\"},\"message\":\"\"}]", events("notification").toString());

        // With the activity destroyed, the same click instead starts the splash screen and stores
        // the notification as the initial one.
        running.pause().stop().destroy();
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        module.getInitialNotification(promise);
        assertEquals("{\"data\":{\"custom\":\"hello\",\"type\":\"chat\"},\"message\":\"\"}", resolved[0].toString());
        module.getInitialNotification(promise);
        // The initial notification is handed out once; the second request resolves an empty map.
        assertEquals("{}", resolved[0].toString());
    }
}
