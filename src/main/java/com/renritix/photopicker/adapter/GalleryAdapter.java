/*
 * Supplies ZoomImageView pages to a Gallery from one of two sources: a list handed in through
 * setData, or a callback interface asked for its list on every call. Setting either source clears
 * the other, so whichever was set last is used. Each getView loads the page's photo through
 * NativeImageLoader and then preloads the photos on either side of it.
 */
package com.renritix.photopicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.renritix.photopicker.bean.Photo;
import com.renritix.photopicker.support.ZoomImageView;
import com.renritix.photopicker.utils.LogUtil;
import com.renritix.photopicker.utils.NativeImageLoader;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 用于Gallery的适配器
 */
public class GalleryAdapter extends BaseAdapter {
    private static final String TAG = "GalleryAdapter";
    private List<Photo> mData;
    private Context mContext;
    /**
     * mData and mAdapterInterface are alternatives; each setter clears the other.
     */
    private GalleryAdapterInterface mAdapterInterface;
    public GalleryAdapter(Context context) {
        mContext = context;
    }

    public void setAdapterInterface(GalleryAdapterInterface adapterInterface) {
        mAdapterInterface = adapterInterface;
        mData = null;
    }

    public void setData(List<Photo> data) {
        LogUtil.i(TAG, "setData,size:" + data.size());
        mData = data;
        mAdapterInterface = null;
    }

    @Override
    public int getCount() {
        if (mData != null) {
            return mData.size();
        } else {
            // Falls back to the interface's list, fetched again on each call, and counts zero when
            // there is no interface or it returns null.
            return mAdapterInterface==null||mAdapterInterface.getGalleryData()==null?0:mAdapterInterface.getGalleryData().size();
        }
    }

    @Override
    public Photo getItem(int position) {
        if (mData != null) {
            return mData.get(position);
        } else {
            // Returns null rather than throwing when neither source has a list; getView then skips
            // loading for the null item.
            return mAdapterInterface==null||mAdapterInterface.getGalleryData()==null?null:mAdapterInterface.getGalleryData().get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell pages apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.i(TAG, "getView position:" + position + ", convertView:" + convertView);
        ZoomImageView view;
        if (convertView != null) {
            ((ZoomImageView) convertView).clearCache();
            view = (ZoomImageView) convertView;
        } else {
            view = new ZoomImageView(mContext);
        }
        view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        Photo data = getItem(position);
        if (data != null) {
            if (!StringUtils.isEmpty(data.getPath())) {
                // A null or empty path leaves the view without a new image.
                NativeImageLoader.loadImage(view, data.getPath(),-1, -1);
            }
        }

        //判断是否要提前加载前后图片
        preLoadNearImage(position);
        return view;
    }

    public void preLoadNearImage(int position) {
        LogUtil.i(TAG, "preLoadNearImage");
        if (mData != null) {
            preLoad(position, mData);
        } else {
            if (mAdapterInterface != null && mAdapterInterface.getGalleryData() != null) {
                preLoad(position, mAdapterInterface.getGalleryData());
            }
        }
    }

    private void preLoad(int position, List<Photo> list) {
        // The next photo is preloaded only when one exists: with 5 photos, position 3 preloads
        // index 4, while position 4 preloads nothing forward.
        if (position >= 0 && position < list.size() - 1) {
            Photo photo=list.get(position + 1);
            if(photo!=null){
                if(!StringUtils.isEmpty(photo.getPath())){
                    NativeImageLoader.preloadBitmap(photo.getPath(),-1,-1);
                }
            }
        }
        // The previous photo is preloaded for any position of 1 or more, so position 0 only looks
        // forward.
        if (position - 1 >= 0) {
            Photo photo=list.get(position - 1);
            if(photo!=null){
                if(!StringUtils.isEmpty(photo.getPath())){
                    NativeImageLoader.preloadBitmap(photo.getPath(),-1,-1);
                }
            }
        }
    }

    public interface GalleryAdapterInterface {
        List<Photo> getGalleryData();
    }

}
