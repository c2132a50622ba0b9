/*
 * Holds one row of the work list as plain fields: task and work ids, owner ids, names, state,
 * score, and creation and end times as raw strings. Every getter returns its field unchanged; the
 * only extra member is a second getter for showTime.
 */
package com.calvevan.work.entity;


/**
 * One row of the student's work list (list-student-work-task); showTime is set on the client.
 */
public class WorkListEntity {
    private long id; //任务id
    /**
     * Both ids are long, so swapping them compiles without any error. Note that
     * PracticeGroupPostParamEntity(workId, taskId) takes the work id first.
     */
    private long objectId; //作业id
    private int objectType;
    private String name;
    private int state; //3 已完成
    private long releaseId;
    private long receiverId;
    private String subjectName;
    private String teacherName;
    /**
     * Both times are kept as the raw text received. Nothing here parses them, and an absent value
     * stays null.
     */
    private String createTime;
    private String endTime;
    /**
     * An unset score reads 0.0, the same as a real score of zero.
     */
    private float gainScore;
    private int productType;
    /**
     * Defaults to false until setShowTime is called.
     */
    private boolean showTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(long releaseId) {
        this.releaseId = releaseId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public float getGainScore() {
        return gainScore;
    }

    public void setGainScore(float gainScore) {
        this.gainScore = gainScore;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * Reads the same field as isShowTime, so the two getters always agree.
     */
    public boolean getShowTime() {
        return showTime;
    }
}
