/*
 * Computes spacing for each item of a grid RecyclerView. Each item gets the inset on any side it
 * shares with a neighbouring item. The outer vertical padding goes above the first row and below
 * the last row. Both sizes are resolved to pixels once, in the constructor. The column count must
 * be nonzero, because it is used as a divisor.
 */
package com.renritix.photopicker.support;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridVerticalPaddingDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "GridVerticalPaddingDecoration";
    private int mVerticalPadding;
    private int mInsets;
    private int mColumnNum;

    public GridVerticalPaddingDecoration(Context context, int columnNum, int verticalPaddingResId,int insetsResId) {
        mVerticalPadding = context.getResources().getDimensionPixelSize(verticalPaddingResId);
        mInsets = context.getResources().getDimensionPixelSize(insetsResId);
        mColumnNum = columnNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        final int itemIndex = holder.getPosition();
        final int itemCount = parent.getAdapter().getItemCount();
        int left = 0, right = 0, top = 0, bottom = 0;

        // left and right margin
        int xInColumn = itemIndex % mColumnNum;
        // The first and last columns get no horizontal offset on their outer edge.
        if(xInColumn != 0) {
            left = mInsets;
        }
        if(xInColumn != mColumnNum - 1) {
            right = mInsets;
        }

        int yInRow = itemIndex / mColumnNum;
        // Row 0 takes the outer padding instead of the inset.
        if(yInRow > 0) {
            top = mInsets;
        } else {
            top = mVerticalPadding;
        }

        // With 3 columns and 7 items the remainder is 1, so only index 6 counts as last row. With
        // 6 items, indexes 3 to 5 count.
        final int itemCountDiv = itemCount % mColumnNum;
        boolean itemInLastRow = false;
        if(itemCountDiv == 0) {
            itemInLastRow = itemCount - itemIndex <= mColumnNum;
        } else {
            itemInLastRow = itemCount - itemIndex <= itemCountDiv;
        }

        if(itemInLastRow){
            bottom = mVerticalPadding;
        } else {
            bottom = mInsets;
        }
        outRect.set(left, top, right, bottom);
    }
}
