/*
 * Holds the address of a video to play and the title shown with it.
 */
package com.calvevan.webframework.entity;

/**
 * 打开视频播放
 */
public class OpenVideoEntity {

    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
