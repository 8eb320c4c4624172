/*
 * Hosts a React Native root view inside a fragment activity, with a native navigation bar above
 * it. onCreate wires the navigation bar first, then starts the React component
 * "MatchmakerSingleTeam" on the application's shared instance manager, then passes a fixed file
 * path to QRCodeUtil.decode. The back button opens the React developer options dialog, and the
 * next button opens TestReactActivity.
 */
package com.torlarix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.torlarix.test.NavigationController;
import com.renritix.qrcodedetector.QRCodeUtil;

public class TestActivity extends FragmentActivity {

    private ReactRootView mReactRootView;
    NavigationController navigationController;
    private ReactInstanceManager mReactInstanceManager;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // initNavigation only registers listeners. The back listener reads mReactInstanceManager
        // when it is tapped, and initReact sets that field right after, so taps that come after
        // onCreate find it set.
        initNavigation();
        initReact();

        String path = "/sdcard/tencent/MicroMsg/WeiXin/qr147.png";
        QRCodeUtil.decode(path);

    }


    private void initReact(){
        mReactRootView = (ReactRootView) findViewById(R.id.react_root_view);
        // The cast requires the application class to implement ReactApplication; otherwise a
        // ClassCastException is thrown here.
        ReactApplication reactApplication = (ReactApplication) getApplication();
        mReactInstanceManager = reactApplication.getReactNativeHost().getReactInstanceManager();
        mReactRootView.startReactApplication(mReactInstanceManager, "MatchmakerSingleTeam", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initNavigation(){
        navigationController = new NavigationController(findViewById(R.id.navigation));
        navigationController.setBackListener(new Runnable() {
            @Override
            public void run() {
                mReactInstanceManager.showDevOptionsDialog();
            }
        });
        navigationController.setNextListener(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(TestActivity.this, TestReactActivity.class);
                startActivity(intent);
            }
        });
    }
}
