/*
 * List divider whose gaps and drawing agree. getItemOffsets decides each item's leading and
 * trailing gap along the list's direction. onDraw calls it again for every visible child and fills
 * exactly those gaps, one density unit thick (at least 1 px), in light grey.
 */
package com.project.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线。orientation：1 竖向列表（横线），0 横向列表（竖线）；includeTop/includeBottom 是否在首项上方、末项下方也画线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final boolean includeTop;
    private final boolean includeBottom;
    private final int size;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation, boolean includeTop, boolean includeBottom) {
        this.orientation = orientation;
        this.includeTop = includeTop;
        this.includeBottom = includeBottom;
        this.size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFEEEEEE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position reports -1, which is below last in a non-empty list, so
        // it gets a trailing gap only.
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        // Position 0 gets a leading gap only when includeTop is set. Every item before the last
        // gets a trailing gap, and the last gets one only with includeBottom. With 3 items and
        // both flags off, items 0 and 1 get a size-px trailing gap and item 2 gets none.
        int before = position == 0 && includeTop ? size : 0;
        int after = position < last || includeBottom ? size : 0;
        if (orientation == 1) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            // Recomputing the offsets for each child keeps the drawn strips the same size as the
            // reserved gaps, including the zero-size ones at the ends, where nothing is drawn.
            getItemOffsets(offsets, child, parent, state);
            if (orientation == 1) {
                c.drawRect(child.getLeft(), child.getTop() - offsets.top, child.getRight(), child.getTop(), paint);
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + offsets.bottom, paint);
            } else {
                c.drawRect(child.getLeft() - offsets.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom(), paint);
            }
        }
    }
}
