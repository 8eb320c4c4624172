/*
 * Feeds a RecyclerView one row per album, showing the album's first photo as a cover, its name and
 * its photo count. setData copies albums into an internal list, and rows are inflated from
 * item_dynamic_album and bound by position. Clicking a row reports its adapter position to the
 * listener given at construction.
 */
package com.renritix.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritix.photopicker.R;
import com.renritix.photopicker.bean.Album;
import com.renritix.photopicker.bean.Photo;
import com.renritix.photopicker.utils.DimenUtil;
import com.renritix.photopicker.utils.NativeImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表界面适配器
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private LayoutInflater mInflater;
    private List<Album> mData;
    private OnAlbumItemClickListener itemClickListener;
    /**
     * Size hint handed to NativeImageLoader for every cover, read once from DimenUtil at
     * construction.
     */
    private int mPhotoWidth;

    public AlbumAdapter(Context context, OnAlbumItemClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        this.itemClickListener = listener;
        mPhotoWidth = DimenUtil.getPhotoSmallWidth(context);
    }

    //如果数据发生变更了，需要调用这个方法
    public void setData(List<Album> data) {
        // Copies into the adapter's own list rather than keeping the caller's, and does not notify
        // the RecyclerView itself, so a refresh call must follow.
        mData.clear();
        mData.addAll(data);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(mInflater.inflate(R.layout.item_dynamic_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        Album album = mData.get(position);
        // The cover is the album's first photo, so every album passed in must hold at least one
        // photo or get(0) throws.
        NativeImageLoader.loadImage(holder.icon, album.getPhotoes().get(0).getPath(), mPhotoWidth);
        holder.nameView.setText(album.getName());
        holder.numView.setText(String.valueOf(album.getPhotoes().size()));
        // The listener captures this bind's position; every bind sets a fresh listener, so a
        // recycled holder reports the index it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onAlbumClick(position);
                }
            }
        });

        // Alternates row shading by parity: position 0 gets 0xfffbfbfb, position 1 gets
        // 0xffffffff, and so on.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(0xffffffff);
        } else {
            holder.itemView.setBackgroundColor(0xfffbfbfb);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameView;
        TextView numView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_album_image);
            nameView = (TextView) itemView.findViewById(R.id.item_album_name);
            numView = (TextView) itemView.findViewById(R.id.item_album_num);
        }
    }

    public interface OnAlbumItemClickListener {
        public void onAlbumClick(int index);
    }
}
