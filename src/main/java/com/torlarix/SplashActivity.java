package com.torlarix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Sets no content view; onCreate only calls through to FragmentActivity.
 */
public class SplashActivity extends FragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
