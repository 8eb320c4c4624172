/*
 * Drives a LogTextView inside a resumed activity and checks three things. Logs posted through its
 * static postLog appear as rows of its inner ListView once the main looper runs. When 1001 rows
 * are held, the 200 oldest are dropped. Once the view is detached, posting sends no more
 * broadcasts.
 */
package com.renritix.logdog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogTextViewTest {

    @Test
    public void postedLogsShowAsRowsTrimmedPast1000AndNothingOnceDetached() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LogTextView view = new LogTextView(activity);
        activity.setContentView(view);
        // The ListView is looked for among the view's direct children only. If there is none, list
        // stays null and the first assert throws.
        ListView list = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ListView) list = (ListView) view.getChildAt(i);
        }

        LogTextView.postLog("Tag", "first");
        // postLog delivers rows through the main looper, so the list only changes once the looper
        // is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getCount());
        String row = ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
        assertTrue(row.contains("Tag") && row.contains("first"));

        for (int i = 1; i <= 1000; i++) LogTextView.postLog("Tag", "n" + i);
        ShadowLooper.idleMainLooper();
        // Rows "first" and n1 to n1000 make 1001. Dropping 200 leaves 801, so "first" and n1 to
        // n199 go and row 0 is n200.
        assertEquals(801, list.getCount());
        assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().contains("n200"));

        // Replacing the content view detaches the log view. The broadcast count must then stay the
        // same across a post.
        activity.setContentView(new View(activity));
        int sent = shadowOf(activity.getApplication()).getBroadcastIntents().size();
        LogTextView.postLog("Tag", "late");
        assertEquals(sent, shadowOf(activity.getApplication()).getBroadcastIntents().size());
    }
}
