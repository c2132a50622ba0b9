// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by a registry): a RecyclerView touch listener that reports taps on data rows.
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Add with RecyclerView.addOnItemTouchListener. A tap on a data row of a BaseQuickAdapter calls
 * onSimpleItemClick with the row view and its data position. Taps on header, footer, empty and
 * load-more rows, and taps on child views registered with BaseViewHolder.addOnClickListener, are
 * not reported. The touch stream itself is left to the list and its rows.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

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
        if (layoutPosition == RecyclerView.NO_POSITION) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        int position = layoutPosition - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        if (holder instanceof BaseViewHolder && onChildClickView((BaseViewHolder) holder, e)) {
            return;
        }
        onSimpleItemClick(adapter, child, position);
    }

    /** True when the tap lies on a shown, enabled child view registered for child clicks. */
    private static boolean onChildClickView(BaseViewHolder holder, MotionEvent e) {
        for (int id : holder.getChildClickViewIds()) {
            View view = holder.itemView.findViewById(id);
            if (view != null && view.isShown() && view.isEnabled()) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                float x = e.getRawX();
                float y = e.getRawY();
                if (x >= location[0] && x < location[0] + view.getWidth()
                        && y >= location[1] && y < location[1] + view.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }
}
