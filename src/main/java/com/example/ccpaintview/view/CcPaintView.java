/*
 * Touch events feed PathPoints into the PaintPath being drawn, and onDraw turns each stroke's
 * points into a Path through toPath. The paths and undone lists act as two stacks, shared by touch
 * handling, undo, redo and clearAll. The pen setters only affect strokes begun after they are
 * called, because each stroke copies the settings at ACTION_DOWN.
 */
package com.example.ccpaintview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.ccpaintview.interfaces.UndoCommand;
import com.example.ccpaintview.system.CcCommonInterface;
import com.example.ccpaintview.utils.PaintConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：画布. Each touch from down to up is one PaintPath in the pen's colour, size and type; the
 * strokes are drawn over a transparent layer, so an ERASER stroke clears what lies under it.
 * Undo moves the last stroke aside, redo brings it back, a new stroke drops what was undone.
 */
public class CcPaintView extends View implements UndoCommand {
    /**
     * Strokes in drawing order; later ones are painted over earlier ones, so an eraser stroke
     * clears only what was drawn before it.
     */
    private final List<PaintPath> paths = new ArrayList<>();
    /**
     * Strokes taken off by undo, newest last; redo takes from the end.
     */
    private final List<PaintPath> undone = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * The stroke between ACTION_DOWN and ACTION_UP, null otherwise. Moves that arrive while it is
     * null are not consumed.
     */
    private PaintPath current;
    private int penSize = PaintConstants.PEN_SIZE.SIZE_1;
    private int penColor = PaintConstants.DEFAULT.PEN_COLOR;
    private int penMode = PaintConstants.PEN_TYPE.PLAIN_PEN;
    /**
     * With the global pen, colour and width come from the system's pen settings.
     */
    private boolean globalPenFlag;

    public CcPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rendered in software so the CLEAR mode of eraser strokes works on this view's own layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setPenSize(int size) {
        penSize = size;
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public void setPenMode(int mode) {
        penMode = mode;
    }

    public void setGlobalPenFlag(boolean flag) {
        globalPenFlag = flag;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new PaintPath();
                // The id is the stroke's index in paths at the moment it starts.
                current.id = paths.size();
                current.shapeType = PaintConstants.SHAP.CURV;
                current.penType = penMode;
                current.color = penColor;
                current.lineWidth = penSize;
                // With the global flag, the pen settings object overrides colour and width,
                // getting the local values as arguments; its results are cast to int.
                if (globalPenFlag) {
                    CcCommonInterface pen = new CcCommonInterface(getContext());
                    current.color = (int) pen.getPenColor(penColor);
                    current.lineWidth = (int) pen.getPenWidth(penSize);
                }
                current.points.add(new PathPoint(x, y, event.getPressure()));
                // The stroke goes into paths right away, so it is drawn while the finger is still
                // moving.
                paths.add(current);
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A move or up with no preceding down in this view, or one after clearAll, is
                // refused.
                if (current == null) {
                    return false;
                }
                // A point is skipped when it is closer than TOUCH_TOLERANCE to the last kept point
                // on both axes, which thins the list. A move of exactly the tolerance on either
                // axis is kept. The up position goes through the same test, so it can be dropped.
                PathPoint last = (PathPoint) current.points.get(current.points.size() - 1);
                if (Math.abs(x - last.x) >= PaintConstants.DEFAULT.TOUCH_TOLERANCE
                        || Math.abs(y - last.y) >= PaintConstants.DEFAULT.TOUCH_TOLERANCE) {
                    current.points.add(new PathPoint(x, y, event.getPressure()));
                }
                // Only ACTION_UP ends the stroke. ACTION_CANCEL falls to default and leaves
                // current as it is, and the next down replaces it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    current = null;
                }
                break;
            default:
                // Other actions are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (PaintPath p : paths) {
            // One Paint is shared by all strokes, so every setting, including xfermode and mask
            // filter, is reset each pass. Otherwise one stroke's eraser or blur would carry into
            // the next.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Eraser strokes use twice the pen width; for example, size 6 clears a 12 px band.
            paint.setStrokeWidth(p.penType == PaintConstants.PEN_TYPE.ERASER ? p.lineWidth * 2 : p.lineWidth);
            paint.setColor(p.color);
            paint.setXfermode(p.penType == PaintConstants.PEN_TYPE.ERASER
                    ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
            // The blur radius is a quarter of the width but at least 1: width 2 gives radius 1,
            // and width 20 gives 5.
            paint.setMaskFilter(p.penType == PaintConstants.PEN_TYPE.BLUR
                    ? new BlurMaskFilter(Math.max(1, p.lineWidth / 4f), BlurMaskFilter.Blur.NORMAL) : null);
            // Paths are rebuilt from the points on every draw, so drawing cost grows with the
            // total number of points.
            canvas.drawPath(toPath(p), paint);
        }
    }

    /**
     * A curve through the points' midpoints; a single point is a dot.
     */
    private static Path toPath(PaintPath p) {
        Path path = new Path();
        // Each stroke gets its first point at ACTION_DOWN, so the list is not empty here.
        PathPoint first = (PathPoint) p.points.get(0);
        path.moveTo(first.x, first.y);
        // A zero-length path would draw nothing, so a lone point gets a 0.1 px segment that the
        // round cap turns into a dot.
        if (p.points.size() == 1) {
            path.lineTo(first.x + 0.1f, first.y);
        }
        for (int i = 1; i < p.points.size(); i++) {
            PathPoint prev = (PathPoint) p.points.get(i - 1);
            PathPoint point = (PathPoint) p.points.get(i);
            // The previous point is the control point and the midpoint to the next point is the
            // end. For example, (0,0),(10,0),(10,10) gives curves ending at (5,0) and (10,5), so
            // the last point itself is never reached.
            path.quadTo(prev.x, prev.y, (prev.x + point.x) / 2, (prev.y + point.y) / 2);
        }
        return path;
    }

    @Override
    public void undo() {
        if (canUndo()) {
            // Moves the newest stroke to the end of undone, so redo restores strokes in reverse
            // order of undo.
            undone.add(paths.remove(paths.size() - 1));
            invalidate();
        }
    }

    @Override
    public void redo() {
        if (canRedo()) {
            // Puts the most recently undone stroke back on top of the drawing.
            paths.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    @Override
    public boolean canUndo() {
        return !paths.isEmpty();
    }

    @Override
    public boolean canRedo() {
        return !undone.isEmpty();
    }

    /**
     * Clears the paper and what could be redone.
     */
    public void clearAll() {
        paths.clear();
        undone.clear();
        // Dropping current means further moves of a stroke in progress are refused until the next
        // down.
        current = null;
        invalidate();
    }

    /**
     * Frees the strokes when the screen goes away.
     */
    public void recycle() {
        // Same effect as clearAll, including the redraw.
        clearAll();
    }
}
