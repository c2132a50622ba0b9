/*
 * Holds two strings from an upload result, save_file and save_path. The class has only getters and
 * setters, so both stay null until set.
 */
package com.calvevan.practice.entity;

/**
 图片资源
 */
public class UploadResultEntity {

    private String save_file;
    private String save_path;

    public String getSave_file() {
        return save_file;
    }

    public void setSave_file(String save_file) {
        this.save_file = save_file;
    }

    public String getSave_path() {
        return save_path;
    }

    public void setSave_path(String save_path) {
        this.save_path = save_path;
    }
}
