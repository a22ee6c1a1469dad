/*
 * Gives each list item equal left, right and bottom spacing, and adds top spacing to the first
 * item only. A set mode can drop the bottom spacing of certain items.
 */
package com.evrotia.goweather.function.news.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NewsItemDecoration extends RecyclerView.ItemDecoration {
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    private int spacing;

    public NewsItemDecoration(int space) {
        this.spacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        if (parent.getChildPosition(view) == 0) {
            // 如果是第一个item
            outRect.top = spacing;
        }
        // In mode 5828, every fifth item that is (nearly) empty gets no bottom spacing
        if (mode == 5828) {
            // Positions are zero-based, so this matches positions 4, 9, 14 and so on. The view
            // must also be under 10 px tall.
            if ((parent.getChildPosition(view) + 1) % 5 == 0) {
                if (view.getHeight() < 10) {
                    outRect.bottom = 0;
                }
            }
        }
    }
}
