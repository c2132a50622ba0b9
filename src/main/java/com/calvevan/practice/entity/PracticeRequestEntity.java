/*
 * Request body for creating an exercise, filled through setters only; with no getters, its values
 * leave the object only through reflection-based serialization.
 */
package com.calvevan.practice.entity;

/**
 * 创建练习的请求参数
 */
public class PracticeRequestEntity {
    /**
     * Unset ids and the difficulty stay 0 and the flag stays false, since nothing here validates
     * or defaults them.
     */
    private long termId;
    private boolean contentFinalFlag;
    private String name;
    private String navigationCode;
    private float diff;//难度系数
    private long subjectId;
    private long userId;

    public void setTermId(long termId) {
        this.termId = termId;
    }

    public void setContentFinalFlag(boolean contentFinalFlag) {
        this.contentFinalFlag = contentFinalFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigationCode(String navigationCode) {
        this.navigationCode = navigationCode;
    }

    public void setDiff(float diff) {
        this.diff = diff;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
