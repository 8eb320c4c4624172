// Stand-in for React Native (com.facebook.react), whose JavaScript bridge needs native libraries
// that cannot load on this JVM: the JavaScript event emitter. Events go to
// JavaScript through the bridge; here each is logged as "name params" under the tag TAG.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public static final String TAG = "RCTDeviceEventEmitter";

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
