/*
 * Serializable result of a file-server upload. save_path, save_file and friendly_url are read-only
 * here, while path and relativePath can be rewritten by callers after the result is read. The
 * image list holds nested ImageFile entries, each with one URL, and stays null unless filled.
 */
package com.calvevan.common.res.entity;

import java.io.Serializable;

/**
 * 文件服务器上传结果：save_path/save_file 为存放位置
 */
public class ServerUploadResultEntity implements Serializable {
    private String save_path;
    private String save_file;
    private String friendly_url;
    private String path;
    private String relativePath;
    private java.util.List<ImageFile> imageFile;

    /** The page images a document converter made of the uploaded file. */
    public java.util.List<ImageFile> getImageFile() {
        return imageFile;
    }

    /**
     * Declared Serializable so that the outer result, list included, can be serialized as one
     * object.
     */
    public static class ImageFile implements Serializable {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public String getSave_path() {
        return save_path;
    }

    public String getSave_file() {
        return save_file;
    }

    public String getFriendly_url() {
        return friendly_url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }
}
