// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by a registry): a RecyclerView touch listener that reports taps on registered child views.
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Add with RecyclerView.addOnItemTouchListener. A tap on a child view that the row registered with
 * BaseViewHolder.addOnClickListener calls onSimpleItemChildClick with that child view and the
 * row's data position. When registered views are nested, the innermost one under the tap is
 * reported. The touch stream itself is left to the list and its rows.
 */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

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
        if (!(holder instanceof BaseViewHolder)) {
            return;
        }
        int layoutPosition = holder.getLayoutPosition();
        if (layoutPosition == RecyclerView.NO_POSITION) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        int position = layoutPosition - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        View tapped = findTappedChild((BaseViewHolder) holder, e);
        if (tapped != null) {
            onSimpleItemChildClick(adapter, tapped, position);
        }
    }

    /** The deepest shown, enabled registered child view under the tap, or null. */
    private static View findTappedChild(BaseViewHolder holder, MotionEvent e) {
        View best = null;
        int bestDepth = -1;
        for (int id : holder.getChildClickViewIds()) {
            View view = holder.itemView.findViewById(id);
            if (view == null || !view.isShown() || !view.isEnabled()) {
                continue;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            float x = e.getRawX();
            float y = e.getRawY();
            if (x < location[0] || x >= location[0] + view.getWidth()
                    || y < location[1] || y >= location[1] + view.getHeight()) {
                continue;
            }
            int depth = 0;
            for (Object parent = view.getParent(); parent != null && parent != holder.itemView;
                    parent = ((View) parent).getParent()) {
                depth++;
                if (!(parent instanceof View)) {
                    break;
                }
            }
            if (depth > bestDepth) {
                best = view;
                bestDepth = depth;
            }
        }
        return best;
    }
}
