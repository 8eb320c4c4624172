package com.renritix.photopicker.utils;

import android.app.Activity;
import android.content.Context;

public class DimenUtil {

    // 照片列表每行3张
    private static final int PHOTO_COLUMNS = 3;

    /**
     * The width of a grid thumbnail: a third of the screen.
     */
    public static int getPhotoSmallWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / PHOTO_COLUMNS;
    }

    /**
     * The height of the status bar, 0 when the platform does not name one.
     */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
