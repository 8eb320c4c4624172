/*
 * Registers QRCodeDecetorModule with React Native, returning one new instance per React context as
 * this package's only module.
 */
package com.renritix.qrcodedetector.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class QRCodeDecetorPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new QRCodeDecetorModule(reactContext));
    }
}
