/*
 * Passes its launching intent to WeChatModule.handleIntent and finishes immediately. The log tag
 * matches the other entry activity's.
 */
package com.torlarix.wxapi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.theweflex.react.WeChatModule;

public class WXPayEntryActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("WXEntryActivity", "WXPayEntryActivity");

        WeChatModule.handleIntent(getIntent());

        finish();
    }

}
