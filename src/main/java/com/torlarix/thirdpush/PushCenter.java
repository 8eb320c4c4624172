/*
 * Stores push tokens keyed by provider type in a private SharedPreferences file; init must be
 * given a Context before save or get, and get returns null for an unsaved type.
 */
package com.torlarix.thirdpush;

import android.content.Context;
import android.content.SharedPreferences;

public class PushCenter {

    private static Context context;

    public  static void init(Context context){
        PushCenter.context = context;
    }

    public static void save(String type,String token) {
         SharedPreferences sp = context.getSharedPreferences("OPEN_TOKEN", Context.MODE_PRIVATE);
         // commit writes synchronously, so the token is on disk when save returns.
         sp.edit().putString(type,token).commit();
    }

    public static String get(String type) {
        SharedPreferences sp = context.getSharedPreferences("OPEN_TOKEN", Context.MODE_PRIVATE);
        return sp.getString(type,null);
    }

}
