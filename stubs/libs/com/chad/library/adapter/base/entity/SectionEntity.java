// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by a registry): a row that is either a section header or an item.
package com.chad.library.adapter.base.entity;

/**
 * A row of a sectioned list: a header row carries a title in {@link #header}, an item row wraps
 * one value in {@link #t}.
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    /** A header row (when isHeader is true) with the given title. */
    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    /** An item row wrapping t. */
    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
