/*
 * A page record that holds its points either as stored bytes or as a list of point objects.
 * Records read from storage keep only bytes until getTrails decodes them, choosing PhotoEntity or
 * PointEntity by trailType. Records built from points keep both. Once the list exists it is the
 * source: getData re-encodes it on every call, so points moved or added through getTrails reach
 * the stored bytes.
 */
package cn.renrador.model.entity.note;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One record of a page: a stroke (type 0, its points in data), a photo (type 1, extInfo is the
 * photo key) or a command on the page (type 2, color holds the command).
 */
public class TrailsEntity {
    public static final int TYPE_TRAIL = 0;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_COMMAND = 2;

    private long id;
    private String block;
    private int trailType;
    private int color;
    private byte[] data;
    private String extInfo;
    private List<PointEntity> trails;

    public TrailsEntity(long id, String block, int trailType, int color, byte[] data, String extInfo) {
        this.id = id;
        this.block = block;
        this.trailType = trailType;
        this.color = color;
        this.data = data;
        this.extInfo = extInfo;
    }

    public TrailsEntity(String block, int trailType, int color, List<? extends PointEntity> points, String extInfo) {
        // The id starts at 0 until setId gives it a value.
        this(0, block, trailType, color, toData(points), extInfo);
        // Copies the list, so later changes to the caller's list do not reach this record. The
        // point objects are shared, though, so moving one of them changes this record's data.
        this.trails = new ArrayList<PointEntity>(points);
    }

    private static byte[] toData(List<? extends PointEntity> points) {
        // Exactly 20 bytes per point: 3 points take 60 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(points.size() * PointEntity.SIZE);
        for (PointEntity point : points) point.writeTo(buffer);
        return buffer.array();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBlock() {
        return block;
    }

    public int getTrailType() {
        return trailType;
    }

    public int getColor() {
        return color;
    }

    /** The points as stored; a moved point (setX/setY on getTrails()) is written back here. */
    public byte[] getData() {
        // Rebuilt on every call while the list exists, so edits made through getTrails are never
        // lost.
        if (trails != null) data = toData(trails);
        return data;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public List<PointEntity> getTrails() {
        if (trails == null) {
            trails = new ArrayList<>();
            byte[] record = new byte[PointEntity.SIZE];
            // Stops when data is null or fewer than 20 bytes remain. For example, 45 bytes give 2
            // points and the last 5 bytes are skipped.
            for (int i = 0; data != null && i + PointEntity.SIZE <= data.length; i += PointEntity.SIZE) {
                // Copied into a separate array because initPoint reads from index 0.
                System.arraycopy(data, i, record, 0, PointEntity.SIZE);
                // Command and stroke records both decode as plain points.
                PointEntity point = trailType == TYPE_PHOTO ? new PhotoEntity() : new PointEntity();
                point.initPoint(record);
                trails.add(point);
            }
        }
        return trails;
    }
}
