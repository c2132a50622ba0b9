/*
 * A zoomable PhotoView with answer tags laid over it. Tags are kept in iconList and placed by
 * bitmap-pixel coordinates held in a RectBean on each tag view. Whenever PhotoView's display rect
 * changes, each tag is moved and scaled by tempScale, the displayed width divided by the bitmap
 * width. A tap on the photo is hit-tested against those same scaled rects. Call setImage before
 * adding tags or zooming, since tempScale divides by the width it records. Tag clicks from either
 * path reach OnIconTagClickListener as the tag's id.
 */
package com.calvevan.summer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.calvevan.summer.R;

import java.util.ArrayList;
import java.util.List;

public class ImageDragRectLayout extends FrameLayout implements SummerParcelView.ImgClickListener {

    private PhotoView photoView;

    /**
     * A tag's id is the list size when it was added, and removeIconTab clears the whole list, so
     * each id equals its index here.
     */
    private List<SummerParcelView> iconList;

    /**
     * Set only by setImage(Bitmap), which setImage(String) also ends in. The matrix listener
     * divides by it to get tempScale.
     */
    private int imageViewWidth = -1;

    private int imageViewHeight = -1;

    /**
     * Refilled from PhotoView's zoom/pan in addIcon and pushed back in onLayout, so a layout pass
     * set off by adding a tag view keeps the current zoom.
     */
    private Matrix photoViewMatrix;

    private OnIconTagClickListener onIconClickListener;

    /**
     * Displayed image width over bitmap width. A 1000 px bitmap shown 500 px wide gives 0.5.
     */
    private float tempScale;

    public ImageDragRectLayout(Context context) {
        this(context, null);
    }

    public ImageDragRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageDragRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.photoViewMatrix = new Matrix();
        this.iconList = new ArrayList<>();
        initView(context);
    }


    private void initView(Context context) {
        photoView = new PhotoView(context);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(photoView, layoutParams);
        // With rect.left = 10, top = 20 and scale 0.5, a tag at sx 200, sy 100, 80×40 is laid out
        // at (110, 70, 150, 90).
        photoView.setOnMatrixChangeListener(rect -> {
            tempScale = (rect.right - rect.left) / imageViewWidth;
            if (iconList != null && iconList.size() > 0) {
                for (SummerParcelView view : iconList) {
                    RectBean tag = (RectBean) view.getView().getTag();
                    int sx = (int) (rect.left + tag.sx * tempScale);
                    int sy = (int) (rect.top + tag.sy * tempScale);
                    int width = (int) (tag.width * tempScale);
                    int height = (int) (tag.height * tempScale);
                    view.getView().layout(sx, sy, sx + width, sy + height);
                    view.getView().invalidate();
                }
            }
        });

        photoView.setOnPhotoTapListener((view, x, y) -> {
            // The tap listener gets x and y as fractions of the displayed image. x = 0.5 on a 500
            // px wide rect starting at left 10 maps to 260 in view coordinates.
            float xx = x * photoView.getDisplayRect().width() + photoView.getDisplayRect().left;
            float yy = y * photoView.getDisplayRect().height() + photoView.getDisplayRect().top;
            for (SummerParcelView parcelViewItem : iconList) {
                RectBean tag = (RectBean) parcelViewItem.getView().getTag();
                int sx = (int) (photoView.getDisplayRect().left + tag.sx * tempScale);
                int sy = (int) (photoView.getDisplayRect().top + tag.sy * tempScale);
                int width = (int) (tag.width * tempScale);
                int height = (int) (tag.height * tempScale);
                // The inequalities are strict, so a tap exactly on a tag's edge misses it.
                boolean intercept = sx < xx && xx < sx + width && sy < yy && yy < sy + height;
                // The first tag hit wins. The loop stops only if a listener is set, and otherwise
                // it checks the rest of the tags for nothing.
                if (intercept) {
                    if (onIconClickListener != null) {
                        onIconClickListener.setOnIconTagClickListener(tag.id);
                        break;
                    }
                }
            }
        });
    }


    /**
     * 添加新的标签
     */
    public void addMiddleIcon(int width, int height, float sx, float sy, String answer, int correct, int status, long roleId) {
        int size = iconList != null && iconList.size() > 0 ? iconList.size() : 0;
        // roleId picks the image set below.
        addIcon(new RectBean(size, sx, sy, width, height, answer, correct, status, roleId));
    }

    /**
     * 添加新的标签
     */
    private void addIcon(RectBean rectBean) {
        // Captures the current zoom and pan before addView starts a layout, so onLayout can
        // restore it.
        photoView.getSuppMatrix(photoViewMatrix);
        SummerParcelView summerParcelView = new SummerParcelView(getContext(), rectBean.width, rectBean.height, rectBean.id);
        if (!TextUtils.isEmpty(rectBean.answer)) {
            summerParcelView.setText(rectBean.answer);
        }

        // With roleId 1 and status 0, the tag gets a resource image through setStatusImg. Any
        // other role or status gets a Drawable through setCheckImg. In both branches "?" is
        // checked before correct, and a correct value outside 0–3 sets no image.
        if (rectBean.roleId == 1 && rectBean.status == 0) {
            if (rectBean.answer.equals("?")) {
                summerParcelView.setStatusImg(R.drawable.ic_topic_other_nothing, "other");
            } else if (rectBean.answer.equals("查看解析")) {
                summerParcelView.setStatusImg(R.drawable.ic_topic_other, "blue");
            } else if (rectBean.correct == 1) {
                summerParcelView.setStatusImg(R.drawable.ic_homework_right, "green");
            } else if (rectBean.correct == 2) {
                summerParcelView.setStatusImg(R.drawable.ic_homework_error, "red");
            } else if (rectBean.correct == 3) {
                summerParcelView.setStatusImg(R.drawable.ic_home_work_half, "half");
            } else if (rectBean.correct == 0) {
                summerParcelView.setStatusImg(R.drawable.ic_topic_other_nothing, "other");
            }

        } else {

            if (rectBean.answer.equals("?")) {
                summerParcelView.setCheckImg(getResources().getDrawable(R.drawable.ic_check_ask), "ask");
            } else {
                if (rectBean.correct == 1) {
                    summerParcelView.setCheckImg(getResources().getDrawable(R.drawable.ic_check_right), "green");
                } else if (rectBean.correct == 2) {
                    summerParcelView.setCheckImg(getResources().getDrawable(R.drawable.ic_check_error), "red");
                } else if (rectBean.correct == 3) {
                    summerParcelView.setCheckImg(getResources().getDrawable(R.drawable.ic_check_half), "half");
                } else if (rectBean.correct == 0) {
                    summerParcelView.setCheckImg(getResources().getDrawable(R.drawable.ic_check_correct), "other");
                }
            }
        }


        // The RectBean stored as the view tag is what the matrix and tap listeners read back to
        // place and hit-test the tag.
        summerParcelView.getView().setTag(rectBean);
        summerParcelView.setImgClickListener(this);
        addView(summerParcelView.getView());
        iconList.add(summerParcelView);
    }


    /**
     * Only index pos stays visible. An out-of-range pos hides every tag.
     */
    public void setIconVisible(int pos) {
        if (iconList != null && iconList.size() > 0) {
            for (int i = 0; i < iconList.size(); i++) {
                if (pos == i) {
                    iconList.get(i).setVisible();
                } else {
                    iconList.get(i).setGone();
                }
            }
        }
    }


    public void setScrollTo(int pos) {
        if (iconList != null && iconList.size() > 0) {
            // pos must be a valid index. The tag's top comes from its last layout pass.
            scrollTo(0, iconList.get(pos).getView().getTop());
        }
    }

    /**
     * 移除标签 清除
     */
    public boolean removeIconTab() {
        if (iconList != null && iconList.size() > 0) {
            for (int i = 0; i < iconList.size(); i++) {
                removeView(iconList.get(i).getView());
            }
            iconList.clear();
        }
        // The list is made in the constructor and emptied above, so every path returns true.
        return iconList.size() == 0;
    }


    /**
     * pos is the tag's index, which is also its id. There is no bounds check.
     */
    public void setNewTagBackGroundImg(int pos, int bg, String state) {
        SummerParcelView summerParcelView = iconList.get(pos);
        summerParcelView.setStatusImg(bg, state);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (photoViewMatrix != null) {
            photoView.setDisplayMatrix(photoViewMatrix);
        }
    }

    @Override
    public void setOnImgClick(int tag) {
        if (onIconClickListener != null) {
            onIconClickListener.setOnIconTagClickListener(tag);
        }
    }

    public void setImage(Bitmap bitmap) {
        // The width is recorded before Glide loads the bitmap asynchronously, so tempScale can be
        // worked out as soon as the matrix changes.
        imageViewWidth = bitmap.getWidth();
        Glide.with(getContext())
                .load(bitmap)
                .into(photoView);
    }

    public void setImage(String url) {
        // Decodes the URL to a Bitmap off the UI flow, then takes the same path as a bitmap passed
        // in directly, which records its width.
        Glide.with(getContext())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        setImage(resource);
                    }
                });
    }

    public void setOnIconTagClickListener(OnIconTagClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    public interface OnIconTagClickListener {
        // 点击事件
        void setOnIconTagClickListener(int tag);
    }


    /**
     * Coordinates and size are in bitmap pixels. Screen placement multiplies them by tempScale and
     * adds the display rect's left/top.
     */
    private class RectBean {
        int id = 0;
        float sx = 0;
        float sy = 0;
        int width = 0;
        int height = 0;
        String answer;
        int correct;
        int status; //订正状态
        long roleId;

        private RectBean(int id, float sx, float sy, int width, int height, String answer, int correct, int status, long roleId) {
            this.id = id;
            this.sx = sx;
            this.sy = sy;
            this.width = width;
            this.height = height;
            this.answer = answer;
            this.correct = correct;
            this.status = status;
            this.roleId = roleId;
        }
    }

}
