package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleSelectableItem;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  a text placed on the picture (its left top at x, y), selectable and movable.
 */
public class DoodleText extends DoodleItemBase implements IDoodleSelectableItem {
    private String text;
    private float x, y;
    private boolean selected;
    private final Rect bounds = new Rect();

    public DoodleText(IDoodle doodle, String text, float size, IDoodleColor color, float x, float y) {
        super(doodle, DoodlePen.TEXT, null, color, size);
        this.text = text;
        this.x = x;
        this.y = y;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        if (doodle != null) doodle.refresh();
    }

    @Override
    protected void doDraw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size);
        canvas.drawText(text, x, y + size, paint);
        if (selected) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            measure();
            canvas.drawRect(bounds, paint);
        }
    }

    private void measure() {
        paint.setTextSize(size);
        float width = paint.measureText(text);
        bounds.set((int) x, (int) y, (int) (x + width), (int) (y + size * 1.2f));
    }

    @Override
    public boolean contains(float px, float py) {
        measure();
        return bounds.contains((int) px, (int) py);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (doodle != null) doodle.refresh();
    }

    @Override
    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
        if (doodle != null) doodle.refresh();
    }

    @Override
    public float getLocationX() {
        return x;
    }

    @Override
    public float getLocationY() {
        return y;
    }
}
