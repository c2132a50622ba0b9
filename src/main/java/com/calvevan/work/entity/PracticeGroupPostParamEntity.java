/*
 * Carries the ids that pick one work for a request, built through one of three constructors or
 * through the setters.
 */
package com.calvevan.work.entity;


/**
 * Request body naming one work: workId, taskId, and userId/releaseId where asked.
 */
public class PracticeGroupPostParamEntity {
    private long userId;
    private long workId;
    private long releaseId;
    private long taskId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getWorkId() {
        return workId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(long releaseId) {
        this.releaseId = releaseId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public PracticeGroupPostParamEntity() {
    }

    public PracticeGroupPostParamEntity(long workId, long taskId) {
        this.workId = workId;
        this.taskId = taskId;
    }

    /**
     * Delegates to the two-id constructor, then adds userId. releaseId stays 0 in every
     * constructor and is only non-zero after setReleaseId.
     */
    public PracticeGroupPostParamEntity(long userId, long workId, long taskId) {
        this(workId, taskId);
        this.userId = userId;
    }
}
