/*
 * Describes a share request in which type chooses the mode. url, title and des describe the shared
 * content, while classCode and schoolName go with the base64 image in data for class sharing.
 * Every field is a String with only a getter.
 */
package com.calvevan.webframework.entity;

/**
 * 分享：type 为 link（链接）、file（文件）或 shareclass（班级分享，data 为 base64 图片）
 */
public class ShareEntity {

    private String type;
    private String url;
    private String title;
    private String des;
    private String classCode;
    private String schoolName;
    private String data;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getData() {
        return data;
    }
}
