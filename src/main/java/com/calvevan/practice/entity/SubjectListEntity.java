/*
 * Per-subject practice summary with getters only; accuracy is a fraction, so 0.75 reads as 75%.
 */
package com.calvevan.practice.entity;

/**
 * 科目练习统计
 */
public class SubjectListEntity {
    private long subjectId;
    private String subjectName;
    private float accuracy;//正确率 0-1
    private int questionTotalNumber;//练习总量

    public long getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public int getQuestionTotalNumber() {
        return questionTotalNumber;
    }
}
