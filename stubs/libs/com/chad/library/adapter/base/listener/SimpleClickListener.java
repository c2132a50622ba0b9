// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by a registry): the tap handling that OnItemClickListener and OnItemChildClickListener share.
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Finds the data row of a BaseQuickAdapter under a tap (not header, footer, empty or load-more
 * rows) and hands it on. The touch stream itself is left to the list and its rows.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    /** A tap on the row view of the given holder, at its data position. */
    abstract void onRowTap(BaseQuickAdapter adapter, BaseViewHolder holder, View row, int position, MotionEvent e);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    onTap(event);
                    return false;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void onTap(MotionEvent e) {
        RecyclerView rv = recyclerView;
        if (rv == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return;
        }
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
        int layoutPosition = holder.getLayoutPosition();
        if (!(holder instanceof BaseViewHolder) || layoutPosition == RecyclerView.NO_POSITION) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        int position = layoutPosition - adapter.getHeaderLayoutCount();
        if (position >= 0 && position < adapter.getData().size()) {
            onRowTap(adapter, (BaseViewHolder) holder, child, position, e);
        }
    }

    /** The innermost shown, enabled child view registered with addOnClickListener under the tap, or null. */
    static View tappedChild(BaseViewHolder holder, MotionEvent e) {
        View best = null;
        int bestDepth = -1;
        for (int id : holder.getChildClickViewIds()) {
            View view = holder.itemView.findViewById(id);
            if (view == null || !view.isShown() || !view.isEnabled()) {
                continue;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            if (e.getRawX() < location[0] || e.getRawX() >= location[0] + view.getWidth()
                    || e.getRawY() < location[1] || e.getRawY() >= location[1] + view.getHeight()) {
                continue;
            }
            int depth = 0;
            for (Object parent = view.getParent(); parent instanceof View && parent != holder.itemView;
                    parent = ((View) parent).getParent()) {
                depth++;
            }
            if (depth > bestDepth) {
                best = view;
                bestDepth = depth;
            }
        }
        return best;
    }
}
