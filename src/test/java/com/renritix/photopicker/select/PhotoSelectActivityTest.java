/*
 * Exercises PhotoSelectActivity over the fixture's media store of three camera photos and one
 * screenshot. One test runs a whole pick from the JS call: switching albums, previewing a photo,
 * toggling its selection, then finishing or cancelling back through ReactDataLayerActivity to the
 * callback. The others start the picker directly to check the select limit when earlier picks
 * count against it, and that back closes the album list first. Each test installs the fixture
 * anew, so files, media provider and FileProvider roots match its own storage.
 */
package com.renritix.photopicker.select;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.renritix.photopicker.R;
import com.renritix.photopicker.support.ImageGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.renritix.photopicker.select.PickerFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {

    @Before
    public void setUp() throws Exception {
        // install must run before any launch, because the media provider reads the files it
        // writes.
        install();
    }

    @Test
    public void albumSwitchPreviewToggleCompleteAndBackOut() throws Exception {
        // JS launches the multi picker with empty options, and the bridge activity then starts the
        // picker.
        ReactDataLayerActivity layer = launch(m -> m.launchMultipleImagePicker(new WritableNativeMap(), callback()));
        PhotoSelectActivity picker = started(layer, PhotoSelectActivity.class);
        RecyclerView grid = grid(picker);
        // The title's center opens the album list, whose first album is Camera.
        click(picker, R.id.dynamic_publish_photo_select_center);
        RecyclerView albums = (RecyclerView) picker.findViewById(R.id.dynamic_photo_album_list);
        assertEquals("Camera", ((TextView) cell(albums, 0, R.id.item_album_name)).getText().toString());
        // Picking the second album, Screenshots, retitles the picker and hides the list. Only its
        // one photo stays in the grid.
        row(albums, 1).performClick();
        assertEquals("Screenshots", ((TextView) picker.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.GONE, picker.findViewById(R.id.dynamic_photo_select_album).getVisibility());
        assertEquals(1, grid.getAdapter().getItemCount());

        // Tapping the photo itself, not its select box, opens the preview gallery. The bitmap
        // shown is the 40 px wide fixture photo.
        cell(grid, 0, R.id.item_image_view_photo).performClick();
        idle();
        ImageGallery gallery = (ImageGallery) picker.findViewById(R.id.dynamic_photo_preview_gallery);
        assertEquals(40, ((BitmapDrawable) ((ImageView) gallery.getSelectedView()).getDrawable()).getBitmap().getWidth());
        TextView num = (TextView) picker.findViewById(R.id.dynamic_photo_preview_bottom_tv_num);
        // The status toggles selection. The first tap selects (count 1), the second deselects and
        // hides the count, and the third selects again before completing.
        click(picker, R.id.dynamic_photo_preview_status);
        assertEquals("1", num.getText().toString());
        click(picker, R.id.dynamic_photo_preview_status);
        assertEquals(View.GONE, num.getVisibility());
        click(picker, R.id.dynamic_photo_preview_status);
        click(picker, R.id.dynamic_photo_preview_tv_complete);
        // The bridge activity turns the picker's result into the callback, whose second argument
        // lists the screenshot's path.
        returnResult(layer, picker);
        assertEquals(files[0].getPath(), ((ReadableArray) answer[1]).getMap(0).getString("path"));

        layer = launch(m -> m.launchMultipleImagePicker(new WritableNativeMap(), callback()));
        picker = started(layer, PhotoSelectActivity.class);
        // The left title button cancels, and the callback's first argument is an error map with
        // message CANCELLED.
        click(picker, R.id.title_left);
        returnResult(layer, picker);
        assertEquals("CANCELLED", ((ReadableMap) answer[0]).getString("message"));
    }

    @Test
    public void earlierPicksCountAgainstTheLimitInGridAndPreview() throws Exception {
        // Started directly with a max of 2 and one photo already picked elsewhere, so only one
        // more fits.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity.class)
                .putExtra("maxSelectedNum", 2).putExtra(PhotoSelectActivity.INTENT_KEY_SELETED_NUM, 1);
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        RecyclerView grid = grid(picker);
        cell(grid, 0, R.id.item_select).performClick();
        // One grid pick fills the 2 - 1 = 1 remaining.
        assertFalse(picker.canSelectAnymore());

        cell(grid, 1, R.id.item_select).performClick();
        // A second pick in the grid is refused with the limit toast naming the 1 left.
        assertEquals("你最多选择1张照片", ShadowToast.getTextOfLatestToast());
        cell(grid, 1, R.id.item_image_view_photo).performClick();
        // The toast is reset so that the next check sees only the preview's own refusal.
        ShadowToast.reset();
        click(picker, R.id.dynamic_photo_preview_status);
        assertEquals("你最多选择1张照片", ShadowToast.getTextOfLatestToast());
        // The preview refuses too: the status stays unselected and the selection keeps its one
        // photo.
        assertFalse(picker.findViewById(R.id.dynamic_photo_preview_status).isSelected());
        assertEquals(1, picker.getSelectedPhotoes().size());
    }

    @Test
    public void backAfterAClosedPreviewClosesTheAlbumListOnly() throws Exception {
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class).setup().get();
        // A preview is opened and closed, then the album list opened. Back must close only the
        // list, so the closed preview takes no back press and the activity does not finish.
        cell(grid(picker), 0, R.id.item_image_view_photo).performClick();
        click(picker, R.id.dynamic_photo_preview_back);
        click(picker, R.id.dynamic_publish_photo_select_center);
        picker.onBackPressed();
        assertEquals(View.GONE, picker.findViewById(R.id.dynamic_photo_select_album).getVisibility());
        assertFalse(picker.isFinishing());
    }
}
