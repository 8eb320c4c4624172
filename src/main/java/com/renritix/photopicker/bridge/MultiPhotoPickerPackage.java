/*
 * Registers the multi photo picker with React Native by returning a single new
 * MultiPhotoPickerModule for each React context.
 */
package com.renritix.photopicker.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class MultiPhotoPickerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new MultiPhotoPickerModule(reactContext));
    }
}
