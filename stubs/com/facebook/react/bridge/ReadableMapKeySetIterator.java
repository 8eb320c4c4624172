// Stand-in for React Native (com.facebook.react), whose JavaScript bridge needs native libraries
// that cannot load on this JVM: iterates the keys of a ReadableMap.
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
