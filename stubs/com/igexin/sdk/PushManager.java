// Stand-in for Getui push (the push service is not rebuilt): initializing gives a client id made
// on the device and kept in preferences.
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        if (getClientid(context) == null) {
            context.getSharedPreferences("getui", Context.MODE_PRIVATE).edit()
                    .putString("client_id", UUID.randomUUID().toString()).commit();
        }
    }

    public String getClientid(Context context) {
        return context.getSharedPreferences("getui", Context.MODE_PRIVATE).getString("client_id", null);
    }
}
