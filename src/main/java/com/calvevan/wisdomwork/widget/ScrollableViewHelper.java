/*
 * Returns, in pixels, how far a ScrollView, ListView or RecyclerView has scrolled past its top, or
 * how much content still lies below its visible area. For the two list types each item is assumed
 * to be as tall as one sampled visible child, so the result is an estimate when row heights
 * differ.
 */
package com.calvevan.wisdomwork.widget;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollableViewHelper {

    /**
     * 获取可滚动UI滚动的位置
     * @param scrollableView 可滚动的UI
     * @param isTop true：ScrollView滚动到顶部，或ListView第一个条目顶部、RecyclerView第一个条目顶部
     * @return scrollableView的滚动位置
     */
    public int getScrollableViewScrollPosition(View scrollableView, boolean isTop) {
        // Stays 0 for a null view, an unsupported view type, a list with no attached children or a
        // list with no adapter.
        int position = 0;

        if (scrollableView == null) {
            return position;
        }

        if (scrollableView instanceof ScrollView) {
            if (isTop) {
                position = scrollableView.getScrollY();
            } else {
                // Content bottom minus the visible bottom edge; for example, child bottom 2000,
                // height 800 and scrollY 300 give 900 pixels still below. Expects the ScrollView
                // to have a child.
                position = ((ScrollView) scrollableView).getChildAt(0).getBottom()
                        - (scrollableView.getHeight() + scrollableView.getScrollY());
            }

            return position;
        } else if (scrollableView instanceof ListView) {
            ListView listView = (ListView) scrollableView;
            if (listView.getChildCount() > 0) {
                if (listView.getAdapter() == null) {
                    return position;
                }

                // Bottom case example: 20 items, last visible position 9, row height 100, last
                // child bottom 1050 and list height 1000 give (20-9-1)*100 + 1050 - 1000 = 1050.
                if (isTop) {
                    // 获取第一个可见条目
                    View childAt = listView.getChildAt(0);
                    // Rows above the first visible one plus its part hidden above the top; for
                    // example, position 3, row height 100 and top -40 give 300 + 40 = 340.
                    position = listView.getFirstVisiblePosition() * childAt.getHeight() - childAt.getTop();
                } else {
                    // 获取最后一个可见条目
                    View childAt = listView.getChildAt(listView.getChildCount() - 1);
                    // 之所以最后要-1是因为上面的childAt已经算了一个条目，这里只需要之间的条目，从0开始
                    position = (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * childAt.getHeight()
                            + childAt.getBottom() - listView.getHeight();
                }

                return position;
            }
        } else if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            if (recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (recyclerView.getAdapter() == null) {
                    return position;
                }

                if (isTop) {
                    View childAt = recyclerView.getChildAt(0);
                    // Uses decorated sizes, so item decorations count toward each row's height,
                    // unlike the ListView branch.
                    position = recyclerView.getChildLayoutPosition(childAt) * layoutManager.getDecoratedMeasuredHeight(childAt)
                            - layoutManager.getDecoratedTop(childAt);
                } else {
                    View childAt = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    // 之所以最后要-1是因为上面的childAt已经算了一个条目，这里只需要之间的条目，从0开始
                    int itemCount = recyclerView.getAdapter().getItemCount();
                    position = (itemCount - recyclerView.getChildLayoutPosition(childAt) - 1) * layoutManager.getDecoratedMeasuredHeight(childAt)
                            + layoutManager.getDecoratedBottom(childAt) - recyclerView.getHeight();
                }

                return position;
            }
        }

        return position;
    }
}
