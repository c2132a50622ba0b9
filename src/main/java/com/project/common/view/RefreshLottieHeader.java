/*
 * Pull-to-refresh header for the SmartRefreshLayout API: a centred LinearLayout holding one
 * ProgressBar. The bar stays invisible while the header is dragged and shows only between
 * onStartAnimator and onFinish. The other RefreshHeader callbacks do nothing, so colours, drag
 * progress, horizontal drag and state changes leave the header unchanged.
 */
package com.project.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 下拉刷新的头部：刷新时显示进度圈
 */
public class RefreshLottieHeader extends LinearLayout implements RefreshHeader {
    private final ProgressBar progressBar;

    public RefreshLottieHeader(Context context) {
        this(context, null);
    }

    public RefreshLottieHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Sizes are given in dp and scaled by density. At density 2 the padding is 24 px at top
        // and bottom, and the bar is 64 by 64 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams((int) (32 * getResources().getDisplayMetrics().density), (int) (32 * getResources().getDisplayMetrics().density)));
        // INVISIBLE rather than GONE keeps the bar's space, so the header measures the same height
        // whether or not it is spinning.
        progressBar.setVisibility(INVISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header along with the content instead of stretching it or holding it
        // in place.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        progressBar.setVisibility(INVISIBLE);
        // The value tells the layout how long, in milliseconds, the finish animation takes; 0 asks
        // for no wait.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
