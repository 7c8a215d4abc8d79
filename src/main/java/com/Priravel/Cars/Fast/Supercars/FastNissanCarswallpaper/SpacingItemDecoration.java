/*
 * The dp value is converted to pixels once, in the constructor. Every cell then gets the same
 * inset on all four sides, so two neighbouring cells end up one full spacing apart.
 */
package com.Priravel.Cars.Fast.Supercars.FastNissanCarswallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the cells of a RecyclerView by the given number of dp: half of it on each side of a cell.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingItemDecoration(Context context, float dp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // Example: 8 dp at density 2.0 is 16 px, giving 8 px per side. 3 dp at density 1.5 is 4.5
        // px, and half of it, 2.25, rounds to 2.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Edge cells get the same half toward the RecyclerView's border, so the outer margin is
        // half the gap between cells.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
