package com.torlarix;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sets no content view; onCreate only calls through to Activity.
 */
public class SplashActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
