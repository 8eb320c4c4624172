// Stand-in for React Native (com.facebook.react), whose JavaScript bridge needs native libraries
// that cannot load on this JVM: a JavaScript promise.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, Throwable e);
}
