/*
 * Draws one bitmap inside a view and, while edit mode is on, lets a touch drag move it, a
 * two-finger pinch resize it and a double tap refit it to the limit width. The drawn position is
 * mX/mY plus a pending mOffsetX/mOffsetY: pinch zoom puts its centring shift in the offset, which
 * is folded into mX/mY when a drag restarts or the gesture is cancelled. The constructor keeps a
 * compressed byte copy of the first bitmap, so resetImage can decode it again, re-apply mRotate
 * and rescale it instead of scaling an already scaled bitmap. onRecordDraw paints the same picture
 * for recording, scaled and clipped to the view bounds. Changes are reported through
 * OnPhotoChangeListener on touch up, after rotation and after a scale type change.
 */
package com.calvevan.recordlesson.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.renrador.utils.BitmapUtil;
import cn.renrador.utils.log.CLog;
import cn.renrador.views.view.IRecordView;

public class PhotoView extends View implements IRecordView {

    public static final String TAG = PhotoView.class.getSimpleName();

    /**
     * Inset in pixels of the edit frame from each bitmap edge, and the stroke width of its
     * diagonal guide lines.
     */
    public static final int VALUE_MASK_WIDTH = 2;

    public static final int VALUE_BORDER_WIDTH = 6;
    public static final int VALUE_BORDER_COLOR = -6633179;

    private Bitmap mBitmap;
    /**
     * Compressed copy of the bitmap, made once in the constructor at quality 100; resetImage
     * decodes from it and release drops it.
     */
    private byte[] mBitmapData;

    /**
     * Area that changeCenterCrop fills and changeFitCenter fits to the width of; set by
     * setLimitSize or setImageSize.
     */
    private int mLimitWidth, mLimitHeight;

    /**
     * Top-left of the bitmap in view coordinates, not counting the pinch offset.
     */
    private float mX, mY;
    /**
     * Bitmap size when the second finger went down; pinch ratios scale from it, not from the
     * latest zoomed size.
     */
    private int mStartWidth, mStartHeight;
    /**
     * Position at the start of a drag; moveImage adds the finger travel since mDownX/mDownY to it.
     */
    private float mStartX = 0, mStartY = 0;
    private float mOffsetX = 0, mOffsetY = 0;
    /**
     * Finger distance when the pinch began; -1 means no pinch is running, so ACTION_MOVE drags
     * instead.
     */
    private float mStartDis = -1;

    /**
     * Point where the current drag started; -1 in both tells ACTION_MOVE to begin a new drag from
     * the current finger.
     */
    private float mDownX, mDownY;
    /**
     * Time and place of the last ACTION_UP, compared with the next one to detect a double tap.
     */
    private long mLastUpTime;
    private float mUpX, mUpY;

    private Paint mPaint = new Paint();
    private Rect mRect = new Rect();

    private boolean isEdit = false;

    /**
     * Fingers down in this gesture, tracked to know when a pinch ends.
     */
    private int mDownPointNum = 0;

    // 标识是否修改
    private boolean isChange;
    private OnPhotoChangeListener mOnPhotoChangeListener;

    public void setOnPhotoChangeListener(OnPhotoChangeListener onPhotoChangeListener) {
        this.mOnPhotoChangeListener = onPhotoChangeListener;
    }

    /**
     * Smallest width and height, in pixels, that pinch zoom accepts.
     */
    private static final int VALUE_MINI_WIDTH = 200;

    public PhotoView(Context context, Bitmap bitmap) {
        super(context);
        setTag(TAG);
        this.mBitmap = bitmap;
        // Compression can run out of memory; mBitmapData then stays null and resetImage does
        // nothing.
        try {
            this.mBitmapData = BitmapUtil.bitmap2Bytes(bitmap, 100);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // The paint starts as an outline in the frame colour; onDraw switches it between fill and
        // stroke on every edit frame.
        mPaint.setColor(VALUE_BORDER_COLOR);
        mPaint.setStrokeWidth(VALUE_BORDER_WIDTH);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * While edit mode is off, onTouchEvent ignores touches and onDraw draws no frame.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBitmap != null) {
            float x = mX + mOffsetX;
            float y = mY + mOffsetY;
            CLog.d("onDraw key:" + getTag() + ",x:" + mX + ",y:" + mY + ",oX:"
                    + mOffsetX + ",oY:" + mOffsetY + ",w:" + mBitmap.getWidth() + ",h:" + mBitmap.getHeight());
            canvas.drawBitmap(mBitmap, x, y, null);

            if (isEdit) {
                // The frame sits VALUE_MASK_WIDTH pixels inside the bitmap; e.g. x 10 and width
                // 300 give left 12 and right 308.
                int left = (int) x + VALUE_MASK_WIDTH;
                int top = (int) y + VALUE_MASK_WIDTH;
                int right = (int) x + mBitmap.getWidth() - VALUE_MASK_WIDTH;
                int bottom = (int) y + mBitmap.getHeight() - VALUE_MASK_WIDTH;

                mRect.set(left, top, right, bottom);
                mPaint.setStrokeWidth(VALUE_BORDER_WIDTH);
                // First pass fills the frame at alpha 55 as a translucent tint; alpha goes back to
                // 255 for the solid outline.
                mPaint.setAlpha(55);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(mRect, mPaint);

                mPaint.setAlpha(255);
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(mRect, mPaint);

                // 绘画裁剪辅助线
                mPaint.setStrokeWidth(VALUE_MASK_WIDTH);

                // Two diagonals cross the frame, top-left to bottom-right and top-right to
                // bottom-left.
                float startX = left;
                float startY = top;
                float endX = right;
                float endY = bottom;
                canvas.drawLine(startX, startY, endX, endY, mPaint);

                startX = right;
                startY = top;
                endX = left;
                endY = bottom;
                canvas.drawLine(startX, startY, endX, endY, mPaint);
            }
        }
    }

    @Override
    public void onRecordDraw(Canvas canvas, float ratio) {
        if (mBitmap == null)
            return;
        synchronized (mBitmap) {
            // The checks are repeated inside the lock; a ratio of zero or less draws nothing.
            if (mBitmap != null && !mBitmap.isRecycled() && ratio > 0) {
                // The destination is the on-screen rect scaled by ratio, rounded by adding 0.5;
                // e.g. x 100 and width 200 at ratio 0.5 give left 50 and right 150.
                int left = (int) ((mX + mOffsetX) * ratio + 0.5);
                int top = (int) ((mY + mOffsetY) * ratio + 0.5);
                int right = (int) ((mX + mOffsetX + mBitmap.getWidth()) * ratio + 0.5);
                int bottom = (int) ((mY + mOffsetY + mBitmap.getHeight()) * ratio + 0.5);

                Rect dstRect = new Rect(left, top, right, bottom);
                Rect srcRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());

                // Parts outside the view are cut from both rects: a left overhang of 30 moves the
                // source left to 30 and pins the destination left at 0.
                if (mX + mOffsetX < 0) {
                    srcRect.left = (int) Math.abs(mX + mOffsetX);
                    dstRect.left = 0;
                }
                if (mY + mOffsetY < 0) {
                    srcRect.top = (int) Math.abs(mY + mOffsetY);
                    dstRect.top = 0;
                }

                // A right overhang is cut from the source in bitmap pixels and from the
                // destination in scaled pixels; e.g. overhang 40 at ratio 0.5 drops 40 source
                // columns and 20 destination pixels.
                if ((mX + mOffsetX + mBitmap.getWidth()) > getWidth()) {
                    float offsetW = (mX + mOffsetX + mBitmap.getWidth() - getWidth());
                    srcRect.right = mBitmap.getWidth() - (int) (offsetW + 0.5);

                    dstRect.right -= (int) (offsetW * ratio + 0.5);
                }

                if (mY + mOffsetY + mBitmap.getHeight() > getHeight()) {
                    float offsetH = (mY + mOffsetY + mBitmap.getHeight() - getHeight());
                    srcRect.bottom = mBitmap.getHeight() - (int) (offsetH + 0.5);

                    dstRect.bottom -= (int) (offsetH * ratio + 0.5);
                }
                canvas.drawBitmap(mBitmap, srcRect, dstRect, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside edit mode touches are left to views below.
        if (!isEdit)
            return false;
        final int action = event.getActionMasked();
        final float x = event.getX();
        final float y = event.getY();

        // A gesture starts only when the first finger lands on the bitmap; returning false on
        // ACTION_DOWN means this view gets no later events of that gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            if (!(x >= mX + mOffsetX && y >= mY + mOffsetY
                    && x <= mX + mOffsetX + getImageWidth() && y <= mY + mOffsetY
                    + getImageHeight()))
                return false;
        }
        CLog.d("onTouchEvent:" + action + ",x:" + x + ",y:" + y);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mDownPointNum = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mDownPointNum++;
                // Only the second finger starts a pinch; a third leaves the start distance and
                // size as they were.
                if (mStartDis < 0) {
                    mStartDis = distance(event);
                    mStartWidth = getImageWidth();
                    mStartHeight = getImageHeight();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mDownPointNum--;
                // When fewer than two fingers remain the pinch ends, the next move restarts a
                // drag, and the bitmap is rebuilt from the stored copy at its current size.
                if (mDownPointNum < 2) {
                    mStartDis = -1;
                    mDownX = -1;
                    mDownY = -1;
                    // 重置基准图
                    resetImage();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStartDis > 0) {
                    float dis = distance(event);
                    // Changes of one pixel or less are ignored; the ratio is current over start
                    // distance, e.g. 300 over 200 gives 1.5.
                    if (Math.abs(dis - mStartDis) > 1) {
                        zoomImage(dis / mStartDis);
                    }
                } else {
                    // After a pinch the offset is folded into mX/mY and the drag restarts from
                    // this finger, so the bitmap does not jump.
                    if (mDownX == -1 && mDownY == -1) {
                        mDownY = y;
                        mDownX = x;
                        mStartX = (mX += mOffsetX);
                        mStartY = (mY += mOffsetY);
                        mOffsetY = mOffsetX = 0;
                    }

                    moveImage(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mStartDis = -1;
                mDownPointNum = 0;
                mStartX = (mX += mOffsetX);
                mStartY = (mY += mOffsetY);
                mOffsetY = mOffsetX = 0;
                break;
            case MotionEvent.ACTION_UP:
                // The drag's end position becomes the start of the next one.
                mStartY = mY;
                mStartX = mX;
                mDownPointNum = 0;

                long nowTime = System.currentTimeMillis();
                // Two ups within 1000 ms and under 20 pixels apart on both axes count as a double
                // tap, which refits the bitmap.
                if (nowTime - mLastUpTime < 1000 && Math.abs(x - mUpX) < 20
                        && Math.abs(y - mUpY) < 20) {
                    setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                mLastUpTime = nowTime;
                mUpX = x;
                mUpY = y;

                sendPhotoChange();
                break;
        }

        return true;
    }

    public void setLimitSize(int w, int h) {
        CLog.d("setLimitSize w:" + w + ",h:" + h);
        mLimitWidth = w;
        mLimitHeight = h;
    }

    /**
     * Drawn left edge, pinch offset included.
     */
    public float getStartX() {
        return (mX + mOffsetX);
    }

    public float getStartY() {
        return (mY + mOffsetY);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getImageWidth() {
        return mBitmap != null ? mBitmap.getWidth() : 0;
    }

    public int getImageHeight() {
        return mBitmap != null ? mBitmap.getHeight() : 0;
    }

    /**
     * onDraw and onRecordDraw draw nothing afterwards; mBitmapData is kept, and release clears
     * both.
     */
    public void releaseBitmap() {
        if (mBitmap != null) {
            if (!mBitmap.isRecycled())
                mBitmap.recycle();
            mBitmap = null;
        }

    }

    public void release() {
        mBitmapData = null;
        releaseBitmap();
    }

    /**
     * Distance between pointers 0 and 1, the pinch measure.
     */
    private float distance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 重置基准位图
     */

    private void resetImage() {
        // Decodes the stored copy, applies the total rotation and scales it to the current
        // bitmap's size, so the shown size stays the same.
        if (mBitmapData != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(mBitmapData, 0, mBitmapData.length);
            if (bitmap != null) {
                // Size is read before the old bitmap is recycled.
                int width = mBitmap.getWidth();
                int height = mBitmap.getHeight();
                if (!mBitmap.isRecycled())
                    mBitmap.recycle();
                if (mRotate > 0)
                    bitmap = BitmapUtil.rotateBitmapByDegree(bitmap, mRotate);
                mBitmap = BitmapUtil.zoomBitmap(bitmap, width, height);
            }
        }

    }

    private void sendPhotoChange() {
        // The flag is cleared before the listener runs, so one change is reported once.
        if (isChange && mOnPhotoChangeListener != null) {
            isChange = false;
            mOnPhotoChangeListener.change(this);
        }
    }

    private Bitmap getOriginImage() {
        if (mBitmapData != null) {
            return BitmapFactory.decodeByteArray(mBitmapData, 0, mBitmapData.length);
        }
        return null;
    }

    /**
     * Position is start plus finger travel; e.g. start 50, down at 100 and now at 130 give mX 80.
     * No movement leaves the change flag as it was.
     */
    public void moveImage(float x, float y) {
        float dX = x - mDownX;
        float dY = y - mDownY;

        if (dX != 0f || dY != 0f) {
            mX = mStartX + dX;
            mY = mStartY + dY;
            isChange = true;
            invalidate();
        }
    }

    public void zoomImage(float ratio) {
        // Size is the pinch-start size times ratio, kept centred by putting half the change in the
        // offset; e.g. width 400 at 1.5 gives 600 and offset -100. Sizes over 1.2 times the view
        // or under VALUE_MINI_WIDTH leave the bitmap as it was.
        int dstW = (int) (this.mStartWidth * ratio);
        int dstH = (int) (this.mStartHeight * ratio);

        if (dstW <= getWidth() * 1.2 && dstH <= getHeight() * 1.2 && dstW >= VALUE_MINI_WIDTH
                && dstH >= VALUE_MINI_WIDTH) {
            mOffsetX = (this.mStartWidth - dstW) / 2.0f;
            mOffsetY = (this.mStartHeight - dstH) / 2.0f;
            zoomImage(dstW, dstH);
        } else {
            isChange = true;
        }
    }

    public void zoomImage(int w, int h) {
        // Replaces the bitmap with a copy scaled to w by h.
        mBitmap = BitmapUtil.zoomBitmap(mBitmap, w, h);
        isChange = true;
        invalidate();
    }

    /**
     * Places the bitmap at x,y, sets the limit area and scales it to w by h without setting the
     * change flag.
     */
    public void setImageSize(int x, int y, int w, int h, int maxW, int maxH) {
        mX = x;
        mY = y;
        mStartX = x;
        mStartY = y;
        mLimitWidth = maxW;
        mLimitHeight = maxH;
        mBitmap = BitmapUtil.zoomBitmap(mBitmap, w, h);
        invalidate();
    }

    public void rotate90() {

        // mRotate steps by 90 and wraps to 0 at 360, and resetImage later re-applies it.
        mRotate += 90;
        if (mRotate >= 360) {
            mRotate = 0;
        }
        CLog.d("mRotate:" + mRotate);
        rotate(90);
    }

    public void rotate(int angle) {

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();

        mBitmap = BitmapUtil.rotateBitmapByDegree(mBitmap, angle);

        int dstW = mBitmap.getWidth();
        int dstH = mBitmap.getHeight();

        // The start shifts by half the size change so the bitmap turns about its centre; e.g.
        // 400x200 turned to 200x400 moves x by 100 and y by -100.
        mX = mStartX = mStartX + (w - dstW) / 2;
        mY = mStartY = mStartY + (h - dstH) / 2;

        isChange = true;
        sendPhotoChange();

        invalidate();
    }

    public interface OnPhotoChangeListener {
        void change(PhotoView photoView);
    }

    public int getRotate() {
        return mRotate;
    }

    public void setRotate(int rotate) {
        if (mRotate != rotate) {
            // Rotates by the difference from the stored angle, brought into 0 to 359; e.g. from
            // 270 to 90: (-180 % 360 + 360) % 360 gives 180. Position and change flag are
            // untouched.
            int delta = (((rotate - mRotate) % 360) + 360) % 360;
            mRotate = rotate;
            mBitmap = BitmapUtil.rotateBitmapByDegree(mBitmap, delta);
        }
    }

    private int mRotate;
    private ImageView.ScaleType mScaleType;

    /**
     * CENTER_CROP fills the limit area, any other type fits to the limit width; the listener is
     * told only if size or position changed.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.mScaleType = scaleType;
        float x = mX, y = mY;
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
            changeCenterCrop();
        } else {
            changeFitCenter();
        }
        int nWidth = mBitmap.getWidth();
        int nHeight = mBitmap.getHeight();
        // 标识是否需要修改
        if (width != nWidth || height != nHeight || x != mX || y != mY) {
            isChange = true;
            sendPhotoChange();
        }
    }

    private void changeCenterCrop() {
        float x = mX, y = mY;
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        mX = mStartX = mOffsetX = 0;
        mY = mStartY = mOffsetY = 0;
        int dstW, dstH;
        // A portrait bitmap first takes the limit width with height by aspect; if that height is
        // short, both grow until the height fills and the extra width is centred. E.g. 100x200
        // into 300x500 gives 300x600 at y -50.
        if (height > width) {
            dstW = mLimitWidth;
            dstH = (int) ((float) dstW * ((float) height / (float) width));
            if (dstH < mLimitHeight) {
                dstW = (int) (dstW * ((float) mLimitHeight / (float) dstH));
                dstH = mLimitHeight;
                mX = mStartX = (mLimitWidth - dstW) / 2;
            } else {
                mY = mStartY = (mLimitHeight - dstH) / 2;
            }

        } else {

            // Landscape or square bitmaps do the same with the axes swapped.
            dstH = mLimitHeight;
            dstW = (int) ((float) dstH * ((float) width / (float) height));

            if (dstW < mLimitWidth) {
                dstH = (int) (dstH * ((float) mLimitWidth / (float) dstW));
                dstW = mLimitWidth;
                mY = mStartY = (mLimitHeight - dstH) / 2;
            } else
                mX = mStartX = (mLimitWidth - dstW) / 2;

        }
        if (width != dstW || height != dstH || x != mX || y != mY) {
            CLog.d("changeCenterCrop w:" + dstW + ",h:" + dstH);
            zoomImage(dstW, dstH);
            // 重置基准位图
            if (dstH > height && dstW > width) {
                // After an enlargement the pixels come from the stored copy, not the upscaled
                // bitmap.
                resetImage();
            }
        }
    }

    private void changeFitCenter() {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        mX = mStartX = mOffsetX = 0;
        mY = mStartY = mOffsetY = 0;
        // Both axes scale by limit width over current width, placed at 0,0; e.g. 600x400 with
        // limit width 300 gives 300x200.
        float scale = (float) mLimitWidth / (float) width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); //长和宽放大缩小的比例
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true);
    }
}
