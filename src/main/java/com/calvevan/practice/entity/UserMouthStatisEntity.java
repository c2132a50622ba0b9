/*
 * Rows of the practice history list: a month summary at level 0 that expands to
 * ExerciseStatisEntity rows for that month's exercises. Both row types carry an item type that
 * must be set for the multi-type adapter, and both take values through setters, matching the
 * fields of PracticeHistoryEntity's month and exercise models.
 */
package com.calvevan.practice.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 历史记录的月份统计 (type 0), expanding to that month's exercises (type 1).
 */
public class UserMouthStatisEntity extends AbstractExpandableItem<UserMouthStatisEntity.ExerciseStatisEntity> implements MultiItemEntity {
    /**
     * Stays 0, the month type, until set.
     */
    private int itemType;
    /**
     * Stored on a 0-100 scale, so 85.5 means 85.5 percent, while the history response gives 0-1; a
     * value copied from there needs multiplying by 100.
     */
    private float accuracy;//正确率 0-100
    private int questionNumber;
    private int month;
    private int year;

    /**
     * The setter is named setItemIype; it is the only way to set the row type of a month row.
     */
    public void setItemIype(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int getLevel() {
        // Fixed at 0, marking month rows as the top level; exercise rows have no level method
        // since they are not expandable.
        return 0;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * A leaf row implementing only MultiItemEntity; it holds the exercise id, navigation code and
     * subject id alongside its name, time and difficulty figures.
     */
    public static class ExerciseStatisEntity implements MultiItemEntity {
        private int itemType;
        private float accuracy;//正确率 0-100
        private int month;
        private int year;
        private long subjectId;
        private String name;
        private int usedTime;//秒
        private float avgDiff;
        private long id;//练习id
        private String navigationCode;
        private String createTime;

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public float getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(float accuracy) {
            this.accuracy = accuracy;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public long getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(long subjectId) {
            this.subjectId = subjectId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getUsedTime() {
            return usedTime;
        }

        public void setUsedTime(int usedTime) {
            this.usedTime = usedTime;
        }

        public float getAvgDiff() {
            return avgDiff;
        }

        public void setAvgDiff(float avgDiff) {
            this.avgDiff = avgDiff;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getNavigationCode() {
            return navigationCode;
        }

        public void setNavigationCode(String navigationCode) {
            this.navigationCode = navigationCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
