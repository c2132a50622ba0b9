/*
 * The first child is measured as content that ends where the collapsed panel begins, and the
 * second as a full-height panel. The panel's top is then placed from the current state alone, with
 * no animation: a state change just requests a new layout. Touch handling only watches. A press on
 * the panel's top strip is remembered, and on release a vertical move past half the strip's height
 * steps the state once. Listeners hear the new slide offset first, then the state change.
 */
package com.calvevan.wisdomwork.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of two children: the content, and a panel that slides up over it from the bottom.
 * The panel shows its top strip when collapsed, the anchor point's share of the height when
 * anchored, and all of it when expanded; dragging its top strip moves it between those states.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * DRAGGING is never stored, since setPanelState refuses it. HIDDEN puts the panel's top at the
     * bottom edge, fully out of view.
     */
    public enum PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    /**
     * The strip height is 68 dp converted to pixels, which is 136 px at density 2.
     */
    private final int collapsedHeight;
    private PanelState panelState = PanelState.COLLAPSED;
    /**
     * At the default of 1, ANCHORED sits in the same place as EXPANDED.
     */
    private float anchorPoint = 1f;
    private float dragStartY = -1;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapsedHeight = (int) (68 * context.getResources().getDisplayMetrics().density);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public float getAnchorPoint() {
        return anchorPoint;
    }

    public void setAnchorPoint(float anchorPoint) {
        // There is no range check and no new layout is requested, so a new value shows only at the
        // next layout.
        this.anchorPoint = anchorPoint;
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING || state == panelState) {
            return;
        }
        PanelState previous = panelState;
        panelState = state;
        requestLayout();
        View panel = getPanel();
        // Iterates over a copy, so a listener may add listeners during its callback without
        // breaking the loop. The panel passed is null when there is no second child.
        for (PanelSlideListener l : new ArrayList<>(listeners)) {
            l.onPanelSlide(panel, slideOffset());
            l.onPanelStateChanged(panel, previous, state);
        }
    }

    /** 0 collapsed, 1 expanded. */
    private float slideOffset() {
        switch (panelState) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return anchorPoint;
            default:
                return 0f;
        }
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int panelTop(int height) {
        if (panelState == PanelState.HIDDEN) {
            return height;
        }
        int range = height - collapsedHeight;
        // Example: height 1000 px and strip 136 px give a range of 864. Collapsed gives 864,
        // anchored at 0.5 gives 864 - 432 = 432, and expanded gives 0.
        return height - collapsedHeight - (int) (range * slideOffset());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // The content stops where the collapsed panel begins, so the strip never covers it. A
            // negative result, when the view is shorter than the strip, is clamped to 0.
            int childHeight = i == 0 ? height - collapsedHeight : height;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.layout(0, 0, r - l, content.getMeasuredHeight());
        }
        // Children after the second are measured but never laid out.
        View panel = getPanel();
        if (panel != null) {
            int top = panelTop(height);
            panel.layout(0, top, r - l, top + panel.getMeasuredHeight());
        }
    }

    /** A drag on the panel's top strip: up to the next state above, down to the one below. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        // Tracking starts only for a press within the strip's height below the panel's current
        // top. The method never intercepts, so children still get every event.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && panel != null
                && ev.getY() >= panel.getTop() && ev.getY() <= panel.getTop() + collapsedHeight) {
            dragStartY = ev.getY();
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragStartY = -1;
        }
        // The release is handled before super dispatches it. The move must be more than half the
        // strip height, 68 px for a 136 px strip; shorter moves change nothing.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragStartY >= 0) {
            float dy = ev.getY() - dragStartY;
            dragStartY = -1;
            if (dy < -collapsedHeight / 2f) {
                // Moving up steps COLLAPSED to ANCHORED and any other state to EXPANDED;
                // setPanelState ignores the request if the panel is already there.
                setPanelState(panelState == PanelState.COLLAPSED ? PanelState.ANCHORED : PanelState.EXPANDED);
            } else if (dy > collapsedHeight / 2f) {
                // Moving down steps EXPANDED to ANCHORED and any other state to COLLAPSED.
                setPanelState(panelState == PanelState.EXPANDED ? PanelState.ANCHORED : PanelState.COLLAPSED);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
