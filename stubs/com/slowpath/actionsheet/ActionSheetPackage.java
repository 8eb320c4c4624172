// Stand-in for a third-party React Native package. It plugs into React Native's own view and
// module system, which this stand-in does not rebuild, so it brings no modules or views.
package com.slowpath.actionsheet;

import com.facebook.react.ReactPackage;

public class ActionSheetPackage implements ReactPackage {
    private final ActionSheetModule.FragmentActivityHolder mActivityHolder;

    public ActionSheetPackage(ActionSheetModule.FragmentActivityHolder activityHolder) {
        mActivityHolder = activityHolder;
    }
}
