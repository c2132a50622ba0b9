/*
 * Receives the body of uploadWorkFile's response; the snake_case field names set which response
 * keys a field-based converter fills, so renaming them changes that.
 */
package com.calvevan.work.entity;

/**
 * 作业图片上传返回值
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
