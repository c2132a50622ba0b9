package cn.renrador.model.entity.note;

/**
 * A note (a whiteboard): its key, title, the device and orientation it was written with, its owner
 * and background colour.
 */
public class NoteEntity {
    private String noteKey;
    private String title;
    private int deviceType;
    private boolean isHorizontal;
    private long userId;
    private int bgColor;

    public NoteEntity(String noteKey, String title, int deviceType, boolean isHorizontal, long userId, int bgColor) {
        this.noteKey = noteKey;
        this.title = title;
        this.deviceType = deviceType;
        this.isHorizontal = isHorizontal;
        this.userId = userId;
        this.bgColor = bgColor;
    }

    public String getNoteKey() {
        return noteKey;
    }

    public String getTitle() {
        return title;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean getIsHorizontal() {
        return isHorizontal;
    }

    public long getUserId() {
        return userId;
    }

    public int getBgColor() {
        return bgColor;
    }
}
