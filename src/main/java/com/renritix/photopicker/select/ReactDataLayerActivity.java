/*
 * onCreate reads the type extra. It either launches the camera with a FileProvider output file or
 * starts PhotoSelectActivity with a selection limit. onActivityResult collects file paths and may
 * send the first one to the crop app. It then reports each image's path and decoded size through
 * the static callback. The module sets that callback before launching, and answer clears it.
 * mOutputFile is written by openCamera or crop and read back when their result arrives.
 */
package com.renritix.photopicker.select;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.renritix.photopicker.bean.Photo;
import com.renritix.photopicker.bridge.MultiPhotoPickerModule;
import com.renritix.photopicker.utils.ContextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The bridge between MultiPhotoPickerModule and the screens: it opens the camera or the picker
 * (crop after, when editable) and answers the module's callback once, error first:
 * callback(null, [{uri, path, width, height}, ...]) or callback({message}). It has no layout.
 */
public class ReactDataLayerActivity extends FragmentActivity {

    // Set by the module before each launch.
    public static Callback callback;

    // type 1: camera, 2: multi picker, 3: single picker
    private static final int TYPE_CAMERA = 1;
    /**
     * Only camera and single-picker types are named; any other type value, 2 included, takes the
     * multi-picker branch.
     */
    private static final int TYPE_SINGLE_PICKER = 3;

    /**
     * These codes tell onActivityResult which launch is answering, and REQUEST_CROP keeps a
     * cropped result from being cropped again.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK = 2;
    private static final int REQUEST_CROP = 3;

    private static final String CROP_ACTION = "com.android.camera.action.CROP";

    private boolean mEditable;

    // The camera's or the crop's output file
    private File mOutputFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // editable defaults to false, so the crop step runs only when the caller asks for it.
        mEditable = getIntent().getBooleanExtra("editable", false);
        int type = getIntent().getIntExtra("type", 0);
        if (type == TYPE_CAMERA) {
            openCamera();
        } else {
            // PhotoSelectActivity reads the limit as maxSelectedNum.
            Intent intent = new Intent(this, PhotoSelectActivity.class);
            // The single picker forces a limit of 1. The multi picker passes maxSelectionNum on
            // only when it is present; otherwise no limit extra is sent.
            if (type == TYPE_SINGLE_PICKER) {
                intent.putExtra("maxSelectedNum", 1);
            } else if (getIntent().hasExtra("maxSelectionNum")) {
                intent.putExtra("maxSelectedNum", getIntent().getIntExtra("maxSelectionNum", 1));
            }
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, so the caller
        // gets CAMERA_NOT_SUPPORT and nothing is launched.
        if (intent.resolveActivity(getPackageManager()) == null) {
            answerError(MultiPhotoPickerModule.CAMERA_NOT_SUPPORT);
            return;
        }
        // The file is only named here; the camera app writes into it through the URI placed in the
        // intent.
        mOutputFile = ContextUtil.getOutputMediaFile();
        if (mOutputFile == null) {
            answerError(MultiPhotoPickerModule.CREATE_CACHE_DIR_FAILED);
            return;
        }
        putOutput(intent, mOutputFile);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The platform crop, when an app handles it; its output is a new file of the camera folder.
     */
    private boolean crop(String path) {
        Intent intent = new Intent(CROP_ACTION);
        // The source goes out as a FileProvider content URI rather than a plain file path that
        // another app could not open.
        intent.setDataAndType(getUri(new File(path)), "image/*");
        // This replaces the camera's file in mOutputFile, so afterwards the camera image is known
        // only through the path passed in.
        mOutputFile = ContextUtil.getOutputMediaFile();
        // Returning false lets onActivityResult go on and answer with the uncropped paths.
        if (mOutputFile == null || intent.resolveActivity(getPackageManager()) == null) {
            return false;
        }
        intent.putExtra("crop", "true");
        putOutput(intent, mOutputFile);
        startActivityForResult(intent, REQUEST_CROP);
        return true;
    }

    private Uri getUri(File file) {
        // The authority is the package name plus .photopicker.fileprovider, so it must match a
        // provider declared with that authority. FileProvider throws for a file outside the
        // provider's configured paths.
        return FileProvider.getUriForFile(this, getPackageName() + ".photopicker.fileprovider", file);
    }

    // The other app may read the data and write the output (ClipData carries the grant).
    private void putOutput(Intent intent, File file) {
        Uri uri = getUri(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.setClipData(ClipData.newRawUri(null, uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK reports ERROR_CANCELLED, whether it came from the
        // camera, the picker or the crop.
        if (resultCode != RESULT_OK) {
            answerError(MultiPhotoPickerModule.ERROR_CANCELLED);
            return;
        }
        List<String> paths = new ArrayList<>();
        // Picker results carry the chosen Photo list. Camera and crop results are read from
        // mOutputFile instead of data.
        if (requestCode == REQUEST_PICK) {
            ArrayList<Photo> photoes = data.getParcelableArrayListExtra(PhotoSelectActivity.KEY_SELECTED_PHOTOES);
            for (Photo photo : photoes) {
                paths.add(photo.getPath());
            }
        } else if (mOutputFile.length() > 0) {
            paths.add(mOutputFile.getPath());
            // 及时通知gallery更新
            MediaScannerConnection.scanFile(this, new String[]{mOutputFile.getPath()}, null, null);
        } else {
            answerError(MultiPhotoPickerModule.ACCESS_IMAGE_FAILED);
            return;
        }
        // Only the first path is cropped, only when editable, and never a crop result itself. If
        // the crop starts, the answer waits for REQUEST_CROP, whose result holds just the one
        // cropped file.
        if (requestCode != REQUEST_CROP && mEditable && crop(paths.get(0))) {
            return;
        }
        WritableArray images = Arguments.createArray();
        for (String path : paths) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is decoded, filling outWidth and outHeight without loading pixels;
            // the platform sets them to -1 when the file can't be decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            WritableMap image = Arguments.createMap();
            image.putString("uri", "file://" + path);
            image.putString("path", path);
            image.putInt("width", options.outWidth);
            image.putInt("height", options.outHeight);
            images.pushMap(image);
        }
        // The null in the first slot marks success in this error-first callback.
        answer(null, images);
    }

    private void answerError(String message) {
        WritableMap error = Arguments.createMap();
        error.putString("message", message);
        answer(error);
    }

    // Once per launch: the callback is dropped after it is called.
    private void answer(Object... args) {
        // callback is null when none was set or this launch already answered. finish still runs,
        // so the activity never stays open.
        if (callback != null) {
            callback.invoke(args);
            callback = null;
        }
        finish();
    }
}
