/*
 * Response model for a page of practice history: pageCount and a list of months, each month with
 * its accuracy, question count and exercises. All fields have getters only.
 */
package com.calvevan.practice.entity;

import java.util.List;

/**
 * 练习历史: one page of months, each with its exercises.
 */
public class PracticeHistoryEntity {
    private int pageCount;
    private List<MonthDetailEntity> list;

    public int getPageCount() {
        return pageCount;
    }

    public List<MonthDetailEntity> getList() {
        return list;
    }

    /**
     * Has the same fields as UserMouthStatisEntity, whose setters cover accuracy, question number,
     * month and year.
     */
    public static class MonthDetailEntity {
        private int year;
        private int month;
        private float accuracy;//正确率 0-1
        private int questionNumber;
        private List<ExerciseEntity> list;

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public float getAccuracy() {
            return accuracy;
        }

        public int getQuestionNumber() {
            return questionNumber;
        }

        public List<ExerciseEntity> getList() {
            return list;
        }
    }

    /**
     * Matches UserMouthStatisEntity.ExerciseStatisEntity field for field, and that class has a
     * setter for each one.
     */
    public static class ExerciseEntity {
        private long id;//练习id
        private String name;
        private long subjectId;
        /**
         * The comment here gives 0-1 while the statistics row's gives 0-100, so 0.85 here
         * corresponds to 85 there.
         */
        private float accuracy;//正确率 0-1
        private int year;
        private int month;
        /**
         * 125 means 2 minutes 5 seconds.
         */
        private int usedTime;//秒
        private float avgDiff;
        private String navigationCode;
        private String createTime;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getSubjectId() {
            return subjectId;
        }

        public float getAccuracy() {
            return accuracy;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getUsedTime() {
            return usedTime;
        }

        public float getAvgDiff() {
            return avgDiff;
        }

        public String getNavigationCode() {
            return navigationCode;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
