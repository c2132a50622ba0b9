/*
 * Serializable options for picking videos. Every field is read-only through this class, so each
 * keeps its initializer unless written by other means. The defaults allow one item (maximum 1,
 * mode 1) in a four-column grid, with preview and camera on and the click sound off.
 */
package com.calvevan.common.res.entity;

import java.io.Serializable;

/**
 * 选择视频的参数
 */
public class VideoSelectorParamsEntity implements Serializable {
    private int maxSelectNum = 1;
    private int minSelectNum = 0;
    private int imageSpanCount = 4;
    private int selectionMode = 1;
    private boolean previewImage = true;
    private boolean camera = true;
    private boolean openClickSound;
    private String platform;

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public int getMinSelectNum() {
        return minSelectNum;
    }

    public int getImageSpanCount() {
        return imageSpanCount;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public boolean isPreviewImage() {
        return previewImage;
    }

    public boolean isCamera() {
        return camera;
    }

    public boolean isOpenClickSound() {
        return openClickSound;
    }

    public String getPlatform() {
        return platform;
    }
}
