package com.example.ccpaintview.view;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/**
 * 描述：跟踪点, stored as three 4-byte values (x, y, pressure), as PaintPath's record layout counts them.
 */
public class PathPoint implements Serializable {
    public float x;
    public float y;
    public float pressure;

    public PathPoint(float x, float y, float pressure) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }

    void writeTo(DataOutput out) throws IOException {
        out.writeFloat(x);
        out.writeFloat(y);
        out.writeFloat(pressure);
    }

    static PathPoint readFrom(DataInput in) throws IOException {
        return new PathPoint(in.readFloat(), in.readFloat(), in.readFloat());
    }
}
