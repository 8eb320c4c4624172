/*
 * Holds the deep link that arrives before JavaScript reports itself loaded, and once it has, sends
 * each new link to JavaScript as an ApplicationDidOpenWithDeepLink device event. Both paths pass
 * the link's string pairs through rnDeepLinkInfo, which wraps them as {params: {...}}. The static
 * jsLoaded flag is set from LinkedMeModule.markJSLoaded and decides which path handleDeepLink
 * takes.
 */
package com.torlarix.rnmodules.LinkedMe;

import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.torlarix.MainApplication;

import java.util.HashMap;
import java.util.Iterator;

public class LinkedMeHelper {
    private static final String ApplicationDidOpenWithDeepLink = "ApplicationDidOpenWithDeepLink";

    /**
     * Nothing in this class sets it back to false, so once JavaScript marks itself loaded every
     * later link is emitted and none is stored.
     */
    public static boolean jsLoaded = false;
    /**
     * Only the most recent link received while jsLoaded is false is kept, because each one
     * replaces the one before; null means no link is pending.
     */
    private static HashMap<String, String> initialDeepLink = null;

    /**
     * Reading does not clear the stored link, so JavaScript gets the same link on every call until
     * it calls clearInitialDeepLink.
     */
    public static WritableMap getInitialDeepLink() {
        if (initialDeepLink != null) {
            return rnDeepLinkInfo(initialDeepLink);
        }

        return null;
    }

    public static void clearInitialDeepLink() {
        initialDeepLink = null;
    }

    public static void handleDeepLink(Context context, HashMap<String, String> deepLink) {
        if (jsLoaded) {
            final MainApplication application = (MainApplication)context.getApplicationContext();
            // The emit runs through runOnMainThread rather than on the calling thread.
            application.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ReactApplication reactApplication = (ReactApplication)application.getApplicationContext();
                    ReactContext reactContext = reactApplication.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
                    DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
                    eventEmitter.emit(ApplicationDidOpenWithDeepLink, rnDeepLinkInfo(deepLink));
                }
            }, 600);
        } else {
            // JS is not ready yet; keep the link until it asks for it
            initialDeepLink = deepLink;
        }
    }

    /**
     * Each value is put as a string under its key, so a link map {"a": "1"} becomes {params: {a:
     * "1"}}.
     */
    private static WritableMap rnDeepLinkInfo(HashMap<String, String> deepLink) {
        WritableMap info = new WritableNativeMap();
        Iterator<HashMap.Entry<String, String>> iterator = deepLink.entrySet().iterator();
        while (iterator.hasNext()) {
            HashMap.Entry<String, String> pair = iterator.next();
            info.putString(pair.getKey(), pair.getValue());
        }

        WritableMap retValue = new WritableNativeMap();
        retValue.putMap("params", info);

        return retValue;
    }
}
