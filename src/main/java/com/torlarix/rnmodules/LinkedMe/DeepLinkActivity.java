package com.torlarix.rnmodules.LinkedMe;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.util.LinkProperties;
import com.torlarix.MainApplication;

/**
 * Opened by the LinkedME SDK with a resolved link. It hands the link's parameters on, opens the
 * app when nothing else of it runs, and finishes.
 */
public class DeepLinkActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinkProperties linkProperties = getIntent().getParcelableExtra(LinkedME.LM_LINKPROPERTIES);
        LinkedMeHelper.handleDeepLink(this, linkProperties.getControlParams());

        // This activity is the only one
        if (MainApplication.activitySize() <= 1) {
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
        finish();
    }
}
