/*
 * Per-user statistics for one subject: total questions done, number of exercises assigned, time
 * used and current ranking. All fields are primitives that read 0 until set, so a ranking of 0
 * cannot be told apart from no ranking.
 */
package com.calvevan.practice.entity;

/**
 * 用户做题统计
 */

public class UserStatisEntity {

    private long userId;
    private long subjectId;//科目id

    private int currentQuestionNumber;//做题总数
    private int exerciseNumber;//布置作业数
    /**
     * usedTime is a plain int with no unit given here, unlike the float and double times in other
     * entities.
     */
    private int usedTime;//耗时

    private int ranking;//当前排行

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public int getCurrentQuestionNumber() {
        return currentQuestionNumber;
    }

    public void setCurrentQuestionNumber(int currentQuestionNumber) {
        this.currentQuestionNumber = currentQuestionNumber;
    }

    public int getExerciseNumber() {
        return exerciseNumber;
    }

    public void setExerciseNumber(int exerciseNumber) {
        this.exerciseNumber = exerciseNumber;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
