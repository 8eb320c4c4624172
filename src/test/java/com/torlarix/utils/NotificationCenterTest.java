/*
 * Posts two notifications through NotificationCenter into Robolectric's shadow notification
 * manager. It checks the title, text and badge count of each, then checks that cancelAll removes
 * both.
 */
package com.torlarix.utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    @Test
    public void postNotifyShowsTitleTextAndABadgeAboveOneAndCancelAllClears() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow records each posted notification by ID, so the test can read it back.
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationCenter.postNotify(app, 5, "Title", "Text", 3);
        // A count of 1 is expected to show no badge, so its number must stay 0, while 3 is kept as
        // is.
        NotificationCenter.postNotify(app, 6, "One", "Single", 1);

        Notification n = manager.getNotification(5);
        assertEquals("Title", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(3, n.number);
        assertEquals(0, manager.getNotification(6).number);

        NotificationCenter.cancelAll(app);
        // size counts the notifications still posted, so cancelAll must remove both ID 5 and ID 6.
        assertEquals(0, manager.size());
    }
}
