/*
 * Stacks a zoomable PhotoView with one tag view per question. Each tag keeps its rectangle, in
 * bitmap pixels, as a float array in its view tag. layoutIcons maps these rectangles onto the
 * displayed image whenever the photo's matrix changes or a layout pass runs. setImage must come
 * first, because the mapping needs the bitmap's width.
 */
package com.calvevan.wisdomwork.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.calvevan.wisdomwork.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 整页拍搜的图片，每道题的区域上一个标签；标签位置以图片像素记，随缩放重新摆放
 */
public class ImageDragRectLayout extends FrameLayout implements ParcelView.ImgClickListener {

    private final PhotoView photoView;
    private final List<ParcelView> iconList = new ArrayList<>();
    private final Matrix photoViewMatrix = new Matrix();
    /**
     * Stays at -1 until setImage runs; layoutIcons does nothing while this is not positive.
     */
    private int imageViewWidth = -1;
    private float tempScale = 1f;
    private OnIconTagClickListener onIconClickListener;

    public ImageDragRectLayout(Context context) {
        this(context, null);
    }

    public ImageDragRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        photoView = new PhotoView(context);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        photoView.setOnMatrixChangeListener(this::layoutIcons);
    }

    private void layoutIcons(RectF rect) {
        if (imageViewWidth <= 0) {
            return;
        }
        // Example: a 1000 px wide bitmap shown 500 px wide gives a scale of 0.5. A tag of x 200, y
        // 100, w 300, h 80, over a display rect with left 0 and top 40, lands at left 100, top 90,
        // right 250, bottom 130.
        tempScale = (rect.right - rect.left) / imageViewWidth;
        for (ParcelView icon : iconList) {
            View view = icon.getView();
            float[] tag = (float[]) view.getTag();
            int sx = (int) (rect.left + tag[0] * tempScale);
            int sy = (int) (rect.top + tag[1] * tempScale);
            view.layout(sx, sy, sx + (int) (tag[2] * tempScale), sy + (int) (tag[3] * tempScale));
        }
    }

    /**
     * 添加题目标签：区域 (x, y, width, height) 以图片像素计；判对的为绿色，其余为蓝色
     */
    public void addMiddleIcon(int width, int height, float x, float y, String text, boolean judge, String type) {
        // Saves the current zoom first. addView below triggers a layout, and onLayout re-applies
        // this saved matrix; without this step the photo would be reset to whatever matrix was
        // saved earlier.
        photoView.getSuppMatrix(photoViewMatrix);
        // The new tag's index is the list size before it is added, which is also its position in
        // iconList.
        ParcelView icon = new ParcelView(getContext(), width, height, iconList.size());
        icon.setText(text == null ? "" : text);
        if (judge) {
            icon.setStatusImg(R.drawable.bg_topic_green, "green");
        } else {
            icon.setStatusImg(R.drawable.bg_topic_blue, "blue");
        }
        icon.getView().setTag(new float[]{x, y, width, height});
        icon.setImgClickListener(this);
        addView(icon.getView());
        iconList.add(icon);
    }

    /** 只显示第 pos 个标签的底色 */
    public void setIconVisible(int pos) {
        // A pos outside the list hides every tag's background.
        for (int i = 0; i < iconList.size(); i++) {
            if (i == pos) {
                iconList.get(i).setVisible();
            } else {
                iconList.get(i).setGone();
            }
        }
    }

    public void setScrollTo(int pos) {
        // Scrolls this layout so the tag's last laid-out top sits at the top edge; an index
        // outside the list is ignored.
        if (pos >= 0 && pos < iconList.size()) {
            scrollTo(0, iconList.get(pos).getView().getTop());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout, which puts the tags at FrameLayout's default spots, so
        // layoutIcons can then move them over the image; a null display rect skips that step.
        photoView.setDisplayMatrix(photoViewMatrix);
        RectF rect = photoView.getDisplayRect();
        if (rect != null) {
            layoutIcons(rect);
        }
    }

    @Override
    public void setOnImgClick(int id) {
        if (onIconClickListener != null) {
            onIconClickListener.setOnIconTagClickListener(id);
        }
    }

    public void setImage(Bitmap bitmap) {
        // The width is stored before Glide loads the bitmap, so any later matrix change can
        // compute a scale.
        imageViewWidth = bitmap.getWidth();
        Glide.with(getContext()).load(bitmap).into(photoView);
    }

    public void setOnIconTagClickListener(OnIconTagClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    public interface OnIconTagClickListener {
        void setOnIconTagClickListener(int tag);
    }
}
