/*
 * Filters repeated clicks. A click reaches onSingleClick only when more than timeInterval
 * milliseconds have passed since the last accepted click; the default is 1000. Every other click
 * goes to onFastClick.
 */
package com.calvevan.selflearn.utils;

import android.view.View;

/**
 * 按钮点击事件对应的监听（防止快速点击）
 */
public abstract class CustomClickListener implements View.OnClickListener {


    private long mLastClickTime;
    // 两次点击按钮之间的点击时间间隔
    private long timeInterval =1* 1000L;

    public CustomClickListener() {}
    public CustomClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - mLastClickTime > timeInterval) {
            // 执行方法
            onSingleClick();
            mLastClickTime = nowTime;
        } else {
            // A rejected click leaves mLastClickTime unchanged. With a 1000 ms gap, taps at t,
            // t+600 and t+1100 run, skip, then run again.
            onFastClick();
        }
    }


    // 单击事件
    protected abstract void onSingleClick();

    // 快速点击事件
    protected abstract void onFastClick();
}
