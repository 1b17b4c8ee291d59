/*
 * Gives every grid item the same padding on all four sides, converted once from a dimension
 * resource to pixels. Neighbouring items therefore end up two offsets apart, and the outer items
 * one offset from the edge.
 */
package com.tallanor.m.interkpop.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same margin, a dimension resource, around every item of the grid.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mOffset;

    public ItemOffsetDecoration(Context context, int dimenRes) {
        mOffset = context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mOffset, mOffset, mOffset, mOffset);
    }
}
