// Stand-in for React Native (com.facebook.react), whose JavaScript bridge needs native libraries
// that cannot load on this JVM: a module that JavaScript reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();

    // Called when the host discards the module's React instance.
    void onCatalystInstanceDestroy();
}
