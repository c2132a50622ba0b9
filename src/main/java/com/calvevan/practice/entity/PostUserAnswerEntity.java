/*
 * Carries the data for one answer submission: the exercise and class ids, the total time used and
 * the list of per-question answers. The class has only getters and setters, and nothing checks the
 * list, so it may be null or empty.
 */
package com.calvevan.practice.entity;

import java.util.List;

/**
 * 习题作答--初始化传参
 */
public class PostUserAnswerEntity {

    private long exerciseId;//作业id

    private long classId;

    private float totalUsedTime;//耗时

    /**
     * Each element is one question's answer. The setter stores the given list itself, so later
     * changes to that list show through getAnswerList.
     */
    private List<PracticeAnswerEntity> answerList;//作答集合


    public long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public float getTotalUsedTime() {
        return totalUsedTime;
    }

    public void setTotalUsedTime(float totalUsedTime) {
        this.totalUsedTime = totalUsedTime;
    }

    public List<PracticeAnswerEntity> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<PracticeAnswerEntity> answerList) {
        this.answerList = answerList;
    }
}
