/*
 * Extends the platform Gallery so that a listener hears each single tap. The listener is told
 * first, and then Gallery's own tap handling runs and supplies the return value.
 */
package com.renritix.photopicker.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery that reports a single tap on it.
 */
@SuppressWarnings("deprecation")
public class ImageGallery extends Gallery {

    private OnSingleTapListener mOnSingleTapListener;

    public ImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        mOnSingleTapListener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // With no listener set, the tap goes straight on to Gallery.
        if (mOnSingleTapListener != null) {
            mOnSingleTapListener.onSingleTap(this);
        }
        return super.onSingleTapUp(e);
    }

    public interface OnSingleTapListener {
        void onSingleTap(ImageGallery view);
    }
}
