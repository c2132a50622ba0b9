/*
 * Models a book's table of contents twice: as a recursive tree of one type read from the server,
 * and as three row types for an expandable multi-type list. Each row level holds its own copy of
 * name, navigation code and mastery degree plus an item type, so building the list means copying
 * the tree level by level into rows and adding each row's children as sub-items. Level one expands
 * to level two, level two to level three, and level three is a leaf.
 */
package com.calvevan.practice.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 教材目录: a book and its chapters, three levels deep; the nested levels are the rows of the
 * expandable list.
 */
public class SectionListEntity {
    private String name;
    private String tfcode;//导航码
    private int masteryDegree;//掌握程度 0-5
    /**
     * Children are of this same type, so depth follows the data; only the first three levels have
     * row types below.
     */
    private List<SectionListEntity> children;

    public String getName() {
        return name;
    }

    public String getTfcode() {
        return tfcode;
    }

    public int getMasteryDegree() {
        return masteryDegree;
    }

    public List<SectionListEntity> getChildren() {
        return children;
    }

    /**
     * Top rows; the generic type makes its sub-items SectionListLevelTwo.
     */
    public static class SectionListLevelOne extends AbstractExpandableItem<SectionListLevelOne.SectionListLevelTwo> implements MultiItemEntity {
        private String name;
        private String tfcode;
        private int masteryDegree;
        /**
         * The item type chooses the row layout in a multi-type adapter and stays 0 until set, so
         * each row must be given its type explicitly when 0 is not meant.
         */
        private int itemType;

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

        public int getMasteryDegree() {
            return masteryDegree;
        }

        public void setMasteryDegree(int masteryDegree) {
            this.masteryDegree = masteryDegree;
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
            // Fixed per class, so a row's level comes from its type rather than from data: 0 here,
            // 1 for level two.
            return 0;
        }

        /**
         * A static nested class, so it is an independent type; the nesting only groups the names.
         */
        public static class SectionListLevelTwo extends AbstractExpandableItem<SectionListLevelTwo.SectionListLevelThree> implements MultiItemEntity {
            private String name;
            private String tfcode;
            private int masteryDegree;
            private int itemType;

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

            public int getMasteryDegree() {
                return masteryDegree;
            }

            public void setMasteryDegree(int masteryDegree) {
                this.masteryDegree = masteryDegree;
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
                return 1;
            }

            /**
             * Implements MultiItemEntity but not AbstractExpandableItem, so it has no sub-items
             * and no getLevel.
             */
            public static class SectionListLevelThree implements MultiItemEntity {
                private String name;
                private String tfcode;
                private int masteryDegree;
                private int itemType;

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

                public int getMasteryDegree() {
                    return masteryDegree;
                }

                public void setMasteryDegree(int masteryDegree) {
                    this.masteryDegree = masteryDegree;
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
    }
}
