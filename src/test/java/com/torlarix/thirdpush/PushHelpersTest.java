/*
 * Checks each push helper against its SDK in the test environment. The Getui client id and the
 * Xiaomi registration id are null before registering and set afterwards, and Xiaomi's id is null
 * again after unregistering. Huawei's token request shows up as a log line under the SDK's tag.
 */
package com.torlarix.thirdpush;

import android.app.Application;

import com.huawei.android.pushagent.api.PushManager;
import com.torlarix.thirdpush.getui.GetuiHelper;
import com.torlarix.thirdpush.huawei.HuaweiPushHelper;
import com.torlarix.thirdpush.xiaomi.MiPushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PushHelpersTest {

    @Test
    public void helpersGiveTheIdOnlyOnceRegisteredAndReachTheirSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(GetuiHelper.getClientId(app));
        GetuiHelper.init(app);
        assertNotNull(GetuiHelper.getClientId(app));

        assertNull(MiPushHelper.getRegId(app));
        MiPushHelper.registerPush(app);
        assertNotNull(MiPushHelper.getRegId(app));
        // Unregistering clears the id that registration set.
        MiPushHelper.unregisterPush(app);
        assertNull(MiPushHelper.getRegId(app));

        HuaweiPushHelper.requestToken(app);
        // The logged request names the app's package; index 0 assumes it is the first line under
        // that tag in this test.
        assertEquals("requestToken com.torlarix", ShadowLog.getLogsForTag(PushManager.TAG).get(0).msg);
    }
}
