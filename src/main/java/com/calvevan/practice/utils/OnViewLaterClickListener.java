/*
 * Drops repeat clicks: onClick forwards to onLaterClick only when more than 1000 ms of wall-clock
 * time have passed since the last forwarded click, tracked per listener instance.
 */
package com.calvevan.practice.utils;

import android.view.View;

import java.util.Calendar;

public abstract class OnViewLaterClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        //<1s 为连续点击
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onLaterClick(v);
        }
    }

    public abstract void onLaterClick(View v);


}
