/*
 * On every global layout of the activity's content, it compares the visible window height with the
 * root view height. If the difference is more than a quarter of the root, it treats that as the
 * keyboard and shrinks the content to fit; otherwise it restores MATCH_PARENT. The listener stays
 * registered and holds the helper, so assistActivity keeps no reference.
 */
package com.project.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 全屏（沉浸式）页面弹出软键盘时，adjustResize 不起作用：按可见区域调整内容高度
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    private final boolean fullScreen;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        assistActivity(activity, false);
    }

    /**
     * fullScreen：内容从屏幕顶端开始（沉浸式状态栏），可见区域高度含状态栏
     */
    public static void assistActivity(Activity activity, boolean fullScreen) {
        new AndroidBug5497Workaround(activity, fullScreen);
    }

    private AndroidBug5497Workaround(Activity activity, boolean fullScreen) {
        this.fullScreen = fullScreen;
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the layout given to setContentView; with none,
        // nothing is registered.
        childOfContent = content.getChildAt(0);
        if (childOfContent != null) {
            childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        }
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        // In full-screen mode content starts at the screen top, so the visible height counts from
        // 0 to bottom; otherwise the area above r.top is excluded.
        int usableHeightNow = fullScreen ? r.bottom : r.bottom - r.top;
        // Acting only on a change stops a loop, because requestLayout causes another global
        // layout.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // For example, with a 2000 px root and 1200 px visible, the 800 px difference exceeds
            // 500, so the child gets 1200 px. A 100 px difference from the bars alone stays below
            // the threshold and gives MATCH_PARENT.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                childOfContent.getLayoutParams().height = usableHeightSansKeyboard - heightDifference;
            } else {
                childOfContent.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
