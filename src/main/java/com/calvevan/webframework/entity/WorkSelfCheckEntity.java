/*
 * Holds the ids of a homework self-check (user, work, release, task and receiver) together with a
 * status, a position index and a list of image strings. Fields only have getters.
 */
package com.calvevan.webframework.entity;

import java.util.ArrayList;

/**
 * 作业自我检查
 */
public class WorkSelfCheckEntity {

    private Long userId;
    private Long workId;
    private Long releaseId;
    private Long taskId;
    /**
     * The ids and the index are boxed, so absent ones stay null; status is a primitive and reads 0
     * when it is not set.
     */
    private int status;
    private Integer index;
    private Long receiverId;
    private ArrayList<String> imageArray;

    public Long getUserId() {
        return userId;
    }

    public Long getWorkId() {
        return workId;
    }

    public Long getReleaseId() {
        return releaseId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public int getStatus() {
        return status;
    }

    public Integer getIndex() {
        return index;
    }

    public Long getReceiverId() {
        return receiverId;
    }

    public ArrayList<String> getImageArray() {
        return imageArray;
    }
}
