/*
 * Checks that TestPush.init installs a Umeng notification-click handler whose custom action shows
 * the message's custom text as a toast.
 */
package main.java;

import android.app.Application;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestPushTest {

    @Test
    public void theHandlerSetByInitToastsThePushCustomText() {
        Application app = RuntimeEnvironment.getApplication();
        TestPush.init(app);
        UMessage message = new UMessage();
        message.custom = "open the match";
        // The page extra is set but never asserted; only the custom text is checked.
        message.extra.put("page", "match");

        // Calls the handler directly, as a tap on the notification would, and ShadowToast then
        // reports the last toast shown.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, message);
        assertEquals("open the match", ShadowToast.getTextOfLatestToast());
    }
}
