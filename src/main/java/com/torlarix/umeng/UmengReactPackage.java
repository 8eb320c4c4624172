/*
 * Registers UmengPushModule with React Native, one new instance per React context as this
 * package's only module.
 */
package com.torlarix.umeng;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class UmengReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new UmengPushModule(reactContext));
    }
}
