/*
 * Divider with a thickness in pixels and a colour chosen by the caller. Every item reserves size
 * px below it or to its right, depending on orientation, and onDraw fills that strip under each
 * visible child.
 */
package com.project.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：orientation 为 0 时是横线（竖直列表的行间），否则是竖线（水平列表的列间）；size 为像素
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * 0 selects horizontal lines below each item, and any other value selects vertical lines to
     * the right. DividerItemDecoration uses 1 for its vertical-list mode instead.
     */
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecyclerViewDivider(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) {
            // Every item gets the gap, the last one included; with size 0 nothing is reserved or
            // drawn.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 0) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
