/*
 * Request body that saves the user's chosen book by navigation code, subject, user and term; it
 * has setters only, so values are read out by reflection-based serialization.
 */
package com.calvevan.practice.entity;

/**
 * 保存用户选择的教材
 */
public class SetUserNavigationHistoryEntity {
    private String navigationCode;
    private long subjectId;
    private long userId;
    private long termId;

    public void setNavigationCode(String navigationCode) {
        this.navigationCode = navigationCode;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }
}
