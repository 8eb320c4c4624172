/*
 * A container for the album RecyclerView. setAlbumAdapter must run after the layout is inflated,
 * since it finds the list by id, and before show, which uses the list. show caps the list at four
 * rows and makes the view visible.
 */
package com.renritix.photopicker.select;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.renritix.photopicker.R;
import com.renritix.photopicker.adapter.AlbumAdapter;

/**
 * 选择相册的UI: the album list over the photo grid, with a dimmed space below it.
 */
public class SelectAlbumView extends LinearLayout {

    // 最多同时显示的相册行数，多出的滚动显示
    private static final int MAX_SHOWN_ALBUMS = 4;

    private RecyclerView mAlbumRecyclerView;

    public SelectAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlbumAdapter(AlbumAdapter adapter) {
        mAlbumRecyclerView = (RecyclerView) findViewById(R.id.dynamic_photo_album_list);
        mAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAlbumRecyclerView.setAdapter(adapter);
    }

    public void show(int albumCount) {
        // The height is the number of rows times the row dimension. With a 60px row, 6 albums give
        // 4 × 60 = 240px and the rest scroll, while 2 albums give 120px.
        mAlbumRecyclerView.getLayoutParams().height = Math.min(albumCount, MAX_SHOWN_ALBUMS)
                * getResources().getDimensionPixelSize(R.dimen.dynamic_album_item_height);
        mAlbumRecyclerView.requestLayout();
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
