// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by a registry): the state and view of the load-more row.
package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The load-more row of a BaseQuickAdapter: its state (waiting, loading, failed, end) and how it is
 * drawn. The adapter changes the state; createView builds the row and convert shows the state.
 */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /** When true, the row disappears at the end instead of showing the end text. */
    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        return mLoadMoreEndGone;
    }

    /** Builds a new row view (it may be called more than once). */
    public abstract View createView(ViewGroup parent);

    /** Shows the current status on a row built by createView. */
    public abstract void convert(BaseViewHolder holder);
}
