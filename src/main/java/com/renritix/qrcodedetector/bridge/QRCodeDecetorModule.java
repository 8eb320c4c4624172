/*
 * Exposes QR detection to React Native JavaScript under the name returned by getName. It hands a
 * file path to QRCodeUtil.decode and answers through a single callback.
 */
package com.renritix.qrcodedetector.bridge;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.zxing.Result;
import com.renritix.qrcodedetector.QRCodeUtil;

public class QRCodeDecetorModule extends ReactContextBaseJavaModule {

    static final String DETECT_FAILED = "DETECT_FAILED";
    static final String READ_IMAGE_FAILED = "READ_IMAGE_FAILED";

    public QRCodeDecetorModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QRCodeDetector";
    }

    @ReactMethod
    public void detectImageAtPath(String filePath, Callback callback) {
        Result result = QRCodeUtil.decode(filePath);
        if (result != null) {
            // The callback is error-first: a null error, then the decoded text on success.
            callback.invoke(null, result.getText());
        }else {
            WritableMap errorMap = Arguments.createMap();
            errorMap.putString("message", DETECT_FAILED);
            // On failure only one argument is passed, a map whose message is DETECT_FAILED,
            // whether the image was unreadable or held no QR code.
            callback.invoke(errorMap);
        }
    }

    static class DecetorError {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
