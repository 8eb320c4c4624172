// Stand-in for React Native (com.facebook.react), whose JavaScript bridge needs native libraries
// that cannot load on this JVM: a native view that JavaScript lays out.
// React Native's view system is not rebuilt here, so a package makes none of these.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
