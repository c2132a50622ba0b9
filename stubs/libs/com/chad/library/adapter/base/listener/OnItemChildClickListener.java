// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by a registry): a RecyclerView touch listener that reports taps on registered child views.
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Add with RecyclerView.addOnItemTouchListener. A tap on a child view that the row registered with
 * BaseViewHolder.addOnClickListener calls onSimpleItemChildClick with that child view and the
 * row's data position (the innermost one when registered views are nested).
 */
public abstract class OnItemChildClickListener extends SimpleClickListener {

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onRowTap(BaseQuickAdapter adapter, BaseViewHolder holder, View row, int position, MotionEvent e) {
        View tapped = tappedChild(holder, e);
        if (tapped != null) {
            onSimpleItemChildClick(adapter, tapped, position);
        }
    }
}
