// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by a registry): a tree node that the adapter can expand.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list item with children. While expanded, the adapter shows the children right after the item
 * (and, recursively, the children of expanded children); collapsing takes them out again.
 *
 * @param <T> the type of the children; they must also be items of the adapter's list type
 */
public abstract class AbstractExpandableItem<T> {
    private boolean mExpanded = false;
    private List<T> mSubItems;

    public boolean isExpanded() {
        return mExpanded;
    }

    /** Only flips the flag; expand/collapse on the adapter also moves the rows. */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /** The children in order, or null when none was ever added. */
    public List<T> getSubItems() {
        return mSubItems;
    }

    public boolean hasSubItem() {
        return mSubItems != null && mSubItems.size() > 0;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    /** Depth of the item in its tree; items override it. The adapter itself does not read it. */
    public int getLevel() {
        return 0;
    }
}
