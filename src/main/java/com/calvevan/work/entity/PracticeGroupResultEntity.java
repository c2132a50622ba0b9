/*
 * Receives a student's result summary for a homework or practice set, as returned by
 * resultStudentWork and requestPracticeGroupResults, together with a per-question list of
 * correctness codes. It is a plain accessor holder with no logic. Every field starts at zero,
 * false or null and is filled only through setters or by the response converter. Unlike
 * PracticeGroupPostEntity, it implements neither Serializable nor Parcelable.
 */
package com.calvevan.work.entity;

import java.util.List;

public class PracticeGroupResultEntity {
    private boolean viewableResolution;
    private long exerciseId;    //作业id
    private long questionType;    //作业类型
    private String name;
    /**
     * No unit is recorded here, unlike the millisecond useTime fields in the submission entities.
     */
    private int useTime;
    private int rankingNum;
    /**
     * gainScore is a float, but highestScore and averageScore are strings, so comparing or
     * averaging them needs parsing first, with care for a null or non-numeric value.
     */
    private float gainScore;
    private String highestScore;

    private String parseDateTime;

    public String getStatisticsMark() {
        return statisticsMark;
    }

    public void setStatisticsMark(String statisticsMark) {
        this.statisticsMark = statisticsMark;
    }

    public boolean isReportMark() {
        return reportMark;
    }

    public void setReportMark(boolean reportMark) {
        this.reportMark = reportMark;
    }

    private boolean reportMark;
    private String statisticsMark;

    public long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public long getQuestionType() {
        return questionType;
    }

    public void setQuestionType(long questionType) {
        this.questionType = questionType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getRankingNum() {
        return rankingNum;
    }

    public void setRankingNum(int rankingNum) {
        this.rankingNum = rankingNum;
    }

    public float getGainScore() {
        return gainScore;
    }

    public void setGainScore(float gainScore) {
        this.gainScore = gainScore;
    }

    public String getHighestScore() {
        return highestScore;
    }

    public void setHighestScore(String highestScore) {
        this.highestScore = highestScore;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    private String averageScore;

    public boolean isViewableResolution() {
        return viewableResolution;
    }

    public void setViewableResolution(boolean viewableResolution) {
        this.viewableResolution = viewableResolution;
    }


    public void setParseDateTime(String parseDateTime) {
        this.parseDateTime = parseDateTime;
    }

    public String getParseDateTime() {
        return parseDateTime;
    }

    public List<QuestionList> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionList> questionList) {
        this.questionList = questionList;
    }

    /**
     * Null until set, so callers that iterate it must check for null first.
     */
    private List<QuestionList> questionList;

    /**
     * A missing isCorrect reads as 0, which the code list treats as not yet graded or judged.
     */
    public static class QuestionList {
        private long orderNumber;   //题目标号
        private String baseType;    //题目类型
        private int isCorrect; //  0-未批或未判定，1-正确，2-错误，3-部分正确，4-绝对正确
        /**
         * questionId is a String here but a long in PracticeGroupPostEntity and
         * PracticeAnswerEntity, so matching results to submitted answers needs a conversion, for
         * example Long.parseLong on this value.
         */
        private String questionId;  //题目id


        public String getBaseType() {
            return baseType;
        }

        public void setBaseType(String baseType) {
            this.baseType = baseType;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public long getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(long orderNumber) {
            this.orderNumber = orderNumber;
        }

        public int getIsCorrect() {
            return isCorrect;
        }

        public void setIsCorrect(int isCorrect) {
            this.isCorrect = isCorrect;
        }
    }
}
