package com.renritix.photopicker.utils;

import android.app.Application;

/**
 * The application, for work that has no activity at hand (toasts). The Application calls init
 * once at start.
 */
public class AppInstance {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application get() {
        return sApplication;
    }
}
