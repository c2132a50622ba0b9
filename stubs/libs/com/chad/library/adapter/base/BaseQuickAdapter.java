// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by a registry): the list adapter with header, footer, empty and load-more rows.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Adapter over a list of T. Rows are laid out as: header row (all header views in one vertical
 * LinearLayout), the data rows, footer row (all footer views), then the load-more row. While the
 * data is empty and an empty view is set, only the empty row is shown (after the header row when
 * setHeaderAndEmpty(true)).
 *
 * <p>Positions given to the click listeners and to getItem are data positions, i.e. adapter
 * positions less the header row; expand and collapse take adapter positions, as read from a
 * holder.
 *
 * @param <T> the item type
 * @param <K> the holder type; only BaseViewHolder itself is created
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    // View types of the fixed rows; chosen far away from the small ids apps give their own types.
    private static final int HEADER_VIEW = 0x10000111;
    private static final int LOADING_VIEW = 0x10000222;
    private static final int FOOTER_VIEW = 0x10000333;
    private static final int EMPTY_VIEW = 0x10000555;

    /** The context of the RecyclerView this adapter is shown in; set once it is attached. */
    protected Context mContext;

    private final int mLayoutResId;
    private List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mHeadAndEmptyEnable;

    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    private RequestLoadMoreListener mRequestLoadMoreListener;
    /** False after loadMoreEnd: no more pages are asked for until loadMoreComplete or new data. */
    private boolean mNextLoadEnable;
    /** True from the moment a page is asked for until loadMoreComplete/End/Fail. */
    private boolean mLoading;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    private RecyclerView mRecyclerView;
    private boolean mOpenAnimationEnable;

    /**
     * @param layoutResId the row layout of every data item
     * @param data        the list of T to show; it is kept (not copied), so later changes to it
     *                    show after a notify call. Null starts with an empty list. The parameter is
     *                    a raw List because a caller hands over Gson's untyped fromJson(json,
     *                    ArrayList.class) result directly.
     */
    @SuppressWarnings("unchecked")
    public BaseQuickAdapter(int layoutResId, List data) {
        this.mData = data == null ? new ArrayList<T>() : (List<T>) data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one data row. item is getData().get(helper's data position). */
    protected abstract void convert(K helper, T item);

    // ------------------------------------------------------------------ data

    /** The list shown; never null. Changing it directly needs a notify call afterwards. */
    public List<T> getData() {
        return mData;
    }

    /** The item at this data position, or null when the position is out of range. */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Shows this list instead of the current one (null shows an empty list) and resets load-more
     * to its starting state, so more pages can be asked for again.
     */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoading = false;
            mLoadMoreView.setLoadMoreEndGone(false);
        }
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    /** Appends these items after the current data. Null or empty adds nothing. */
    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        boolean wasEmpty = mData.isEmpty();
        int start = getHeaderLayoutCount() + mData.size();
        int count = newData.size();
        try {
            mData.addAll(newData);
        } catch (UnsupportedOperationException readOnly) {
            // A read-only list was handed over (e.g. Kotlin's emptyList()); continue on a copy.
            List<T> copy = new ArrayList<>(mData);
            copy.addAll(newData);
            mData = copy;
        }
        if (wasEmpty) {
            // The empty row and the load-more row come and go with the first items.
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, count);
        }
    }

    // ------------------------------------------------------------------ header, footer, empty

    /** Adds a view at the end of the header row (the first row of the list). */
    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newFixedLayout(header.getContext());
        }
        detach(header);
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
    }

    /** Adds a view at the end of the footer row (after the data, before the load-more row). */
    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newFixedLayout(footer.getContext());
        }
        detach(footer);
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        notifyDataSetChanged();
    }

    /** 1 while there is a header row, else 0. */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * Shows this view as the only row while the data is empty. It fills the RecyclerView unless the
     * view carries its own layout params.
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams own = emptyView.getLayoutParams();
            if (own != null) {
                params.width = own.width;
                params.height = own.height;
            }
            mEmptyLayout.setLayoutParams(params);
        }
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /** Inflates layoutResId against viewGroup (normally the RecyclerView) and shows it as the empty view. */
    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        setEmptyView(view);
    }

    /** When true, the header row stays above the empty view; otherwise the empty view is shown alone. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        mHeadAndEmptyEnable = isHeadAndEmpty;
    }

    private int getEmptyViewCount() {
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0) {
            return 0;
        }
        return mData.isEmpty() ? 1 : 0;
    }

    /** Item animations are not part of this stand-in; the call is accepted and has no effect. */
    public void openLoadAnimation() {
        mOpenAnimationEnable = true;
    }

    // ------------------------------------------------------------------ load more

    /** The view of the load-more row; SimpleLoadMoreView unless set. */
    public void setLoadMoreView(LoadMoreView loadingView) {
        if (loadingView != null) {
            mLoadMoreView = loadingView;
        }
    }

    /**
     * Turns load-more on: a load-more row follows the data (when there is data), and when it comes
     * into view the listener is asked for the next page. Answer with loadMoreComplete, loadMoreEnd
     * or loadMoreFail.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        int before = getItemCount();
        mRequestLoadMoreListener = requestLoadMoreListener;
        mNextLoadEnable = requestLoadMoreListener != null;
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        if (getItemCount() != before) {
            notifyDataSetChanged();
        }
    }

    /** Same as the one-argument form; recyclerView is where the listener is called from. */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        setOnLoadMoreListener(requestLoadMoreListener);
    }

    /** The page asked for has arrived and more may follow: the row goes back to waiting. */
    public void loadMoreComplete() {
        if (mRequestLoadMoreListener == null) {
            return;
        }
        boolean shown = getLoadMoreViewCount() == 1;
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreView.setLoadMoreEndGone(false);
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyLoadMoreRow(shown);
    }

    /** Same as loadMoreEnd(false). */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * There are no more pages: nothing more is asked for. With gone the load-more row disappears,
     * otherwise it shows the end text.
     */
    public void loadMoreEnd(boolean gone) {
        if (mRequestLoadMoreListener == null) {
            return;
        }
        boolean shown = getLoadMoreViewCount() == 1;
        int position = getLoadMorePosition();
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreView.setLoadMoreEndGone(gone);
        if (gone) {
            if (shown) {
                notifyItemRemoved(position);
            }
        } else {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
            notifyLoadMoreRow(shown);
        }
    }

    /** The page asked for failed: the row shows the failure; tapping it asks again. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getLoadMorePosition());
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadMoreView.isLoadEndMoreGone()) {
            return 0;
        }
        return mData.isEmpty() ? 0 : 1;
    }

    private int getLoadMorePosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private void notifyLoadMoreRow(boolean wasShown) {
        boolean shown = getLoadMoreViewCount() == 1;
        if (wasShown && shown) {
            notifyItemChanged(getLoadMorePosition());
        } else if (shown) {
            notifyItemInserted(getLoadMorePosition());
        } else if (wasShown) {
            notifyItemRemoved(getLoadMorePosition());
        }
    }

    /** Called when the load-more row is bound: asks for the next page once. */
    private void autoLoadMore(View anchor) {
        if (mRequestLoadMoreListener == null || !mNextLoadEnable || mLoading
                || mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        mLoading = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        final RequestLoadMoreListener listener = mRequestLoadMoreListener;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        };
        // Posted: the listener usually changes the data, which must not happen during binding.
        if (mRecyclerView != null) {
            mRecyclerView.post(request);
        } else {
            anchor.post(request);
        }
    }

    // ------------------------------------------------------------------ expandable items

    /** Same as expand(position, true). */
    public int expand(int position) {
        return expand(position, true);
    }

    /**
     * Expands the AbstractExpandableItem at this adapter position (as read from its holder): its
     * children (and the children of expanded children) are inserted right after it. Returns the
     * number of rows inserted; 0 when the item is not expandable or already expanded.
     *
     * @param animate true notifies the inserted range, false refreshes the whole list
     */
    public int expand(int position, boolean animate) {
        int index = position - getHeaderLayoutCount();
        AbstractExpandableItem<?> item = expandableAt(index);
        if (item == null || item.isExpanded()) {
            return 0;
        }
        item.setExpanded(true);
        List<T> rows = new ArrayList<>();
        collectVisibleChildren(item, rows);
        mData.addAll(index + 1, rows);
        if (animate) {
            notifyItemChanged(position);
            if (!rows.isEmpty()) {
                notifyItemRangeInserted(position + 1, rows.size());
            }
        } else {
            notifyDataSetChanged();
        }
        return rows.size();
    }

    /** Same as collapse(position, true). */
    public int collapse(int position) {
        return collapse(position, true);
    }

    /**
     * Collapses the AbstractExpandableItem at this adapter position (as read from its holder): all
     * its descendants shown after it are taken out (their own expanded state is kept). Returns the
     * number of rows removed.
     *
     * @param animate true notifies the removed range, false refreshes the whole list
     */
    public int collapse(int position, boolean animate) {
        int index = position - getHeaderLayoutCount();
        AbstractExpandableItem<?> item = expandableAt(index);
        if (item == null || !item.isExpanded()) {
            return 0;
        }
        item.setExpanded(false);
        Set<Object> descendants = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        collectDescendants(item, descendants);
        int removed = 0;
        while (index + 1 < mData.size() && descendants.contains(mData.get(index + 1))) {
            mData.remove(index + 1);
            removed++;
        }
        if (animate) {
            notifyItemChanged(position);
            if (removed > 0) {
                notifyItemRangeRemoved(position + 1, removed);
            }
        } else {
            notifyDataSetChanged();
        }
        return removed;
    }

    /** Expands every expandable item in the list, at every depth, and refreshes the list. */
    public void expandAll() {
        // Forward pass: the children inserted for an item are visited next, so deeper levels open
        // too. Items already expanded are taken to have their children in the list already.
        for (int i = 0; i < mData.size(); i++) {
            T row = mData.get(i);
            if (row instanceof AbstractExpandableItem) {
                AbstractExpandableItem<?> item = (AbstractExpandableItem<?>) row;
                if (!item.isExpanded()) {
                    item.setExpanded(true);
                    List<T> rows = new ArrayList<>();
                    collectVisibleChildren(item, rows);
                    mData.addAll(i + 1, rows);
                }
            }
        }
        notifyDataSetChanged();
    }

    private AbstractExpandableItem<?> expandableAt(int index) {
        T row = getItem(index);
        return row instanceof AbstractExpandableItem ? (AbstractExpandableItem<?>) row : null;
    }

    @SuppressWarnings("unchecked")
    private void collectVisibleChildren(AbstractExpandableItem<?> item, List<T> out) {
        List<?> children = item.getSubItems();
        if (children == null) {
            return;
        }
        for (Object child : children) {
            out.add((T) child);
            if (child instanceof AbstractExpandableItem && ((AbstractExpandableItem<?>) child).isExpanded()) {
                collectVisibleChildren((AbstractExpandableItem<?>) child, out);
            }
        }
    }

    private static void collectDescendants(AbstractExpandableItem<?> item, Set<Object> out) {
        List<?> children = item.getSubItems();
        if (children == null) {
            return;
        }
        for (Object child : children) {
            out.add(child);
            if (child instanceof AbstractExpandableItem) {
                collectDescendants((AbstractExpandableItem<?>) child, out);
            }
        }
    }

    // ------------------------------------------------------------------ listeners

    /** Called with the data position when a data row is tapped. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /** Called when a child view registered with BaseViewHolder.addOnClickListener is tapped. */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /** Called with the data position when a data row is long-pressed. */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    // ------------------------------------------------------------------ RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) ? 2 : 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() != 0;
            return header && position == 0 ? HEADER_VIEW : EMPTY_VIEW;
        }
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int index = position - headerCount;
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        index -= mData.size();
        if (index < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    /** View type of the data row at this data position. */
    int getDefItemViewType(int position) {
        return 0;
    }

    /** Creates the holder of a data row of this view type. */
    K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return createBaseViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detach(mFooterLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(detach(mEmptyLayout));
                break;
            case LOADING_VIEW:
                holder = createBaseViewHolder(mLoadMoreView.createView(parent));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A failed page is asked for again by tapping the row.
                        if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL
                                && getLoadMoreViewCount() == 1) {
                            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                            notifyItemChanged(getLoadMorePosition());
                        }
                    }
                });
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                break;
        }
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        holder.setAdapter(this);
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                autoLoadMore(holder.itemView);
                mLoadMoreView.convert(holder);
                break;
            default:
                // Set before convert, so a listener that convert puts on the row itself wins.
                bindItemListeners(holder);
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    private void bindItemListeners(final K holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnItemClickListener listener = mOnItemClickListener;
                    int position = holder.getLayoutPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                    }
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    OnItemLongClickListener listener = mOnItemLongClickListener;
                    int position = holder.getLayoutPosition();
                    if (listener == null || position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    return listener.onItemLongClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Header, footer, empty and load-more rows take a whole grid row.
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW) {
                        return grid.getSpanCount();
                    }
                    return itemLookup != null ? itemLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    private static LinearLayout newFixedLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** Takes the view out of a previous non-RecyclerView parent so it can be added again. */
    private static <V extends View> V detach(V view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup && !(parent instanceof RecyclerView)) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    // ------------------------------------------------------------------ listener interfaces

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        /** @param position the data position of the tapped row */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        /**
         * @param view     the tapped child view (check its id)
         * @param position the data position of its row
         */
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        /** @return true when the long press was consumed */
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }
}
