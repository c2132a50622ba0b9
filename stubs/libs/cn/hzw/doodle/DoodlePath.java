package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleShape;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  a brush stroke from its start to its end point: free hand, a line, an
 * arrow, a circle or a rectangle.
 */
public class DoodlePath extends DoodleItemBase {
    private final Path path = new Path();
    private final float startX, startY;
    private float endX, endY;

    public DoodlePath(IDoodle doodle, IDoodlePen pen, IDoodleShape shape, IDoodleColor color, float size, float x, float y) {
        super(doodle, pen, shape, color, size);
        startX = endX = x;
        startY = endY = y;
        path.moveTo(x, y);
    }

    public void lineTo(float x, float y) {
        path.quadTo(endX, endY, (x + endX) / 2, (y + endY) / 2);
        endX = x;
        endY = y;
    }

    @Override
    protected void doDraw(Canvas canvas, Paint paint) {
        boolean fill = shape == DoodleShape.FILL_CIRCLE || shape == DoodleShape.FILL_RECT;
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        if (shape == DoodleShape.LINE || shape == DoodleShape.ARROW) {
            canvas.drawLine(startX, startY, endX, endY, paint);
            if (shape == DoodleShape.ARROW) {
                double angle = Math.atan2(endY - startY, endX - startX);
                float head = size * 3;
                for (double side : new double[]{Math.PI * 5 / 6, -Math.PI * 5 / 6}) {
                    canvas.drawLine(endX, endY, (float) (endX + head * Math.cos(angle + side)), (float) (endY + head * Math.sin(angle + side)), paint);
                }
            }
        } else if (shape == DoodleShape.FILL_CIRCLE || shape == DoodleShape.HOLLOW_CIRCLE) {
            canvas.drawCircle(startX, startY, (float) Math.hypot(endX - startX, endY - startY), paint);
        } else if (shape == DoodleShape.FILL_RECT || shape == DoodleShape.HOLLOW_RECT) {
            canvas.drawRect(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY), paint);
        } else if (startX == endX && startY == endY) {
            canvas.drawPoint(startX, startY, paint);
        } else {
            canvas.drawPath(path, paint);
        }
    }
}
