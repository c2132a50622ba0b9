/*
 * Turns raw AppBarLayout scroll offsets into three states and calls onStateChanged only when the
 * state differs from the last one seen. Subclasses get one callback per transition instead of one
 * per pixel of scrolling.
 */
package com.calvevan.common.res.utils;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 移动端app相关共用辅助的代码
 *
 */

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as IDLE, so an initial offset part way through the range fires nothing.
     */
    private State currentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Offset 0 means fully expanded. With a total scroll range of 300, an offset of -300
        // counts as collapsed and -120 counts as IDLE.
        if (offset == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            currentState = State.IDLE;
        }
    }

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    protected abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
