// Stand-in for the LinkedME deep-link SDK (the deep-link service is not rebuilt): a resolved link
// and its control parameters.
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LinkProperties implements Parcelable {
    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties() {
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the control parameters go into the parcel, while the SDK's LinkProperties also
        // carries other link fields such as channel and feature.
        dest.writeSerializable(controlParams);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            LinkProperties properties = new LinkProperties();
            properties.controlParams.putAll((HashMap<String, String>) in.readSerializable());
            return properties;
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
