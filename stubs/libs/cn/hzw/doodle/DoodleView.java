package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.forward.androids.utils.ImageUtils;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleShape;
import cn.hzw.doodle.core.IDoodleTouchDetector;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  the picture fitted into the view (turned by the rotation,
 * then zoomed and moved by the user), with the items drawn over it in the picture's coordinates.
 * Its touches go to the touch detector. Saving draws the items into a copy of the picture, turned
 * like the view, and hands it to the listener.
 */
public class DoodleView extends FrameLayout implements IDoodle {
    private final Bitmap bitmap;
    private final IDoodleListener listener;
    private IDoodleTouchDetector defaultDetector;
    private final List<IDoodleItem> items = new ArrayList<>();
    private IDoodlePen pen = DoodlePen.BRUSH;
    private IDoodleShape shape = DoodleShape.HAND_WRITE;
    private IDoodleColor color = new DoodleColor(Color.RED);
    private float size = 6;
    private int rotation;
    private boolean editMode;
    private boolean showOriginal;
    private boolean isDrawableOutside;
    private boolean ready;
    private float minScale = 0.25f, maxScale = 5f;
    private float scale = 1, transX, transY;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        this(context, bitmap, false, listener, null);
    }

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener, IDoodleTouchDetector defaultDetector) {
        this(context, bitmap, false, listener, defaultDetector);
    }

    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener, IDoodleTouchDetector defaultDetector) {
        super(context);
        if (bitmap == null) throw new RuntimeException("Bitmap is null!!!");
        this.bitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.listener = listener;
        this.defaultDetector = defaultDetector;
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshMatrix();
        if (!ready && w > 0 && h > 0) {
            ready = true;
            if (listener != null) listener.onReady(this);
        }
    }

    private void refreshMatrix() {
        matrix.setRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        RectF bound = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bound);
        if (getWidth() > 0 && getHeight() > 0) {
            float fit = Math.min(getWidth() / bound.width(), getHeight() / bound.height()) * scale;
            matrix.postTranslate(-bound.left, -bound.top);
            matrix.postScale(fit, fit);
            matrix.postTranslate((getWidth() - bound.width() * fit) / 2 + transX, (getHeight() - bound.height() * fit) / 2 + transY);
        }
        matrix.invert(inverse);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(matrix);
        if (!isDrawableOutside) canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (!showOriginal) {
            for (IDoodleItem item : items) item.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return defaultDetector != null ? defaultDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    /** The picture's x of a view position. */
    public float toX(float x, float y) {
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0];
    }

    /** The picture's y of a view position. */
    public float toY(float x, float y) {
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[1];
    }

    /** Where the picture stands in the view. */
    public RectF getDoodleBound() {
        RectF bound = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bound);
        return bound;
    }

    public float getDoodleScale() {
        return scale;
    }

    /** Zooms about the view position (px, py), within the minimum and maximum scale. */
    public void setDoodleScale(float newScale, float px, float py) {
        newScale = Math.max(minScale, Math.min(maxScale, newScale));
        float factor = newScale / scale;
        transX = px - (px - getWidth() / 2f - transX) * factor - getWidth() / 2f;
        transY = py - (py - getHeight() / 2f - transY) * factor - getHeight() / 2f;
        scale = newScale;
        refreshMatrix();
    }

    public void setDoodleTranslation(float x, float y) {
        transX = x;
        transY = y;
        refreshMatrix();
    }

    public float getDoodleTranslationX() {
        return transX;
    }

    public float getDoodleTranslationY() {
        return transY;
    }

    public IDoodleTouchDetector getDefaultTouchDetector() {
        return defaultDetector;
    }

    public void setDefaultTouchDetector(IDoodleTouchDetector detector) {
        this.defaultDetector = detector;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * This stub's empty body leaves the zoomer off: nothing magnifies the area under the finger,
     * whatever the argument. In the Doodle library, enabling the zoomer shows an enlarged view of
     * the part of the picture being touched, scaled by the zoomer scale setting.
     */
    public void enableZoomer(boolean enable) {
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        this.pen = pen;
    }

    @Override
    public IDoodleShape getShape() {
        return shape;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        this.shape = shape;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
    }

    @Override
    public void setIsDrawableOutside(boolean isDrawableOutside) {
        this.isDrawableOutside = isDrawableOutside;
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public int getDoodleRotation() {
        return rotation;
    }

    @Override
    public void setDoodleRotation(int rotation) {
        this.rotation = rotation;
        refreshMatrix();
    }

    @Override
    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
        invalidate();
    }

    @Override
    public void addItem(IDoodleItem item) {
        if (item != null && !items.contains(item)) items.add(item);
        invalidate();
    }

    @Override
    public void removeItem(IDoodleItem item) {
        items.remove(item);
        invalidate();
    }

    @Override
    public List<IDoodleItem> getAllItem() {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }

    @Override
    public boolean undo() {
        if (items.isEmpty()) return false;
        items.remove(items.size() - 1);
        invalidate();
        return true;
    }

    @Override
    public void clear() {
        items.clear();
        invalidate();
    }

    @Override
    public void save() {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (IDoodleItem item : items) item.draw(canvas);
        result = ImageUtils.rotate(result, rotation, true);
        if (listener != null) listener.onSaved(this, result, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void refresh() {
        invalidate();
    }
}
