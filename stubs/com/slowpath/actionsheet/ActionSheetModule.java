// Stand-in for a third-party React Native action sheet module; only the holder through which the
// app hands it the current activity.
package com.slowpath.actionsheet;

import android.support.v4.app.FragmentActivity;

public class ActionSheetModule {
    public interface FragmentActivityHolder {
        FragmentActivity getActivity();
    }
}
