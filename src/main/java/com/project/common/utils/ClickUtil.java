package com.project.common.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：两次点击间隔不足 DEBOUNCE_MS 时忽略后一次
 */
public class ClickUtil {
    private static final long DEBOUNCE_MS = 500;
    private static long lastClickTime = -DEBOUNCE_MS;

    public static void applyGlobalDebouncing(View[] views, final View.OnClickListener listener) {
        if (views == null) {
            return;
        }
        View.OnClickListener debounced = v -> {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClickTime >= DEBOUNCE_MS) {
                lastClickTime = now;
                listener.onClick(v);
            }
        };
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(debounced);
            }
        }
    }
}
