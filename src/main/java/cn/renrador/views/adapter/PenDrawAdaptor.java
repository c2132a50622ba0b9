/*
 * Smooths a stroke with a Catmull-Rom spline. Each segment gives four samples, and the last point
 * is appended at the end.
 */
package cn.renrador.views.adapter;

/**
 * Smooths a stroke: a Catmull-Rom spline through the points (x0, y0, x1, y1, ...), four points per
 * segment.
 */
public class PenDrawAdaptor {
    private static final int STEPS = 4;

    public static float[] toSpline(float[] xy) {
        // An odd trailing value is ignored.
        int n = xy.length / 2;
        // Fewer than two points returns the input array itself.
        if (n < 2) return xy;
        // For 3 points: ((3 - 1) * 4 + 1) * 2 = 18 floats.
        float[] result = new float[((n - 1) * STEPS + 1) * 2];
        int k = 0;
        for (int i = 0; i < n - 1; i++) {
            // At the ends the neighbour index is clamped, so the first segment uses p1 as p0 and
            // the last uses p2 as p3.
            int i0 = Math.max(i - 1, 0), i2 = i + 1, i3 = Math.min(i + 2, n - 1);
            for (int s = 0; s < STEPS; s++) {
                // t takes 0, 0.25, 0.5 and 0.75. t = 1 is the next segment's t = 0, which is why
                // the final point is added after the loop.
                float t = (float) s / STEPS;
                result[k++] = catmullRom(xy[i0 * 2], xy[i * 2], xy[i2 * 2], xy[i3 * 2], t);
                result[k++] = catmullRom(xy[i0 * 2 + 1], xy[i * 2 + 1], xy[i2 * 2 + 1], xy[i3 * 2 + 1], t);
            }
        }
        result[k++] = xy[(n - 1) * 2];
        result[k] = xy[(n - 1) * 2 + 1];
        return result;
    }

    private static float catmullRom(float p0, float p1, float p2, float p3, float t) {
        float t2 = t * t, t3 = t2 * t;
        // Gives p1 at t = 0 and p2 at t = 1, so the curve passes through every input point.
        return 0.5f * (2 * p1 + (p2 - p0) * t + (2 * p0 - 5 * p1 + 4 * p2 - p3) * t2 + (3 * p1 - p0 - 3 * p2 + p3) * t3);
    }
}
