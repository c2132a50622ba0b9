package cn.hzw.doodle;

import android.view.MotionEvent;

import cn.forward.androids.ScaleGestureDetectorApi27;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodleSelectableItem;

/**
 * Stand-in for the Doodle library (cn.hzw.doodle; no registry serves it):  the doodle gestures. A drag with the brush, eraser or copy pen draws
 * a stroke of the current shape; with the text pen (or in edit mode) it moves the chosen item, or
 * in edit mode the picture. A tap chooses the item under it, or asks the listener to create one.
 * A pinch zooms.
 */
public class DoodleOnTouchGestureListener {

    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }

    private final DoodleView doodle;
    private final ISelectionListener selectionListener;
    private IDoodleSelectableItem selectedItem;
    private DoodlePath currentPath;
    private float lastX, lastY;
    private float startScale;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener selectionListener) {
        this.doodle = doodle;
        this.selectionListener = selectionListener;
    }

    public IDoodleSelectableItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = selectedItem;
        selectedItem = item;
        if (old != null && old != item) {
            old.setSelected(false);
            if (selectionListener != null) selectionListener.onSelectedItem(doodle, old, false);
        }
        if (item != null) {
            item.setSelected(true);
            if (selectionListener != null) selectionListener.onSelectedItem(doodle, item, true);
        }
        doodle.refresh();
    }

    private boolean isDrawingPen() {
        return !doodle.isEditMode() && (doodle.getPen() == DoodlePen.BRUSH || doodle.getPen() == DoodlePen.ERASER || doodle.getPen() == DoodlePen.COPY);
    }

    public boolean onDown(MotionEvent e) {
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    public void onScrollBegin(MotionEvent e) {
        if (isDrawingPen()) {
            currentPath = new DoodlePath(doodle, doodle.getPen(), doodle.getShape(), doodle.getColor().copy(),
                    doodle.getSize(), doodle.toX(lastX, lastY), doodle.toY(lastX, lastY));
            doodle.addItem(currentPath);
        }
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float x = e2.getX(), y = e2.getY();
        if (currentPath != null) {
            currentPath.lineTo(doodle.toX(x, y), doodle.toY(x, y));
            doodle.refresh();
        } else if (selectedItem != null) {
            float dx = doodle.toX(x, y) - doodle.toX(lastX, lastY);
            float dy = doodle.toY(x, y) - doodle.toY(lastX, lastY);
            selectedItem.setLocation(selectedItem.getLocationX() + dx, selectedItem.getLocationY() + dy);
        } else if (doodle.isEditMode()) {
            doodle.setDoodleTranslation(doodle.getDoodleTranslationX() + x - lastX, doodle.getDoodleTranslationY() + y - lastY);
        }
        lastX = x;
        lastY = y;
        return true;
    }

    public void onScrollEnd(MotionEvent e) {
        currentPath = null;
    }

    public boolean onSingleTapUp(MotionEvent e) {
        float x = doodle.toX(e.getX(), e.getY()), y = doodle.toY(e.getX(), e.getY());
        if (isDrawingPen()) {
            doodle.addItem(new DoodlePath(doodle, doodle.getPen(), doodle.getShape(), doodle.getColor().copy(), doodle.getSize(), x, y));
            return true;
        }
        IDoodleSelectableItem hit = null;
        for (IDoodleItem item : doodle.getAllItem()) {
            if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).contains(x, y)) {
                hit = (IDoodleSelectableItem) item;
            }
        }
        if (hit != null) {
            setSelectedItem(hit);
        } else if (selectedItem != null) {
            setSelectedItem(null);
        } else if (selectionListener != null) {
            selectionListener.onCreateSelectableItem(doodle, x, y);
        }
        return true;
    }

    public boolean onScaleBegin(ScaleGestureDetectorApi27 detector) {
        startScale = doodle.getDoodleScale();
        return true;
    }

    public boolean onScale(ScaleGestureDetectorApi27 detector) {
        doodle.setDoodleScale(doodle.getDoodleScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }

    public void onScaleEnd(ScaleGestureDetectorApi27 detector) {
    }
}
