/*
 * Adds spacing pixels on all four sides of each item. Neighbouring cells sit two spacings apart,
 * and cells at the grid's edge sit one spacing from it.
 */
package com.renrano.allvideodownloadinstant.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Puts the same spacing around every cell of a grid. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
