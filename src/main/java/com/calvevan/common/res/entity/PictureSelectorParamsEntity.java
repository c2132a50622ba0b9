/*
 * Bundles the options for choosing pictures into a serializable bean, so the whole set can be
 * passed between screens as one object. Each field starts at its initializer, and a caller changes
 * it through the setters. Span count, preview, camera, click sound, crop quality, minimum compress
 * size, rotate, scale and platform have getters only, so they keep their initial values unless
 * something other than these methods writes them.
 */
package com.calvevan.common.res.entity;

import java.io.Serializable;

/**
 * 选择图片的参数（H5 传入的 JSON 或原生页面设置）；platform 指定上传的文件服务器
 */
public class PictureSelectorParamsEntity implements Serializable {
    /**
     * PictureConfig.SINGLE = 1，PictureConfig.MULTIPLE = 2
     */
    private int maxSelectNum = 9;
    /**
     * Lower bound on the number of picks, 0 by default; it pairs with maxSelectNum's upper bound
     * of 9.
     */
    private int minSelectNum = 0;
    private int imageSpanCount = 4;
    /**
     * Defaults to 2, the multiple-choice value in the constant mapping written above maxSelectNum.
     */
    private int selectionMode = 2;
    private boolean previewImage = true;
    private boolean camera = true;
    /**
     * Starts false, unlike most flags here, which start true; setEnableCrop is the only way to
     * turn it on through this class.
     */
    private boolean enableCrop;
    private boolean compress = true;
    private boolean hideBottomControls = true;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private boolean openClickSound;
    /**
     * Has a getter only, so it stays 90 through this class.
     */
    private int cropCompressQuality = 90;
    private int minimumCompressSize = 100;
    private boolean rotateEnabled = true;
    private boolean scaleEnabled = true;
    private boolean circleDimmedLayer;
    /**
     * Crop width and height are both 0 when never set.
     */
    private int cropW;
    private int cropH;
    /**
     * The two ratio parts are set separately, so a ratio such as 16:9 needs both setRatioX and
     * setRatioY; each is 0 when never set.
     */
    private int ratioX;
    private int ratioY;
    /**
     * Has no setter, so it stays null unless filled by other means.
     */
    private String platform;

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public int getMinSelectNum() {
        return minSelectNum;
    }

    public void setMinSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
    }

    public int getImageSpanCount() {
        return imageSpanCount;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isPreviewImage() {
        return previewImage;
    }

    public boolean isCamera() {
        return camera;
    }

    public boolean isEnableCrop() {
        return enableCrop;
    }

    public void setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public boolean isHideBottomControls() {
        return hideBottomControls;
    }

    public void setHideBottomControls(boolean hideBottomControls) {
        this.hideBottomControls = hideBottomControls;
    }

    public boolean isShowCropFrame() {
        return showCropFrame;
    }

    public void setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
    }

    public boolean isShowCropGrid() {
        return showCropGrid;
    }

    public void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
    }

    public boolean isOpenClickSound() {
        return openClickSound;
    }

    public int getCropCompressQuality() {
        return cropCompressQuality;
    }

    public int getMinimumCompressSize() {
        return minimumCompressSize;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public boolean isCircleDimmedLayer() {
        return circleDimmedLayer;
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
    }

    public int getCropW() {
        return cropW;
    }

    public void setCropW(int cropW) {
        this.cropW = cropW;
    }

    public int getCropH() {
        return cropH;
    }

    public void setCropH(int cropH) {
        this.cropH = cropH;
    }

    public int getRatioX() {
        return ratioX;
    }

    public void setRatioX(int ratioX) {
        this.ratioX = ratioX;
    }

    public int getRatioY() {
        return ratioY;
    }

    public void setRatioY(int ratioY) {
        this.ratioY = ratioY;
    }

    public String getPlatform() {
        return platform;
    }
}
