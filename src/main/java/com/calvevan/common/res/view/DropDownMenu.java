/*
 * Builds its whole view hierarchy in code. A horizontal row of equal-width tabs sits above a frame
 * that stacks the content, a mask and a popup holder, in that order. Tabs exist only after
 * setDropDownMenu, which wires tab i to popup i by index. currentTabPosition is the only state
 * that records which popup is open, and every method reads or resets it.
 */
package com.calvevan.common.res.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A filter bar over a content view: one tab per header; a tap on a tab opens its popup view over the
 * content (a dimmed mask behind it closes it), a second tap or closeMenu closes it. setTabText
 * names the open tab after a choice.
 */
public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /**
     * The tab whose popup is open, -1 when closed.
     */
    private int currentTabPosition = -1;

    /**
     * Creates only the fixed tab row and container; the tabs, mask and popups come from
     * setDropDownMenu.
     */
    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Clearing both containers makes a repeat call replace the earlier tabs, content and
        // popups.
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            // Padding is in raw pixels: 24 above and 24 below.
            tab.setPadding(0, 24, 0, 24);
            tab.setTextColor(Color.parseColor("#333333"));
            // A final copy of i is captured, because the lambda cannot capture the changing loop
            // variable.
            final int position = i;
            tab.setOnClickListener(v -> switchMenu(position));
            // Width 0 with weight 1 splits the row equally, so three tabs each get a third.
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The order of addView sets the stacking: the content is at the bottom, the mask above it
        // and the popups on top.
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        maskView = new View(getContext());
        // ARGB 0x88888888 is a grey with alpha 0x88, about half opaque.
        maskView.setBackgroundColor(0x88888888);
        maskView.setOnClickListener(v -> closeMenu());
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        for (View popup : popupViews) {
            // Each popup starts hidden; switchMenu shows one at a time.
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        // WRAP_CONTENT height lets the popup cover only the top of the content, while the mask
        // behind it spans the whole area.
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void switchMenu(int position) {
        if (currentTabPosition == position) {
            closeMenu();
            return;
        }
        // Going straight from one tab to another hides the old popup in this loop, so no closeMenu
        // is needed in between.
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTabPosition = position;
    }

    /**
     * Gives the open tab this text.
     */
    public void setTabText(String text) {
        // Does nothing while every popup is closed.
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    public void closeMenu() {
        if (currentTabPosition != -1) {
            // Hides only the open popup, since switchMenu keeps all the others hidden.
            popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }
}
