// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by a registry): an item that names its own view type.
package com.chad.library.adapter.base.entity;

/**
 * An item of a multi-type list. The adapter uses {@link #getItemType()} as the item's view type,
 * which picks the layout registered for it with addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
