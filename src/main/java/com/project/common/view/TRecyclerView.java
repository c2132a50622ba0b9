/*
 * Combines a SmartRefreshLayout with a plain RecyclerView in one LinearLayout to page data through
 * a BaseQuickAdapter. Requests take their page from getPage or a putPage method, and replies go to
 * onResponse, which replaces or appends rows and moves pageNumber forward while pages remain. An
 * optional stack of loading, empty and error views, set by setMiddleView, serves as the adapter's
 * empty view and changes state with setData, onResponse and onError. setAdapter must run before
 * anything that uses quickAdapter.
 */
package com.project.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.project.common.R;
import com.project.common.R2;
import com.project.common.base.entity.PageEntity;
import com.project.common.base.entity.PageParamEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

/*********************************************************************************************************
 * 网路请求的 RecyclerView
 *********************************************************************************************************/
public class TRecyclerView<T> extends LinearLayout {
    /*********************************************************************************************************
     * 属性值
     *********************************************************************************************************/
    private Context context;
    /**
     * Load types for the paging methods. LOAD_LOADMORE keeps pageNumber and appends rows, while
     * LOAD_NORMAL and LOAD_REFRESH reset to page 1 and replace rows; LOAD_REFRESH also ends the
     * header.
     */
    public static final int LOAD_NORMAL = 0;
    public static final int LOAD_REFRESH = 1;
    public static final int LOAD_LOADMORE = 2;
    /**
     * Stays null until setMiddleView; setData and onResponse skip the state switch while it is
     * null.
     */
    private MiddleViewHelper middleViewHelper;
    /**
     * Next page to request. It is set to 1 for non-load-more requests and increased in load when
     * the reply is not the last page.
     */
    public int pageNumber;
    /**
     * Assigned, together with rvRecycler, by ButterKnife.bind during init.
     */
    @BindView(R2.id.prl_recycler)
    SmartRefreshLayout prlRecycler;
    @BindView(R2.id.rv_recycler)
    public RecyclerView rvRecycler;
    public BaseQuickAdapter quickAdapter;
    /**
     * Keys under which putPageNumber and putPageNum store the page in a request map.
     */
    private static final String CURRENT_PAGE = "currentPage";
    private static final String PAGE_NUM = "page_num";
    /**
     * A one-page result with fewer total items than this passes true to loadMoreEnd.
     */
    private static final int ITEMSIZE = 6;

    /*********************************************************************************************************
     * 构造函数
     *********************************************************************************************************/
    public TRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /*********************************************************************************************************
     * 初始化
     *********************************************************************************************************/
    public void init(Context context) {
        this.context = context;
        // With a null root, the layout's own root params are dropped, hence the explicit
        // MATCH_PARENT params below.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_refresh_recyclerview, null);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(layout);
        // Must run before initView, which reads both bound fields.
        ButterKnife.bind(this, layout);
        initView(context);
    }

    private void initView(Context context) {
        // Starts as a vertical list with pulling disabled, and installs RefreshLottieHeader as the
        // refresh header.
        rvRecycler.setLayoutManager(new LinearLayoutManager(context));
        prlRecycler.setEnabled(false);
        prlRecycler.setRefreshHeader(new RefreshLottieHeader(context));
    }

    /*********************************************************************************************************
     * 基本使用
     *********************************************************************************************************/
    public void setRefreshEnable(boolean refreshEnable) {
        prlRecycler.setEnabled(refreshEnable);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        rvRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Every later call goes through the stored quickAdapter. The default load-more footer is set
     * before the adapter is attached to the list.
     */
    public void setAdapter(BaseQuickAdapter baseQuickAdapter) {
        quickAdapter = baseQuickAdapter;
        quickAdapter.openLoadAnimation();
        quickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        quickAdapter.setHeaderAndEmpty(true);//防止添加头部的时候, 出现FULLVIEW
        rvRecycler.setAdapter(quickAdapter);
    }

    /**
     * Needs a public no-argument constructor. On InstantiationException or IllegalAccessException,
     * the trace is printed and the previous adapter stays in place.
     */
    public void setAdapter(Class baseQuickAdapterClass) {
        try {
            quickAdapter = (BaseQuickAdapter) baseQuickAdapterClass.newInstance();
            quickAdapter.openLoadAnimation();
            quickAdapter.setLoadMoreView(new SimpleLoadMoreView());
            quickAdapter.setHeaderAndEmpty(true);//防止添加头部的时候, 出现FULLVIEW
            rvRecycler.setAdapter(quickAdapter);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    public void setSelection(int position) {
        rvRecycler.smoothScrollToPosition(position);
    }

    /*********************************************************************************************************
     * Item 分割
     *********************************************************************************************************/
    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Adds another decoration on each call; only the newest is remembered for
     * removeItemDecoration.
     */
    public void addItemDecoration(boolean includeTop, boolean includeBottom) {
        itemDecoration = new DividerItemDecoration(context, 1, includeTop, includeBottom);
        rvRecycler.addItemDecoration(itemDecoration);
    }

    public void addGridItemDecoration() {
        itemDecoration = new DividerGridItemDecoration(context);
        rvRecycler.addItemDecoration(itemDecoration);
    }

    /**
     * Shows the empty state of the middle views and replaces every row; pageNumber is left
     * unchanged.
     */
    public void setData(List<T> data) {
        if (middleViewHelper != null) middleViewHelper.onResponse();
        quickAdapter.setNewData(data);
    }

    /**
     * Reads the adapter's list, so an adapter must be set.
     */
    public List<T> getData() {
        return quickAdapter.getData();
    }

    /*********************************************************************************************************
     * 添加 View
     *********************************************************************************************************/
    public void addHeaderView(View header) {
        quickAdapter.addHeaderView(header);
    }

    public void addFooterView(View footer) {
        quickAdapter.addFooterView(footer);
    }

    public void removeAllFooterView() {
        quickAdapter.removeAllFooterView();
    }

    /**
     * Passing -1 means MATCH_PARENT, so the stack takes the full height of the list.
     */
    public void setMiddleView(int errorLayoutResId) {
        setMiddleView(LayoutInflater.from(context).inflate(errorLayoutResId, null), -1);
    }

    public void setMiddleView(View errorView) {
        setMiddleView(errorView, -1);
    }

    public void setMiddleView(int errorLayoutResId, int height) {
        setMiddleView(LayoutInflater.from(context).inflate(errorLayoutResId, null), height);
    }

    /**
     * The caller's view fills the helper's empty slot, and the built-in error layout fills its
     * error slot. The stack is installed as the adapter's empty view, so it is visible only while
     * there are no rows.
     */
    public void setMiddleView(View errorView, int height) {
        View loadingView = LayoutInflater.from(context).inflate(R.layout.layout_refresh_loading, null);
        View erroView = LayoutInflater.from(context).inflate(R.layout.layout_refresh_error, null);
        middleViewHelper = new MiddleViewHelper(loadingView, errorView, erroView);
        // The height goes straight into the params: for example, 400 gives a 400-pixel stack and
        // -1 fills the parent.
        middleViewHelper.frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        quickAdapter.setEmptyView(middleViewHelper.frameLayout);
    }

    /**
     * Keeps loading, empty and error views in one FrameLayout with one VISIBLE at a time. Hidden
     * views are INVISIBLE, so the frame is sized by the largest of the three.
     */
    class MiddleViewHelper {
        FrameLayout frameLayout;
        View loadingView;
        View errorView;
        View emptyView;

        /**
         * Adds the three views and begins in the loading state until a response or error arrives.
         */
        MiddleViewHelper(View loadingView, View emptyView, View errorView) {
            this.frameLayout = new FrameLayout(context);
            this.loadingView = loadingView;
            this.emptyView = emptyView;
            this.errorView = errorView;
            addView();
            onLoading();
        }

        private void addView() {
            frameLayout.addView(loadingView);
            frameLayout.addView(emptyView);
            frameLayout.addView(errorView);
        }

        private void onLoading() {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.INVISIBLE);
        }

        private void onResponse() {
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.INVISIBLE);
        }

        private void onError() {
            emptyView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /*********************************************************************************************************
     * 监听机制
     *********************************************************************************************************/
    public void setOnItemTouchListener(OnItemChildClickListener onItemClickListener) {
        // Both overloads add another touch listener; earlier ones remain active.
        rvRecycler.addOnItemTouchListener(onItemClickListener);
    }
    public void setOnItemTouchListener(OnItemClickListener onItemClickListener) {
        rvRecycler.addOnItemTouchListener(onItemClickListener);
    }
    public void setOnItemLongClickListener(BaseQuickAdapter.OnItemLongClickListener longClickListener) {
        quickAdapter.setOnItemLongClickListener(longClickListener);
    }
    /**
     * Also turns pulling on, which initView left off.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        prlRecycler.setEnabled(true);
        prlRecycler.setOnRefreshListener(listener);
    }

    /**
     * Both true and false end the refresh; b is passed on as finishRefresh's success flag.
     */
    public void setRefreshing(boolean b) {
        prlRecycler.finishRefresh(b);
    }

    public void setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener) {
        // Hands only the listener to the adapter; the list itself is not passed.
        quickAdapter.setOnLoadMoreListener(requestLoadMoreListener);
    }

    /*********************************************************************************************************
     * ItemDecoration
     *********************************************************************************************************/
    public void removeItemDecoration() {
        // Only the decoration added most recently is removed.
        rvRecycler.removeItemDecoration(itemDecoration);
    }

    public void notifyDataSetChanged() {
        quickAdapter.notifyDataSetChanged();
    }

    /*********************************************************************************************************
     * 页码
     *********************************************************************************************************/
    /**
     * 获取页码实体
     *
     * @param loadType TRecyclerView.LOAD_NORMAL, TRecyclerView.LOAD_REFRESH, TRecyclerView.LOAD_LOADMORE
     * @return 带有当前页码的PageEntity
     */
    public PageEntity getPage(int loadType) {
        // Non-load-more types restart at page 1. For LOAD_LOADMORE, the value advanced by the
        // previous reply is used: for example, 3 after page 2 of 5 has loaded.
        if (loadType != TRecyclerView.LOAD_LOADMORE) pageNumber = 1;
        PageEntity pageEntity = new PageEntity();
        pageEntity.setCurrentPage(pageNumber);
        return pageEntity;
    }

    /**
     * 获取页码Map
     *
     * @param loadType TRecyclerView.LOAD_NORMAL, TRecyclerView.LOAD_REFRESH, TRecyclerView.LOAD_LOADMORE
     * @param pageMap  请求参数Map, 以 currentPage 为键放入当前页码
     * @return 添加了页码的请求Map集合
     */
    public Map putPageNumber(int loadType, Map pageMap) {
        // Writes the page into the caller's map in place and returns that same map.
        if (loadType != TRecyclerView.LOAD_LOADMORE) pageNumber = 1;
        pageMap.put(CURRENT_PAGE, pageNumber);
        return pageMap;
    }

    /**
     * Like putPageNumber(int, Map), but under the PAGE_NUM key.
     */
    public Map putPageNum(int loadType, Map pageMap) {
        if (loadType != TRecyclerView.LOAD_LOADMORE) pageNumber = 1;
        pageMap.put(PAGE_NUM, pageNumber);
        return pageMap;
    }

    /**
     * 设置请求实体的页码
     *
     * @param loadType         TRecyclerView.LOAD_NORMAL, TRecyclerView.LOAD_REFRESH, TRecyclerView.LOAD_LOADMORE
     * @param pageParamEntity 请求参数实体
     * @return 设置了当前页码的请求实体
     */
    public PageParamEntity putPageNumber(int loadType, PageParamEntity pageParamEntity) {
        // Sets the page on the given entity and hands back that same object.
        if (loadType != TRecyclerView.LOAD_LOADMORE) pageNumber = 1;
        pageParamEntity.setCurrentPage(pageNumber);
        return pageParamEntity;
    }

    /**
     * 加载成功
     *
     * @param pageEntity 访问网络返回的PageEntiy
     * @param dataList   所有数据集合
     * @param loadType   TRecyclerView.LOAD_NORMAL, TRecyclerView.LOAD_REFRESH, TRecyclerView.LOAD_LOADMORE
     */
    public void onResponse(PageEntity pageEntity, List<T> dataList, int loadType) {
        // The empty state is shown before rows change, so an empty reply shows the caller's empty
        // view. A loadType other than the three constants leaves the rows as they were.
        if (middleViewHelper != null) middleViewHelper.onResponse();
        switch (loadType) {
            case TRecyclerView.LOAD_NORMAL:
                load(pageEntity, dataList, false);
                break;
            case TRecyclerView.LOAD_REFRESH:
                load(pageEntity, dataList, false);
                // Only a refresh reply ends the pull-to-refresh header.
                prlRecycler.finishRefresh();
                break;
            case TRecyclerView.LOAD_LOADMORE:
                load(pageEntity, dataList, true);
                break;
        }
    }

    private void load(PageEntity pageEntity, List<T> dataList, boolean loadMore) {
        // Last page reached or passed. For example, currentPage 4 with pageCount 4 lands here, as
        // does currentPage 1 with pageCount 0.
        if (pageEntity.getCurrentPage() >= pageEntity.getPageCount()) {
            if (loadMore) {
                quickAdapter.addData(dataList);
            } else {
                quickAdapter.setNewData(dataList);
            }
            // For example, pageCount 1 with totalCount 5 passes true, while pageCount 1 with
            // totalCount 6, or pageCount 2, passes false.
            if (pageEntity.getPageCount() == 1 && pageEntity.getTotalCount() < ITEMSIZE) {
                quickAdapter.loadMoreEnd(true);
            } else {
                quickAdapter.loadMoreEnd(false);
            }
        } else {
            // The reply is not the last page, so pageNumber moves on for the next load-more
            // request; it counts from the local value, not from the reply's currentPage.
            pageNumber++;
            if (loadMore) {
                quickAdapter.addData(dataList);
            } else {
                quickAdapter.setNewData(dataList);
            }
            // Ends the current load-more round so a later scroll can request more.
            quickAdapter.loadMoreComplete();
        }
    }

    /**
     * 加载失败
     *
     * @param onErrorListener 回调
     */
    public void onError(final OnErrorListener onErrorListener) {
        // Reads middleViewHelper without a null check, so setMiddleView must have run first.
        middleViewHelper.onError();
        // Each call replaces the error view's click listener with a new one bound to this
        // callback.
        middleViewHelper.errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, a tap does nothing and the error view stays. Otherwise,
                // the callback runs and the stack returns to loading.
                if (onErrorListener != null) {
                    onErrorListener.click();
                    middleViewHelper.onLoading();
                }
            }
        });
    }

    /**
     * Callback run when the error view shown by onError is tapped.
     */
    public interface OnErrorListener {
        void click();
    }
}
