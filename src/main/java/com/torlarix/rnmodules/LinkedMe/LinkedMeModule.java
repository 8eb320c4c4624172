/*
 * Exposes LinkedMeHelper's deep-link state to JavaScript as the "LinkedMe" native module.
 * JavaScript calls markJSLoaded so that later links arrive as events, and reads any stored link
 * with getInitialDeepLink and then clears it with clearInitialDeepLink.
 */
package com.torlarix.rnmodules.LinkedMe;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = LinkedMeModule.NAME)
public class LinkedMeModule extends ReactContextBaseJavaModule {

  protected static final String NAME = "LinkedMe";
  protected static final String TAG = "LinkedMe";

  public LinkedMeModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public void initialize() {
    super.initialize();
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void getInitialDeepLink(Promise promise) {
    // Resolves with null when no link is pending.
    promise.resolve(LinkedMeHelper.getInitialDeepLink());
  }

  @ReactMethod
  public void clearInitialDeepLink() {
    LinkedMeHelper.clearInitialDeepLink();
  }

  @ReactMethod
  public void markJSLoaded() {
    // Only later links are affected; a link stored before this call stays until
    // clearInitialDeepLink is called.
    LinkedMeHelper.jsLoaded = true;
  }
}
