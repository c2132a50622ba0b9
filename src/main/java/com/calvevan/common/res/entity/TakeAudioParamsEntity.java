/*
 * Serializable recording options that hold only the target upload platform, which stays null
 * unless filled.
 */
package com.calvevan.common.res.entity;

import java.io.Serializable;

/**
 * 录音的参数
 */
public class TakeAudioParamsEntity implements Serializable {
    private String platform;

    public String getPlatform() {
        return platform;
    }
}
