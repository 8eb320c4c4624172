/*
 * Boots the program the way the launcher does. It resolves the package's launch intent, builds and
 * resumes the activity it names, and idles the main looper so the React host comes up. It then
 * collects native module names from the React instance manager's registration log lines. Finally
 * it checks the application and launcher classes, the application's current activity, the push
 * device token and a set of registered modules.
 */
package com.torlarix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.torlarix.thirdpush.umeng.UMPushHelper;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the program, as Android does it: the manifest's application, then its launcher
 * activity, then the React host comes up. Prints what came up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is loaded by name, so the test follows whatever the manifest
        // declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idled so the startup work posted to the main looper, the React context included, has
        // run.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> modules = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ReactInstanceManager.TAG)) {
            // Module names are the rest of these lines. Other lines under the tag are skipped.
            if (item.msg.startsWith("Registered native module ")) {
                modules.add(item.msg.substring("Registered native module ".length()));
            }
        }
        System.out.println("application: " + app.getClass().getName());
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("native modules: " + modules);

        assertTrue(app instanceof MainApplication);
        assertTrue(activity instanceof SplashActivity);
        assertSame(activity, ((MainApplication) app).getActivity());
        // The helper's static token must equal the push agent's registration id once startup has
        // run.
        assertEquals(PushAgent.getInstance(app).getRegistrationId(), UMPushHelper.deviceToken);
        // containsAll lets more modules be registered without failing.
        assertTrue(modules.containsAll(Arrays.asList("ZheliAppState", "LinkedMe", "EaseMob",
                "MultipleImagePickerManager", "QRCodeDetector", "ZLActionSheet", "UmengPush")));
    }
}
