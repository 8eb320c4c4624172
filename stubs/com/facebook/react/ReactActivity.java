// Stand-in for React Native (com.facebook.react), whose JavaScript bridge needs native libraries
// that cannot load on this JVM: an activity that shows one JavaScript
// component, named by getMainComponentName(), and is the current activity of the host while resumed.
package com.facebook.react;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import javax.annotation.Nullable;

public abstract class ReactActivity extends FragmentActivity {

    protected @Nullable String getMainComponentName() {
        return null;
    }

    private ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactRootView rootView = new ReactRootView(this);
        rootView.startReactApplication(getReactInstanceManager(), getMainComponentName(), null);
        setContentView(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this);
    }
}
