package cn.renrador.model.symbol;

/**
 * The writing devices: each has a value (the pen's reported type) and its writing area (scene) in
 * device units, portrait. Any unknown value (for example a MotionEvent source) is TOUCH.
 */
public enum DeviceType {
    TOUCH(0, 21000, 29700),
    P1(1, 14800, 21000),
    T9W_H(9, 21000, 29700),
    T7E(7, 14800, 21000),
    T8A(8, 21000, 29700);

    private final int value;
    private final int sceneWidth;
    private final int sceneHeight;

    DeviceType(int value, int sceneWidth, int sceneHeight) {
        this.value = value;
        this.sceneWidth = sceneWidth;
        this.sceneHeight = sceneHeight;
    }

    public int getValue() {
        return value;
    }

    public String getDeviceIdent() {
        return name();
    }

    public int getSceneWidth(boolean isHorizontal) {
        return isHorizontal ? sceneHeight : sceneWidth;
    }

    public int getSceneHeight(boolean isHorizontal) {
        return isHorizontal ? sceneWidth : sceneHeight;
    }

    public static DeviceType toDeviceType(int value) {
        for (DeviceType type : values()) {
            if (type.value == value) return type;
        }
        return TOUCH;
    }
}
