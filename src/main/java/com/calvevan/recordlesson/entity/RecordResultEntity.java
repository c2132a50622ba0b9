/*
 * Holds one recording's result behind plain getters and setters: name, video path, a date-time
 * string, size, duration, thumbnail path and a list of upload results. Nothing is computed or
 * checked here. Unset strings and the list stay null, and the numbers stay 0.
 */
package com.calvevan.recordlesson.entity;

import com.calvevan.common.res.entity.ServerUploadResultEntity;

import java.util.List;

/**
 * A saved micro-lesson, handed to the caller as JSON: kept locally (path, size, thumbnail) or
 * uploaded (files).
 */
public class RecordResultEntity {
    private String name;
    private String videoPath;
    /**
     * Kept as a string, so its format is whatever the caller writes.
     */
    private String dateTime;
    private long size;
    private int duration;
    private String thumbnailPath;
    /**
     * setFiles stores the reference as given, without copying, so later changes to that list show
     * through getFiles.
     */
    private List<ServerUploadResultEntity> files;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public List<ServerUploadResultEntity> getFiles() {
        return files;
    }

    public void setFiles(List<ServerUploadResultEntity> files) {
        this.files = files;
    }
}
