package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleShape;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  what every item keeps: its pen, shape, colour and size, drawn with one paint.
 */
public abstract class DoodleItemBase implements IDoodleItem {
    protected final IDoodle doodle;
    protected final IDoodlePen pen;
    protected final IDoodleShape shape;
    protected IDoodleColor color;
    protected float size;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected DoodleItemBase(IDoodle doodle, IDoodlePen pen, IDoodleShape shape, IDoodleColor color, float size) {
        this.doodle = doodle;
        this.pen = pen;
        this.shape = shape;
        this.color = color;
        this.size = size;
    }

    @Override
    public void draw(Canvas canvas) {
        // In this stub the item is drawn on the canvas exactly as given, with no shift, turn or
        // scale for its place. In the Doodle library, draw moves, rotates and scales the canvas
        // for the item before doDraw.
        paint.setStrokeWidth(size);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (color != null) color.config(this, paint);
        doDraw(canvas, paint);
    }

    protected abstract void doDraw(Canvas canvas, Paint paint);

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public IDoodleShape getShape() {
        return shape;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
        if (doodle != null) doodle.refresh();
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
        if (doodle != null) doodle.refresh();
    }
}
