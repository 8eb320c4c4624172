/*
 * Tests ReactDataLayerActivity from the JS call to the callback. The multi picker answers the
 * chosen photos within maxSelectionNum. With allowsEditing, the single picker hands the pick to a
 * crop app. The camera fails without a capture app and answers the captured photo when one exists.
 * Crop and camera apps are faked by registering intent filters with the package manager.
 * playTheApp then acts as that app: it writes a PNG to the EXTRA_OUTPUT uri and returns RESULT_OK.
 */
package com.renritix.photopicker.select;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.renritix.photopicker.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static com.renritix.photopicker.select.PickerFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReactDataLayerActivityTest {

    @Before
    public void setUp() throws Exception {
        install();
    }

    @Test
    public void multiPickerAnswersTheChosenPhotosUpToMaxSelectionNum() throws Exception {
        WritableNativeMap options = new WritableNativeMap();
        options.putInt("maxSelectionNum", 2);
        ReactDataLayerActivity layer = launch(m -> m.launchMultipleImagePicker(options, callback()));
        PhotoSelectActivity picker = started(layer, PhotoSelectActivity.class);
        RecyclerView grid = grid(picker);

        // The first album is Camera, whose three photos are files 1 to 3.
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.title_text)).getText().toString());
        assertEquals(3, grid.getAdapter().getItemCount());
        // Selecting the third photo goes past the limit of 2, so the limit toast shows and two
        // stay selected.
        for (int i = 0; i < 3; i++) {
            cell(grid, i, R.id.item_select).performClick();
        }
        assertEquals("你最多选择2张照片", ShadowToast.getTextOfLatestToast());
        click(picker, R.id.dynamic_publish_photo_select_bottom_tv_complete);
        returnResult(layer, picker);

        // A null first argument means no error. The second argument is the photo array in
        // selection order, files[1] then files[2].
        assertNull(answer[0]);
        ReadableArray photoes = (ReadableArray) answer[1];
        assertEquals(2, photoes.size());
        assertPhoto(files[1].getPath(), photoes.getMap(0));
        assertEquals(files[2].getPath(), photoes.getMap(1).getString("path"));
    }

    @Test
    public void singlePickerCropsThePhotoWhenEditable() throws Exception {
        // A crop activity must resolve for the crop step to start.
        addActivity(new ComponentName("crop.app", "Crop"), new IntentFilter("com.android.camera.action.CROP", "image/*"));
        WritableNativeMap options = new WritableNativeMap();
        options.putBoolean("allowsEditing", true);
        ReactDataLayerActivity layer = launch(m -> m.launchImagePicker(options, callback()));
        PhotoSelectActivity picker = started(layer, PhotoSelectActivity.class);
        // Cell 0 of Camera is files[1].
        cell(grid(picker), 0, R.id.item_select).performClick();
        click(picker, R.id.dynamic_publish_photo_select_bottom_tv_complete);
        returnResult(layer, picker);

        // the crop app reads the photo, then writes its output
        assertEquals(files[1].length(), read(shadowOf(layer).peekNextStartedActivity().getData()).length);
        playTheApp(layer);
    }

    @Test
    public void cameraAnswersTheCapturedPhotoThatTheFileProviderServes() throws Exception {
        WritableNativeMap options = new WritableNativeMap();
        options.putBoolean("allowsEditing", false);
        ReactDataLayerActivity layer = launch(m -> m.launchCamera(options, callback()));
        // No activity handles image capture yet, so the callback answers CAMERA_NOT_SUPPORT at
        // once.
        assertEquals("CAMERA_NOT_SUPPORT", ((ReadableMap) answer[0]).getString("message"));

        addActivity(new ComponentName("camera.app", "Camera"), new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        // With a capture app registered, the same call starts it instead.
        layer = launch(m -> m.launchCamera(options, callback()));
        playTheApp(layer);
    }

    /** The started app writes a photo to its output through the file provider, which serves it. */
    static void playTheApp(ReactDataLayerActivity layer) throws Exception {
        // Takes the intent the bridge started for the crop or camera app.
        Intent intent = shadowOf(layer).getNextStartedActivity();
        // The output uri is served by the FileProvider, so writing through the content resolver
        // lands in the file the bridge chose.
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output));
        // RESULT_OK with null data, so the bridge must read the photo from its own output and not
        // from the result intent.
        shadowOf(layer).receiveResult(intent, Activity.RESULT_OK, null);

        ReadableMap photo = ((ReadableArray) answer[1]).getMap(0);
        File file = new File(photo.getString("path"));
        // The answered file sits in a folder named Camera.
        assertEquals("Camera", file.getParentFile().getName());
        assertPhoto(file.getPath(), photo);
        // The file's length matches what the output uri serves, so the answered path and the
        // provider point at the same file.
        assertEquals(file.length(), read(output).length);
    }

    static void addActivity(ComponentName name, IntentFilter filter) throws Exception {
        // Implicit startActivity matches only filters with the default category, so it is added
        // before registering.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A second call for the same name does not add the activity twice.
        pm.addActivityIfNotPresent(name);
        pm.addIntentFilterForActivity(name, filter);
    }

    static byte[] read(Uri uri) throws Exception {
        return org.apache.commons.io.IOUtils.toByteArray(
                RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri));
    }

    static void assertPhoto(String path, ReadableMap photo) {
        assertEquals(path, photo.getString("path"));
        assertEquals("file://" + path, photo.getString("uri"));
        assertEquals(40, photo.getInt("width"));
        assertEquals(30, photo.getInt("height"));
    }
}
