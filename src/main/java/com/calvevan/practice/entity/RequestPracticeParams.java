/*
 * Parameters for requesting practice assignments: a float diff, a name, a navigation code, and
 * subject and term ids. There are only getters and setters, so unset ids stay 0 and unset strings
 * stay null, and a caller must fill every field the request needs.
 */
package com.calvevan.practice.entity;

/**
 * 作业请求传递参数
 */
public class RequestPracticeParams {

    private float diff;
    private String name;
    private String navigationCode;
    private long subjectId;
    private long termId;

    public float getDiff() {
        return diff;
    }

    public void setDiff(float diff) {
        this.diff = diff;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNavigationCode() {
        return navigationCode;
    }

    public void setNavigationCode(String navigationCode) {
        this.navigationCode = navigationCode;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public long getTermId() {
        return termId;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }
}
