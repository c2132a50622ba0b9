/*
 * Holds the releaseId and taskId returned by queryReleaseidTaskid, which workQuestionSubmit and
 * resultStudentWork then take as query parameters.
 */
package com.calvevan.work.entity;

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
