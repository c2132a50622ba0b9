/*
 * Shares one throttled click listener across a group of views; null entries are skipped.
 */
package com.project.common.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：同一组 view 中两次点击间隔不足 DEBOUNCE_MS 时忽略后一次
 */
public class ClickUtil {
    private static final long DEBOUNCE_MS = 500;

    public static void applyGlobalDebouncing(View[] views, final View.OnClickListener listener) {
        if (views == null) {
            return;
        }
        // Starting at -DEBOUNCE_MS lets the first click pass even when elapsedRealtime is still
        // small. The one-element array is the lambda's shared mutable state.
        final long[] lastClickTime = {-DEBOUNCE_MS};
        View.OnClickListener debounced = v -> {
            long now = SystemClock.elapsedRealtime();
            // For example, after a click at 1000 ms, one at 1300 is dropped and one at 1500
            // passes, since the gap is exactly 500.
            if (now - lastClickTime[0] >= DEBOUNCE_MS) {
                lastClickTime[0] = now;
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
