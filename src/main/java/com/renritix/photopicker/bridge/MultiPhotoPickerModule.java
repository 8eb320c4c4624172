/*
 * React Native bridge module, registered under the name returned by getName, that opens
 * ReactDataLayerActivity from the current activity. Each launch method first stores the JavaScript
 * callback in a static field of ReactDataLayerActivity. It then starts the activity with an
 * integer "type" extra: 1 from launchCamera, 2 from launchMultipleImagePicker and 3 from
 * launchImagePicker. Because that callback field is static and shared, a second launch before a
 * result arrives overwrites the first caller's callback.
 */
package com.renritix.photopicker.bridge;

import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.renritix.photopicker.select.ReactDataLayerActivity;

/**
 * Launches an image library or a camera.
 */
public class MultiPhotoPickerModule extends ReactContextBaseJavaModule {

    public static final String ERROR_CANCELLED = "CANCELLED";
    public static final String NO_CAMERA_PERMISSION = "NO_CAMERA_PERMISSION";
    public static final String NO_PHOTO_ALBUM_PERMISSION = "NO_PHOTO_ALBUM_PERMISSION";
    public static final String CAMERA_NOT_SUPPORT = "CAMERA_NOT_SUPPORT";
    public static final String ACCESS_IMAGE_FAILED = "ACCESS_IMAGE_FAILED";
    public static final String CREATE_CACHE_DIR_FAILED = "CREATE_CACHE_DIR_FAILED";

    public MultiPhotoPickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module through this exact name.
        return "MultipleImagePickerManager";
    }

    @ReactMethod
    public void launchCamera(final ReadableMap options, final Callback callback) {

        // Stored before the activity starts, so the callback is in place by the time
        // ReactDataLayerActivity reads it.
        ReactDataLayerActivity.callback = callback;

        // Unlike maxSelectionNum, this key is read without a hasKey check, so callers must supply
        // allowsEditing.
        boolean allowsEditing = options.getBoolean("allowsEditing");

        Intent intent = new Intent();
        // A current activity must be attached: it is both the Intent's source context and the
        // caller of startActivity.
        intent.setClass(getCurrentActivity(), ReactDataLayerActivity.class);

        intent.putExtra("type", 1);
        intent.putExtra("editable", allowsEditing);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void launchMultipleImagePicker(final ReadableMap options, final Callback callback) {

        ReactDataLayerActivity.callback = callback;

        Intent intent = new Intent();
        intent.setClass(getCurrentActivity(), ReactDataLayerActivity.class);
        // The limit is forwarded only when JavaScript sent it; otherwise the Intent carries no
        // maxSelectionNum extra.
        if (options.hasKey("maxSelectionNum")) {

            intent.putExtra("maxSelectionNum", options.getInt("maxSelectionNum"));
        }

        // This launch sends no "editable" extra.
        intent.putExtra("type", 2);
        getCurrentActivity().startActivity(intent);

    }

    @ReactMethod
    public void launchImagePicker(final ReadableMap options, final Callback callback) {

        ReactDataLayerActivity.callback = callback;

        boolean allowsEditing = options.getBoolean("allowsEditing");

        Intent intent = new Intent();
        intent.setClass(getCurrentActivity(), ReactDataLayerActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("editable", allowsEditing);
        getCurrentActivity().startActivity(intent);
    }
}
