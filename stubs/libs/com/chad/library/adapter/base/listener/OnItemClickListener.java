// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by a registry): a RecyclerView touch listener that reports taps on data rows.
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Add with RecyclerView.addOnItemTouchListener. A tap on a data row calls onSimpleItemClick with
 * the row view and its data position; taps on child views registered with
 * BaseViewHolder.addOnClickListener are left to OnItemChildClickListener.
 */
public abstract class OnItemClickListener extends SimpleClickListener {

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onRowTap(BaseQuickAdapter adapter, BaseViewHolder holder, View row, int position, MotionEvent e) {
        if (tappedChild(holder, e) == null) {
            onSimpleItemClick(adapter, row, position);
        }
    }
}
