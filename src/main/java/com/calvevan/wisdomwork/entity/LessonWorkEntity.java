/*
 * Holds one homework item as read-only values plus one display flag. The identifiers are boxed
 * Longs and may be null, so check them before unboxing to long. state is a primitive int and reads
 * 0 when it was never set. showTime is public and mutable, so list code can flip it directly,
 * while every other field has only a getter.
 */
package com.calvevan.wisdomwork.entity;

/**
 * 学生的课时作业；showTime 为列表中是否显示日期
 */
public class LessonWorkEntity {
    private Long id;
    private Long objectId;
    private Long releaseId;
    private String subjectName;
    private String teacherName;
    private String name;
    private String createTime;
    private String endTime;
    private int state;
    public boolean showTime;

    public Long getId() {
        return id;
    }

    public Long getObjectId() {
        return objectId;
    }

    public Long getReleaseId() {
        return releaseId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getState() {
        return state;
    }

    public boolean isShowTime() {
        return showTime;
    }
}
