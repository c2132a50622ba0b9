/*
 * Pairs a release id with a task id, the same two ids that PracticeGroupPostEntity and each of its
 * answer entries carry. Both read 0 until set.
 */
package com.calvevan.practice.entity;

public class ReleaseIdTaskIdEntity {

    private long releaseId;
    private long taskId;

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
}
