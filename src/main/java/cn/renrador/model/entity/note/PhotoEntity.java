/*
 * A photo stored in the same 20-byte record as a point, so TrailsEntity can slice photo data with
 * PointEntity.SIZE. Height and rotation take the slots where a point keeps its time and speed.
 */
package cn.renrador.model.entity.note;

import java.nio.ByteBuffer;

/**
 * A photo placed on a page: position and size in scene units, and its rotation in degrees.
 */
public class PhotoEntity extends PointEntity {
    private float height;
    private int rotate;

    public PhotoEntity() {
    }

    public PhotoEntity(float x, float y, float width, float height, int rotate) {
        // Time and speed are set to 0. This class reads and writes height and rotate in their
        // place.
        super(x, y, width, 0, 0);
        this.height = height;
        this.rotate = rotate;
    }

    @Override
    public void initPoint(byte[] data) {
        // Reads four floats and one int, 20 bytes in all, in ByteBuffer's default big-endian
        // order. This matches writeTo.
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, SIZE);
        x = buffer.getFloat();
        y = buffer.getFloat();
        width = buffer.getFloat();
        height = buffer.getFloat();
        rotate = buffer.getInt();
    }

    @Override
    public void writeTo(ByteBuffer buffer) {
        buffer.putFloat(x).putFloat(y).putFloat(width).putFloat(height).putInt(rotate);
    }

    public float getHeight() {
        return height;
    }

    public int getRotate() {
        return rotate;
    }
}
