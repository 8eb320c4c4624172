/*
 * Converts React Native ReadableMap and ReadableArray values into Android Bundles, recursing
 * through nested maps and arrays. Maps keep their keys, and arrays become Bundles keyed by index
 * strings, so [true, 3] becomes {"0": true, "1": 3.0}. Numbers are always stored as doubles, so an
 * integer 3 is read back as 3.0. Null entries are skipped and leave no key behind. Both overloads
 * log each key and value at info level through Logi, and the array overload adds a "--" prefix.
 */
package com.torlarix.rnmodules;

import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

public class ParseUtil {
    private static final String TAG = "ParseUtil";

    /**
     * Every log line from the converters goes through this helper, so changing or silencing it
     * here affects both toBundle overloads.
     */
    static void Logi(String tag, String message){
        Log.i(tag, message);
    }

    public static Bundle toBundle (ReadableMap readableMap) {
        Bundle params = new Bundle();
        ReadableMapKeySetIterator it = readableMap.keySetIterator();

        while (it.hasNextKey()) {
            String key = it.nextKey();
            Logi(TAG, "key:" + key);
            switch (readableMap.getType(key)) {
                case Array:
                    Logi(TAG, "type:Array:" + key);
                    // A nested array becomes a child Bundle keyed "0", "1" and so on, not a Java
                    // array. Readers must look up index strings.
                    params.putBundle(key, toBundle(readableMap.getArray(key)));
                    break;
                case Boolean:
                    Logi(TAG, "type:Boolean:" + key + ":" + readableMap.getBoolean(key));
                    params.putBoolean(key, readableMap.getBoolean(key));
                    break;
                case Map:
                    Logi(TAG, "type:Map:" + key);
                    params.putBundle(key, toBundle(readableMap.getMap(key)));
                    break;
                // Null values are dropped, so a reader sees a missing key rather than a null one.
                case Null:
                    Logi(TAG, "type:Null:" + key);
                    break;
                case Number:
                    Logi(TAG, "type:Number:" + key + ":" + readableMap.getDouble(key));
                    // All JS numbers are read with getDouble, so integers arrive as doubles. {"n":
                    // 5} becomes a Bundle where getDouble("n") is 5.0.
                    params.putDouble(key, readableMap.getDouble(key));
                    break;
                case String:
                    Logi(TAG, "type:String:" + key + ":" + readableMap.getString(key));
                    params.putString(key, readableMap.getString(key));
                    break;
            }

        }

        return params;
    };

    public static Bundle toBundle (ReadableArray readableArray) {
        Bundle params = new Bundle();

        for (int i = 0; i < readableArray.size(); i++) {
            // The index is turned into a string key, so the element at index 2 is stored under
            // "2". An empty array gives an empty Bundle.
            String key = String.valueOf(i);
            Logi(TAG, "--key:" + key);
            switch (readableArray.getType(i)) {
                case Array:
                    Logi(TAG, "--type:Array:" + key);
                    params.putBundle(key, toBundle(readableArray.getArray(i)));
                    break;
                case Boolean:
                    Logi(TAG, "--type:Boolean:" + key + ":" + readableArray.getBoolean(i));
                    params.putBoolean(key, readableArray.getBoolean(i));
                    break;
                case Map:
                    Logi(TAG, "--type:Map:" + key);
                    params.putBundle(key, toBundle(readableArray.getMap(i)));
                    break;
                case Null:
                    Logi(TAG, "--type:Null:" + key);
                    // A null element adds no key, so the index keys can have gaps. For [1, null,
                    // 2] the keys are "0" and "2".
                    break;
                case Number:
                    Logi(TAG, "--type:Number:" + key + ":" + readableArray.getDouble(i));
                    params.putDouble(key, readableArray.getDouble(i));
                    break;
                case String:
                    Logi(TAG, "--type:String:" + key + ":" + readableArray.getString(i));
                    params.putString(key, readableArray.getString(i));
                    break;
            }

        }

        return params;
    };

}
