/*
 * Checks three things the application sets up at start. Its uncaught-exception handler logs under
 * MainApplication, reports under the analytics agent's tag and hands the throwable to the handler
 * that was in place before. Its activity holder gives the newest created SplashActivity, and null
 * once that one is destroyed. Its FLog logger sends info, warn and error to the plain tag, and
 * debug and wtf to the ReactNativeJS:-prefixed tag.
 */
package com.torlarix;

import android.app.Activity;
import android.util.Log;

import com.facebook.common.logging.FLog;
import com.torlarix.rnmodules.support.ReactNativeAppLogger;
import com.umeng.analytics.MobclickAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    // The handler that was in place before the application started, as Android's own is
    private static final Throwable[] handedOn = new Throwable[1];

    /**
     * Runs before the application of any test is created, so the application finds this handler as
     * the previous one and chains to it.
     */
    @BeforeClass
    public static void installDefaultHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn[0] = e;
            }
        });
    }

    @Test
    public void uncaughtExceptionIsLoggedReportedAndHandedOn() throws Exception {
        final RuntimeException boom = new RuntimeException("boom");
        // Thrown on a fresh thread, so it goes uncaught and reaches the default handler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw boom;
            }
        });
        thread.start();
        // join returns after the handler has run on that thread.
        thread.join();

        // The same throwable is logged, reported and handed on, each exactly once first in line.
        assertSame(boom, ShadowLog.getLogsForTag("MainApplication").get(0).throwable);
        assertSame(boom, ShadowLog.getLogsForTag(MobclickAgent.TAG).get(0).throwable);
        assertSame(boom, handedOn[0]);
    }

    @Test
    public void activityHolderGivesTheNewestCreatedActivity() {
        // Two SplashActivities are created, then a plain Activity. The holder keeps the second
        // SplashActivity, so the plain Activity does not replace it.
        Robolectric.buildActivity(SplashActivity.class).create();
        ActivityController<SplashActivity> newest = Robolectric.buildActivity(SplashActivity.class).create();
        Robolectric.buildActivity(Activity.class).create();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

        assertSame(newest.get(), app.getActivity());
        // Destroying the held activity gives null, not the first SplashActivity.
        newest.destroy();
        assertNull(app.getActivity());
    }

    @Test
    public void flogGoesThroughTheAppLogger() {
        FLog.i("Net", "info");
        FLog.w("Net", "warn");
        FLog.e("Net", "error");
        FLog.v("Net", "verbose");
        FLog.d("Net", "debug");
        FLog.wtf("Net", "wtf");

        List<ShadowLog.LogItem> logdog = ShadowLog.getLogsForTag("Net");
        // Verbose and debug do not reach the plain tag, leaving info, warn and error in that
        // order.
        assertEquals(3, logdog.size());
        assertEquals(Log.INFO, logdog.get(0).type);
        assertEquals(Log.WARN, logdog.get(1).type);
        assertEquals(Log.ERROR, logdog.get(2).type);
        // Debug and wtf go under the prefixed tag instead, keeping their messages.
        List<ShadowLog.LogItem> prefixed = ShadowLog.getLogsForTag("ReactNativeJS:Net");
        assertEquals(2, prefixed.size());
        assertEquals("debug", prefixed.get(0).msg);
        assertEquals("wtf", prefixed.get(1).msg);
        // Verbose is not loggable while debug is, which matches the verbose line appearing under
        // neither tag.
        assertFalse(ReactNativeAppLogger.getInstance().isLoggable(Log.VERBOSE));
        assertTrue(ReactNativeAppLogger.getInstance().isLoggable(Log.DEBUG));
    }
}
