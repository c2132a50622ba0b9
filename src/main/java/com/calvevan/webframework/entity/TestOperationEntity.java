/*
 * Carries a test action, where type chooses between starting a test and opening its report, along
 * with the book, activity and record ids. Unset ids read as 0.
 */
package com.calvevan.webframework.entity;

/**
 * 测验操作：type 为 testStart（开始测验）或 testRecord（测验报告）
 */
public class TestOperationEntity {

    private String type;
    private long bookId;
    private long activityId;
    private long testRecordId;

    public String getType() {
        return type;
    }

    public long getBookId() {
        return bookId;
    }

    public long getActivityId() {
        return activityId;
    }

    public long getTestRecordId() {
        return testRecordId;
    }
}
