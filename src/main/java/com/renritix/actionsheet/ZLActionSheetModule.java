/*
 * Exposes a native action sheet to JS under the name ZLActionSheet. showActionSheet reads the
 * optional title, cancel and items keys from the options map and builds a ZLActionSheet on the
 * current activity. It then posts the build and show to the UI thread. The JS callback gets one
 * number from whichever listener method fires.
 */
package com.renritix.actionsheet;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;

/**
 * Shows a ZLActionSheet; the callback gets the tapped item's index, or -1 for cancel.
 */
public class ZLActionSheetModule extends ReactContextBaseJavaModule {

    public ZLActionSheetModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS code finds this module by this exact name, so changing it breaks every caller.
        return "ZLActionSheet";
    }

    @ReactMethod
    public void showActionSheet(ReadableMap options, final Callback callback) {
        // A missing items key gives a zero-length array, so the sheet is built with no item rows.
        ReadableArray array = options.hasKey("items") ? options.getArray("items") : null;
        String[] items = new String[array == null ? 0 : array.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = array.getString(i);
        }
        // Only the builder is set up on the bridge thread; the dialog is built and shown later
        // inside the posted Runnable.
        final ZLActionSheet.Builder builder = ZLActionSheet.createBuilder(getCurrentActivity())
                .setTitle(options.hasKey("title") ? options.getString("title") : null)
                .setItems(items)
                .setCancel(options.hasKey("cancel") ? options.getString("cancel") : null)
                .setActionSheetListener(new ZLActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ZLActionSheet actionSheet, boolean isCancel) {
                        // Sends -1 on every dismissal, whatever isCancel holds; the test shows a
                        // cancel tap ending here.
                        callback.invoke(-1);
                    }

                    @Override
                    public void onOtherButtonClick(ZLActionSheet actionSheet, int index) {
                        // index is zero-based into items, so tapping Moments in Friends, Moments
                        // sends 1.
                        callback.invoke(index);
                    }
                });
        // Dialog views must be created on the UI thread, so the build is posted there and this
        // bridge method returns at once.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.build().show();
            }
        });
    }
}
