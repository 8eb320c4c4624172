// Stand-in for the LinkedME deep-link SDK. The deep-link service is not here: whoever delivers a
// link (a test) starts the app's deep-link activity with a LinkProperties under LM_LINKPROPERTIES,
// as the SDK would.
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {
    public static final String LM_LINKPROPERTIES = "lmLinkProperties";
    private static LinkedME sInstance;

    public static synchronized LinkedME getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LinkedME();
        }
        return sInstance;
    }

    // The deep-link service is not here, so it has no debug mode to switch on.
    public LinkedME setDebug() {
        return this;
    }
}
