/*
 * Registers ZLActionSheetModule with React Native by returning one new module instance for each
 * React context the host asks about.
 */
package com.renritix.actionsheet;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class ZLActionSheetPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new ZLActionSheetModule(reactContext));
    }
}
