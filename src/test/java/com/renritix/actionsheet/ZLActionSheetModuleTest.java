/*
 * Robolectric tests for ZLActionSheetModule. Each test starts a TestReactActivity so the React
 * host has a current activity. It calls showActionSheet through the module in the live React
 * context, then idles the main looper so the posted dialog appears, and inspects that dialog's
 * views. Callback answers collect in one list across calls within a test, so the order of answers
 * from several sheets can be checked.
 */
package com.renritix.actionsheet;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.torlarix.TestReactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZLActionSheetModuleTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list.
     */
    private final List<Object> answers = new ArrayList<>();

    private Dialog show(String title, String cancel, String... items) {
        // a resumed ReactActivity is the host's current activity
        TestReactActivity activity = Robolectric.buildActivity(TestReactActivity.class).setup().get();
        ReactContext context = ((ReactApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        WritableMap options = Arguments.createMap();
        options.putString("title", title);
        options.putString("cancel", cancel);
        WritableArray array = Arguments.createArray();
        for (String item : items) {
            array.pushString(item);
        }
        options.putArray("items", array);
        ZLActionSheetModule module = context.getNativeModule(ZLActionSheetModule.class);
        module.showActionSheet(options, args -> answers.addAll(Arrays.asList(args)));
        // showActionSheet posts its build to the UI thread; idling the main looper runs that work,
        // so getLatestDialog returns the new sheet.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static int rowBackground(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Reads, through the Robolectric shadow, which drawable resource the row's background was
        // created from.
        return shadowOf(row.getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsSheetAndAnswersItemOrCancel() {
        Dialog sheet = show("Share to", "Cancel", "Friends", "Moments");
        assertEquals("Share to", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        ListView list = sheet.findViewById(R.id.item_list_view);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("Moments", adapter.getItem(1));
        assertEquals("Cancel", ((Button) sheet.findViewById(R.id.item_cancel)).getText().toString());

        // Position 1 is Moments, and the module forwards the index unchanged, so the callback
        // should get 1.
        list.performItemClick(adapter.getView(1, null, list), 1, 1);
        // Idling again runs any work the click posted before isShowing and the answers are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertEquals(Arrays.<Object>asList(1), answers);

        Dialog again = show("Share to", "Cancel", "Friends");
        again.findViewById(R.id.item_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        // The cancel tap adds -1 after the earlier 1 in the shared list.
        assertEquals(Arrays.<Object>asList(1, -1), answers);
    }

    @Test
    public void emptyTitleAndCancelAreHidden() {
        // A cancel of a single space is hidden as well, so whitespace-only text counts as empty.
        Dialog sheet = show("", " ", "Friends");
        assertEquals(View.GONE, sheet.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.item_cancel).getVisibility());
    }

    @Test
    public void rowBackgroundsFollowTheirPlace() {
        ListView list = show("t", "c", "a", "b", "c").findViewById(R.id.item_list_view);
        // Three rows get three different backgrounds by place (first, middle, last), and a lone
        // row gets a fourth.
        assertEquals(R.drawable.selector_tlr_radius, rowBackground(list, 0));
        assertEquals(R.drawable.selector_no_radius, rowBackground(list, 1));
        assertEquals(R.drawable.selector_blr_radius, rowBackground(list, 2));
        ListView single = show("t", "c", "a").findViewById(R.id.item_list_view);
        assertEquals(R.drawable.selector_tblr_radius, rowBackground(single, 0));
    }
}
