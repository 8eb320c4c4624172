package com.torlarix.rnmodules;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.torlarix.rnmodules.LinkedMe.LinkedMeModule;
import com.torlarix.rnmodules.easemob.EaseMobModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own native modules: app state, deep links and chat.
 */
public class MyReactPackage implements ReactPackage {

    private final Application application;

    public MyReactPackage(Application application) {
        this.application = application;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        AppState appState = new AppState(reactContext);
        // AppState hears resumes and pauses only once it is registered with the application.
        application.registerActivityLifecycleCallbacks(appState);

        List<NativeModule> modules = new ArrayList<>();
        modules.add(appState);
        modules.add(new LinkedMeModule(reactContext));
        modules.add(new EaseMobModule(reactContext));
        return modules;
    }
}
