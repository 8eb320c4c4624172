/*
 * Holds the name of the app's custom MiPush receive permission.
 */
package com.torlarix;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.torlarix.permission.MIPUSH_RECEIVE";
    }
}
