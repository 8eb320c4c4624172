/*
 * Lays out a 3-column grid of seven blank items, then asks GridVerticalPaddingDecoration for the
 * offsets of three of them. Items in the first row get the padding dimen on top and items in the
 * last row get it at the bottom. Other separated sides get the inset dimen, and the grid's outer
 * left and right edges get 0.
 */
package com.renritix.photopicker.support;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renritix.photopicker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GridVerticalPaddingDecorationTest {

    @Test
    public void paddingFramesTheFirstAndLastRowsAndInsetsSeparateTheRest() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(context)) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

            @Override
            public int getItemCount() {
                return 7;
            }
        });
        // Measured and laid out by hand so that the seven children are attached and getChildAt
        // reaches them.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 600);
        // The arguments are the span count, then the padding dimen, then the inset dimen.
        GridVerticalPaddingDecoration decoration = new GridVerticalPaddingDecoration(context, 3,
                R.dimen.dynamic_comment_header_margen, R.dimen.dynamic_photo_select_divide);
        int pad = 10, inset = 2; // the dimens, in px at mdpi

        // 7 items: row 0 is 0..2, row 1 is 3..5, the last row holds only 6
        assertEquals(new Rect(0, pad, inset, inset), offsets(decoration, grid, 0));
        // Item 5 ends middle row 1, so its right side gets 0 and its top and bottom get the inset.
        assertEquals(new Rect(inset, inset, 0, inset), offsets(decoration, grid, 5));
        // Item 6 starts the last row, so its left gets 0 and its bottom gets the padding.
        assertEquals(new Rect(0, inset, inset, pad), offsets(decoration, grid, 6));
    }

    private static Rect offsets(GridVerticalPaddingDecoration decoration, RecyclerView grid, int index) {
        Rect rect = new Rect();
        // State is passed as null, so the offsets come from the parent and view alone.
        decoration.getItemOffsets(rect, grid.getChildAt(index), grid, null);
        return rect;
    }
}
