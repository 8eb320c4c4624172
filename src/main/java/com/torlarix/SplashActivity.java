package com.torlarix;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;

/**
 * Sets no content view; onCreate only calls through to FragmentActivity.
 */
public class SplashActivity extends FragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
