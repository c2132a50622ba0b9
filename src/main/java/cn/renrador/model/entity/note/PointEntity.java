/*
 * A point of a stroke as a fixed 20-byte binary record. initPoint reads it and writeTo writes it,
 * both big-endian and both in the order x, y, width, time, speed. Subclasses override the two
 * methods but keep SIZE, which TrailsEntity uses to allocate and slice stored data.
 */
package cn.renrador.model.entity.note;

import java.nio.ByteBuffer;

/**
 * One point of a stroke in scene units: a 20-byte record of x, y, width, time (ms since the pen went
 * down) and speed (0..1).
 */
public class PointEntity {
    /**
     * Five 4-byte fields: 5 * 4 = 20.
     */
    public static final int SIZE = 20;
    protected float x;
    protected float y;
    protected float width;
    protected int time;
    protected float speed;

    public PointEntity() {
    }

    public PointEntity(float x, float y, float width, int time, float speed) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.time = time;
        this.speed = speed;
    }

    public void initPoint(byte[] data) {
        // Only the first 20 bytes are read. An array shorter than SIZE makes wrap throw
        // IndexOutOfBoundsException.
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, SIZE);
        x = buffer.getFloat();
        y = buffer.getFloat();
        width = buffer.getFloat();
        time = buffer.getInt();
        speed = buffer.getFloat();
    }

    public void writeTo(ByteBuffer buffer) {
        // Moves the buffer position on by 20 bytes. The caller must leave that much room, or a
        // BufferOverflowException is thrown.
        buffer.putFloat(x).putFloat(y).putFloat(width).putInt(time).putFloat(speed);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public int getTime() {
        return time;
    }

    public float getSpeed() {
        return speed;
    }
}
