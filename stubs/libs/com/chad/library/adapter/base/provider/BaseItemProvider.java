// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by a registry): lays out and binds the rows of one view type.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The layout and binding of the rows of one view type in a MultipleItemRvAdapter.
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    /** The context of the list; set by the adapter before rows are created and bound. */
    public Context mContext;

    /** The view type this provider serves. */
    public abstract int viewType();

    /** The row layout. */
    public abstract int layout();

    /** Binds one row; position is the item's data position. */
    public abstract void convert(V helper, T data, int position);
}
