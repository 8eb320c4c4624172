/*
 * Robolectric tests that drive the app's screens. The test activity's next button starts the React
 * screen. Its back button shows a dialog once that screen is resumed. The React screen's root view
 * runs a named JS component. Each WeChat entry activity logs its incoming intent under the WeChat
 * module's tag and finishes. Every activity is built through a Robolectric controller whose
 * setup() takes it through create, start and resume.
 */
package com.torlarix;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.theweflex.react.WeChatModule;
import com.torlarix.wxapi.WXEntryActivity;
import com.torlarix.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void testScreenNextOpensTheReactScreenAndBackShowsDevOptions() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

        activity.findViewById(R.id.next).performClick();
        // Robolectric records the intents the activity starts, and this takes the next one so its
        // target class can be checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestReactActivity.class.getName(), next.getComponent().getClassName());

        // the React screen, once resumed, is the host's current activity: the dev options show over it
        Robolectric.buildActivity(TestReactActivity.class, next).setup();
        activity.findViewById(R.id.back).performClick();
        // The back click is expected to have opened a dialog; if none was shown, getLatestDialog
        // gives null and the test fails here.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reactScreenRunsItsComponent() {
        TestReactActivity activity = Robolectric.buildActivity(TestReactActivity.class).setup().get();

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The ReactRootView must be the content frame's first child, or the cast fails before the
        // module name is compared.
        assertEquals("MatchmakerSingleTeam", ((ReactRootView) content.getChildAt(0)).getJSModuleName());
    }

    @Test
    public void weChatEntriesHandTheirIntentOnAndFinish() {
        // Both entry classes must pass the same checks: finish during setup and log the intent
        // they received.
        for (Class<? extends Activity> entry : Arrays.asList(WXEntryActivity.class, WXPayEntryActivity.class)) {
            Intent intent = new Intent("wechat.response");
            Activity activity = Robolectric.buildActivity(entry, intent).setup().get();

            assertTrue(activity.isFinishing());
            // Index 0 holds only if nothing else logged under this tag before the activity; the
            // clear at the end of each pass restores that for the next entry.
            String logged = ShadowLog.getLogsForTag(WeChatModule.TAG).get(0).msg;
            assertTrue(logged.contains("wechat.response"));
            ShadowLog.clear();
        }
    }
}
