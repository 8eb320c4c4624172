// Stand-in for React Native (com.facebook.react), whose JavaScript bridge needs native libraries
// that cannot load on this JVM: a bridge array kept as a plain Java list; toString gives its JSON text.
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class WritableNativeArray implements WritableArray {
    private final ArrayList<Object> mValues = new ArrayList<>();

    static ReadableType typeOf(Object value) {
        if (value == null) return ReadableType.Null;
        if (value instanceof Boolean) return ReadableType.Boolean;
        if (value instanceof Number) return ReadableType.Number;
        if (value instanceof String) return ReadableType.String;
        if (value instanceof ReadableMap) return ReadableType.Map;
        return ReadableType.Array;
    }

    static Object toJson(Object value) {
        try {
            if (value instanceof WritableNativeMap) {
                JSONObject json = new JSONObject();
                for (Map.Entry<String, Object> entry : ((WritableNativeMap) value).mValues.entrySet()) {
                    json.put(entry.getKey(), toJson(entry.getValue()));
                }
                return json;
            }
            if (value instanceof WritableNativeArray) {
                JSONArray json = new JSONArray();
                for (Object item : ((WritableNativeArray) value).mValues) {
                    json.put(toJson(item));
                }
                return json;
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return value == null ? JSONObject.NULL : value;
    }

    @Override
    public int size() {
        return mValues.size();
    }

    @Override
    public boolean isNull(int index) {
        return mValues.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) mValues.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) mValues.get(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return ((Number) mValues.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) mValues.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) mValues.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mValues.get(index);
    }

    @Override
    public ReadableType getType(int index) {
        return typeOf(mValues.get(index));
    }

    @Override
    public void pushNull() {
        mValues.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        mValues.add(value);
    }

    @Override
    public void pushDouble(double value) {
        mValues.add(value);
    }

    @Override
    public void pushInt(int value) {
        mValues.add(value);
    }

    @Override
    public void pushString(String value) {
        mValues.add(value);
    }

    @Override
    public void pushArray(WritableArray array) {
        // Stores any WritableArray without a type check, unlike React Native, which rejects arrays
        // that are not its native ones.
        mValues.add(array);
    }

    @Override
    public void pushMap(WritableMap map) {
        // Stores any WritableMap without a type check, unlike React Native, which rejects maps
        // that are not its native ones.
        mValues.add(map);
    }

    @Override
    public String toString() {
        return toJson(this).toString();
    }
}
