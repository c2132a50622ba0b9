/*
 * Row model for an expandable two-level book list: an edition carries its name and book list and
 * expands to BookNames rows, and each level's row layout comes from the item type set on it.
 */
package com.calvevan.practice.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 教材版本及其下的教材; in the list an edition is a header (type 0) that expands to its books
 * (type 1).
 */
public class BookEntity extends AbstractExpandableItem<BookEntity.BookNames> implements MultiItemEntity {
    private String name;//版本名称
    /**
     * The books list and the sub-item list held by AbstractExpandableItem are separate; nothing
     * here copies one into the other, so books must be added as sub-items for the edition to
     * expand to them.
     */
    private List<BookNames> books;
    private int itemType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BookNames> getBooks() {
        return books;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int getLevel() {
        // Always 0, marking editions as the top level of the expandable list.
        return 0;
    }

    public static class BookNames implements MultiItemEntity {
        private long id;
        private String name;
        private String tfcode;//导航码
        private int itemType;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTfcode() {
            return tfcode;
        }

        public void setTfcode(String tfcode) {
            this.tfcode = tfcode;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
