/*
 * Serializable capture options: a duration that starts at 60 and an upload platform, both
 * read-only through this class.
 */
package com.calvevan.common.res.entity;

import java.io.Serializable;

/**
 * 拍摄视频的参数，duration 为最长秒数
 */
public class TakeVideoParamsEntity implements Serializable {
    private int duration = 60;
    private String platform;

    public int getDuration() {
        return duration;
    }

    public String getPlatform() {
        return platform;
    }
}
