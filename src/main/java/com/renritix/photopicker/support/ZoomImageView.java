package com.renritix.photopicker.support;

import android.content.Context;
import android.widget.ImageView;

/**
 * The preview's picture, fitted whole into the screen.
 */
public class ZoomImageView extends ImageView {

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Drops the picture shown, before the view is reused for another photo.
     */
    public void clearCache() {
        setImageDrawable(null);
    }
}
