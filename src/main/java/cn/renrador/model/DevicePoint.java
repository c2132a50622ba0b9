/*
 * Holds one pen or touch point in the device's scene units and converts it to and from window
 * pixels. init scales a window position into scene units and remembers the window size, and
 * getWindowX and getWindowY scale back with that stored size. The scene size is read from
 * deviceType and isHorizontal at each call, so both must be set before init, as the constructor
 * does. Changing either after init changes the window position that comes back.
 */
package cn.renrador.model;

import cn.renrador.model.symbol.DeviceType;

/**
 * A pen point in the device's scene units (original) and in window pixels: the window shows the
 * whole scene, so window = original * windowSize / sceneSize.
 */
public class DevicePoint {
    /**
     * Starts as TOUCH, and setDeviceType turns null into TOUCH, so sceneWidth and sceneHeight
     * always have a type to read.
     */
    private DeviceType deviceType = DeviceType.TOUCH;
    private boolean isHorizontal;
    private boolean isA4;
    private float windowWidth;
    private float windowHeight;
    private float originalX;
    private float originalY;
    private byte stateValue;

    public DevicePoint() {
    }

    public DevicePoint(DeviceType deviceType, boolean isHorizontal, float x, float y, int windowWidth, int windowHeight) {
        setDeviceType(deviceType);
        this.isHorizontal = isHorizontal;
        // Runs last because init reads deviceType and isHorizontal to get the scene size.
        init(x, y, windowWidth, windowHeight);
    }

    /** Window position (x, y) in a window of w x h becomes scene coordinates. */
    public void init(float x, float y, int w, int h) {
        windowWidth = w;
        windowHeight = h;
        // For example, TOUCH in portrait has a 21000-wide scene, so x = 525 in a 1050-pixel window
        // gives 525 * 21000 / 1050 = 10500. A window size of zero or less stores 0 instead of
        // dividing by it.
        originalX = w > 0 ? x * sceneWidth() / w : 0;
        originalY = h > 0 ? y * sceneHeight() / h : 0;
    }

    private float sceneWidth() {
        return deviceType.getSceneWidth(isHorizontal);
    }

    private float sceneHeight() {
        return deviceType.getSceneHeight(isHorizontal);
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType == null ? DeviceType.TOUCH : deviceType;
    }

    /**
     * Unknown values fall back to TOUCH through toDeviceType.
     */
    public void setDeviceType(int deviceType) {
        setDeviceType(DeviceType.toDeviceType(deviceType));
    }

    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    public void changeToA4(boolean isA4) {
        this.isA4 = isA4;
    }

    public void setWindowWidth(float windowWidth) {
        this.windowWidth = windowWidth;
    }

    public void setWindowHeight(float windowHeight) {
        this.windowHeight = windowHeight;
    }

    public void setOriginalX(float originalX) {
        this.originalX = originalX;
    }

    public void setOriginalY(float originalY) {
        this.originalY = originalY;
    }

    public void setOriginalX(int originalX) {
        this.originalX = originalX;
    }

    public void setOriginalY(int originalY) {
        this.originalY = originalY;
    }

    public float getOriginalX() {
        return originalX;
    }

    public float getOriginalY() {
        return originalY;
    }

    public float getWindowX() {
        // The inverse of init: 10500 * 1050 / 21000 = 525 for the example above.
        return originalX * windowWidth / sceneWidth();
    }

    public float getWindowY() {
        return originalY * windowHeight / sceneHeight();
    }

    public void setStateValue(byte stateValue) {
        this.stateValue = stateValue;
    }

    /** State 17 is the pen down on the paper (a point of a stroke). */
    public boolean isRoute() {
        return stateValue == 17;
    }
}
