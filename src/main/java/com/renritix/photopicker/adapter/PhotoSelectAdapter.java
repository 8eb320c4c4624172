/*
 * Drives the photo-selection grid: the first cameraView positions are camera cells and the rest
 * show the current album's photos, fetched from a PhotoSelectInterface on every count and bind.
 * Each photo cell has a select toggle and an image whose clicks reach the interface with the
 * photo's index, the adapter position minus cameraView. Selecting asks the interface whether more
 * may be chosen and toasts its limit message when not, and camera cells are enabled or dimmed from
 * the same check. setAdapterInterface must be called before binding, since all data comes through
 * it.
 */
package com.renritix.photopicker.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.renritix.photopicker.R;
import com.renritix.photopicker.bean.Photo;
import com.renritix.photopicker.utils.AppInstance;
import com.renritix.photopicker.utils.DimenUtil;
import com.renritix.photopicker.utils.NativeImageLoader;

import java.util.List;

/**
 * 选择照片界面的Recycleview的适配器
 */
public class PhotoSelectAdapter extends RecyclerView.Adapter {
    private static final String TAG = "PhotoSelectAdapter";
    //普通类型的Item
    private static final int TYPE_PHOTO = 2;
    //带有相机按钮的Item
    private static final int TYPE_CAMERA = 1;
    private int mPhotoWidth;
    //Item的高度
    private int mItemSize;
    private PhotoSelectInterface mInterface;
    private Context mContext;
    private LayoutInflater mInflater;
    //相机按钮的个数
    private int cameraView = 0;
    public PhotoSelectAdapter(Context context, int itemSize) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mItemSize = itemSize;
        mPhotoWidth=DimenUtil.getPhotoSmallWidth(context);
    }

    public void setAdapterInterface(PhotoSelectInterface photoInterface) {
        mInterface = photoInterface;
        if (mInterface == null) {
            // Null is refused here, since with no interface binding and click handling would
            // silently do nothing.
            throw new IllegalArgumentException("AdapterInterface can not be null");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType, so any type other than TYPE_CAMERA gets a photo
        // cell.
        return TYPE_CAMERA == viewType ? new CameraViewHolder(mInflater.inflate(R.layout.item_dynamic_photo_select_camera, parent, false)) : new PhotoViewHolder(mInflater.inflate(R.layout.item_dynamic_photo_select_photo, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PhotoViewHolder){
            if(mInterface!=null){
                List<Photo> data=mInterface.getCurrentAlbumPhotoes();
                PhotoViewHolder pvh=(PhotoViewHolder)holder;
                // Photo index is position minus cameraView; with one camera cell, position 3 would
                // bind photo 2.
                NativeImageLoader.loadImage(pvh.mPhotoImage,data.get(position-cameraView).getPath(),mPhotoWidth);
                // Selection is restored from the Photo on every bind, because the select view is
                // reused across positions.
                if(data.get(position-cameraView).isSelected()){
                    pvh.mSelectView.setSelected(true);
                }else{
                    pvh.mSelectView.setSelected(false);
                }
                // New listeners are created on each bind so a recycled holder reports the photo
                // index it now shows, not an old one.
                pvh.mSelectView.setOnClickListener(new OnClickSelectListener(pvh.mSelectView,position-cameraView));
                pvh.mPhotoImage.setOnClickListener(new OnClickPhotoListener(position-cameraView));
            }
        }else{
            if(mInterface!=null){
                // When the limit is reached, the camera cell is disabled and dimmed. Alpha is only
                // set above HONEYCOMB, so on lower levels the cell is just disabled.
                if(mInterface.canSelectAnymore()){
                    holder.itemView.setEnabled(true);
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
                        CameraViewHolder cvh=(CameraViewHolder) holder;
                        cvh.imageView.setAlpha(1.0f);
                        cvh.textView.setAlpha(1.0f);
                    }
                }else{
                    holder.itemView.setEnabled(false);
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
                        CameraViewHolder cvh=(CameraViewHolder) holder;
                        cvh.imageView.setAlpha(0.5f);
                        cvh.textView.setAlpha(0.5f);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Total cells are camera cells plus photos; with no interface or a null list only the
        // camera cells count.
        return mInterface != null && mInterface.getCurrentAlbumPhotoes() != null ? cameraView + mInterface.getCurrentAlbumPhotoes().size() : cameraView;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below cameraView are camera cells, so with cameraView 0 every position is
        // TYPE_PHOTO.
        return position < cameraView ? TYPE_CAMERA : TYPE_PHOTO;
    }


    public interface PhotoSelectInterface {
        /**
         * 获取当前正在显示的相册的照片列表
         * @return
         */
        public List<Photo> getCurrentAlbumPhotoes();

        /**
         * 返回是否能够继续选择
         * @return
         */
        public boolean canSelectAnymore();

        /**
         * 返回不能继续选择时的提示信息
         * @return
         */
        public String limitMessage();

        /**
         * 点击了选择照片的回调
         * @param index
         * @param selected
         */
        public void onPhotoSelectedChanged(int index, boolean selected);

        public void onClickCamera();

        public void onClickPhoto(int index);
    }

    public class CameraViewHolder extends RecyclerView.ViewHolder {
        View imageView;
        View textView;

        public CameraViewHolder(View itemView) {
            super(itemView);

            // Layout params exist here because the layout was inflated against the parent; their
            // height is forced to mItemSize so all cells match.
            itemView.getLayoutParams().height = mItemSize;
            itemView.invalidate();

            imageView = itemView.findViewById(R.id.dynamic_camera_iv);
            textView = itemView.findViewById(R.id.dynamic_camera_tv);

            // When the limit is reached the cell is disabled during bind, and a disabled view does
            // not deliver this click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterface != null) {
                        mInterface.onClickCamera();
                    }
                }
            });
        }
    }

    /**
     * 照片的ViewHolder
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView mPhotoImage;
        ImageView mSelectView;
        public PhotoViewHolder(View itemView) {
            super(itemView);

            // Same fixed height as the camera cell, so photo and camera cells line up in the grid.
            itemView.getLayoutParams().height = mItemSize;
            itemView.invalidate();

            mPhotoImage = (ImageView) itemView.findViewById(R.id.item_image_view_photo);
            mSelectView = (ImageView) itemView.findViewById(R.id.item_select);
        }
    }

    /**
     * 选择按钮的点击事件
     */
    public class OnClickSelectListener implements View.OnClickListener{
        private View mSelectView;
        private int mIndex;

        /**
         * @param view  点击的选择按钮
         * @param index 当前的位置
         */
        public OnClickSelectListener(View view, int index) {
            mSelectView = view;
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            if (mInterface != null) {
                // Deselecting is always allowed; selecting is checked against canSelectAnymore
                // first.
                if (mSelectView.isSelected()) {
                    mSelectView.setSelected(false);
                    mInterface.onPhotoSelectedChanged(mIndex, false);
                    // Rebinding position 0, where a camera cell sits when cameraView is positive,
                    // refreshes its enabled and dimmed state for the new selection count.
                    notifyItemChanged(0);
                } else {
                    if(mInterface.canSelectAnymore()){
                        mSelectView.setSelected(true);
                        mInterface.onPhotoSelectedChanged(mIndex, true);
                        notifyItemChanged(0);
                    }else{
                        // Over the limit the view stays unselected and the interface is not told;
                        // only the limit message is shown.
                        Toast.makeText(AppInstance.get(),mInterface.limitMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * 点击对应的照片列表的点击事件
     */
    public class OnClickPhotoListener implements View.OnClickListener{

        private int mIndex;

        public OnClickPhotoListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            if(mInterface!=null){
                // Passes the photo index captured at bind time, not the adapter position.
                mInterface.onClickPhoto(mIndex);
            }
        }
    }
}
