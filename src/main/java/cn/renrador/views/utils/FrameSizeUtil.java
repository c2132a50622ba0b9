/*
 * Computes where a device's scene sits inside a view frame. The caller fills frameWidth and
 * frameHeight and sets the device type and direction; each of those two setters refreshes the
 * scene size from the device. initWindowSize then fills the window fields from the frame and scene
 * sizes.
 */
package cn.renrador.views.utils;

import android.widget.ImageView;

import cn.renrador.model.symbol.DeviceType;

/**
 * Fits a device's writing area (scene) into a frame: the window is the scene scaled to fit the
 * frame (FIT_CENTER) or to fill it (CENTER_CROP), centred, so its left/top are negative when it
 * overflows the frame.
 */
public class FrameSizeUtil {
    public int frameWidth;
    public int frameHeight;
    public int windowWidth;
    public int windowHeight;
    public int windowLeft;
    public int windowTop;
    public int sceneWidth;
    public int sceneHeight;

    private DeviceType deviceType;
    private boolean isHorizontal;
    private ImageView.ScaleType scaleType;

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
        initSceneSize();
    }

    public boolean getIsHorizontal() {
        return isHorizontal;
    }

    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        initSceneSize();
    }

    /**
     * With no device type, the scene size stays as it was, which is 0 at first.
     */
    private void initSceneSize() {
        if (deviceType != null) {
            sceneWidth = deviceType.getSceneWidth(isHorizontal);
            sceneHeight = deviceType.getSceneHeight(isHorizontal);
        }
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public int getSceneWidth() {
        return sceneWidth;
    }

    public int getSceneHeight() {
        return sceneHeight;
    }

    /** Window pixels per scene unit. */
    public float getWindowScale() {
        // Gives 0 while the scene width is still unknown, which avoids a division by zero.
        return sceneWidth > 0 ? (float) windowWidth / sceneWidth : 0;
    }

    public void initWindowSize() {
        initWindowSize(ImageView.ScaleType.FIT_CENTER);
    }

    public void initWindowSize(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        // Without a scene size the window fields keep their old values, though the scale type is
        // still stored.
        if (sceneWidth <= 0 || sceneHeight <= 0) return;
        float scaleX = (float) frameWidth / sceneWidth;
        float scaleY = (float) frameHeight / sceneHeight;
        // E.g. a 1000×1400 scene in a 1080×1920 frame gives scales 1.08 and 1.371. FIT_CENTER uses
        // 1.08, giving 1080×1512 at top 204; CENTER_CROP uses 1.371, giving 1371×1920 at left
        // −145.
        float scale = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        windowWidth = Math.round(sceneWidth * scale);
        windowHeight = Math.round(sceneHeight * scale);
        windowLeft = (frameWidth - windowWidth) / 2;
        windowTop = (frameHeight - windowHeight) / 2;
    }
}
