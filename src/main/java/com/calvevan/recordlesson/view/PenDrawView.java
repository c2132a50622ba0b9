/*
 * Draws handwriting and erasing onto two ARGB_4444 bitmaps: mBitmap holds finished ink, and
 * mBitmapTmp holds the pen stroke in progress. Touch events and device points all reach
 * onOutputPoint. Touch and device input either go there directly or pass through
 * ScenePointAdaptor, which is built with this view as its callback. onOutputPoint draws each
 * segment, builds a TrailsEntity through IWhiteBoardView and saves it. For pen strokes,
 * beautifulTrails then either redraws the trail straightened into mBitmap or copies mBitmapTmp
 * into it. The bitmaps and canvases exist only between a successful initBitmap and dispose, and
 * the drawing paths dereference them. Redraws are limited to the dirty rectangle that the drawing
 * code grows as it goes.
 */
package com.calvevan.recordlesson.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.utils.log.CLog;
import cn.renrador.views.R;
import cn.renrador.views.adapter.PenDrawAdaptor;
import cn.renrador.views.adapter.ScenePointAdaptor;
import cn.renrador.views.utils.FrameSizeUtil;
import cn.renrador.views.utils.PointAndW;
import cn.renrador.views.view.IRecordView;
import cn.renrador.views.view.IWhiteBoardView;
import cn.renrador.views.widget.RubberView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PenDrawView extends RelativeLayout implements IRecordView,
        ScenePointAdaptor.OnOutputCallback {

    public static final String TAG = PenDrawView.class.getSimpleName();

    /**
     * Each retry first runs the garbage collector and sleeps 100 ms on the calling thread, so a
     * failing initBitmap can block for about 300 ms before giving up.
     */
    private static final int VALUE_RETRY_INIT_MAX = 3;//初始化重试次数最大值

    /**
     * Starts at 0 and is compared with 17 by both drawDevicePoint variants to turn raw pen states
     * into down, move and up actions, so they share one stroke state.
     */
    private int lastState;//上一个点的状态
    /**
     * Becomes the down time of each synthetic MotionEvent; it is reset only when a new stroke
     * starts, so eventTime minus downTime gives the stroke's elapsed time in onOutputPoint.
     */
    private long startDownTime = System.currentTimeMillis();//按下时间

    public Bitmap mBitmap;// 画笔的bitmap
    /**
     * Pen ink goes here while a stroke is drawn; beautifulTrails later moves it into mBitmap and
     * clears it.
     */
    public Bitmap mBitmapTmp;// 画笔的bitmap临时载体

    private Canvas mCanvas;// 画布
    /**
     * Backs mBitmapTmp; pen strokes draw here, while eraser strokes draw straight into mCanvas.
     */
    private Canvas mCanvasTmp;// 画布

    private ExecutorService mDrawThreadExecutor;// 执行线程
    /**
     * Union, in view pixels, of what the current stroke has touched; drawView uses it for partial
     * invalidation, and the drawing methods reset and grow it.
     */
    private RectF mDirtyRect = new RectF();// 更新区域
    /**
     * Open path segment that has not yet been flushed to a bitmap; canvasDrawData paints it live
     * with mPenPaint, so it must be reset once flushed.
     */
    private Path mTmpPaths = new Path();
    /**
     * Previous x, y and width per device identifier, so different input sources keep separate
     * histories; a missing entry reads as 0.
     */
    private HashMap<String, Float> mLastX;// X坐标
    private HashMap<String, Float> mLastY;// Y坐标
    private HashMap<String, Float> mLastW;// 宽度
    /**
     * One converter reused by onOutputPoint, drawTrailsPoint and both drawDevicePoint variants;
     * each of them reconfigures window size, device type and orientation before reading
     * coordinates from it.
     */
    private DevicePoint mDrawPoint;//绘制点
    public ScenePointAdaptor mScenePointAdaptor;//场景点转换

    private IWhiteBoardView mIWhiteBoardView;//基础接口
    private WhiteBoardView.WhiteBoardInterface mWhiteBoardInterface;//重要接口
    private Paint mPenPaint, mErasePaint, tmpPenPaint;//画笔和橡皮的画笔 ，临时平滑笔
    /**
     * A single reused instance, so when several are posted before it runs, each run reads the
     * latest stored position and visibility.
     */
    private RefreshPenViewRunnable mRefreshPenViewRunnable;
    private ImageView mPenView;//笔尖图标
    private RubberView mRubberView;//橡皮提示图

    /**
     * Throws RuntimeException when either interface is null. Pen width and colour are read once
     * here and are set again on each stroke down in onOutputPoint.
     */
    public PenDrawView(Context context, IWhiteBoardView iWhiteBoardView, WhiteBoardView.WhiteBoardInterface whiteBoardInterface) {
        super(context);

        tmpPenPaint = null;
        mRefreshPenViewRunnable = new RefreshPenViewRunnable();
        if (iWhiteBoardView == null) {
            throw new RuntimeException(getContext().toString() + " whiteBoardView is null");
        } else {
            mIWhiteBoardView = iWhiteBoardView;
        }

        if (whiteBoardInterface == null) {
            throw new RuntimeException(getContext().toString() + " canvasManage is null");
        } else {
            mWhiteBoardInterface = whiteBoardInterface;
        }

        mDrawThreadExecutor = Executors.newSingleThreadExecutor();
        mLastX = new HashMap<>();
        mLastY = new HashMap<>();
        mLastW = new HashMap<>();

        mDrawPoint = new DevicePoint();
        mScenePointAdaptor = new ScenePointAdaptor(this);

        mPenPaint = new Paint();
        mPenPaint.setAntiAlias(true);
        mPenPaint.setDither(true);
        // A SOLID blur of radius 0.6 keeps the stroke body opaque and only softens its outer edge.
        mPenPaint.setMaskFilter(new BlurMaskFilter(0.6f, BlurMaskFilter.Blur.SOLID));
        mPenPaint.setStyle(Paint.Style.STROKE);
        mPenPaint.setStrokeJoin(Paint.Join.ROUND);
        mPenPaint.setStrokeCap(Paint.Cap.ROUND);
        mPenPaint.setStrokeWidth(mWhiteBoardInterface.getPenWeight());
        mPenPaint.setColor(mWhiteBoardInterface.getPenColor());
        mPenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        mErasePaint = new Paint();
        mErasePaint.setColor(Color.TRANSPARENT);
        mErasePaint.setAntiAlias(false);
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setAlpha(0);
        // With DST_IN the result is the destination multiplied by the source alpha, which is 0
        // here, so every pixel under the eraser stroke becomes transparent; anti-aliasing is off,
        // so the cleared edge stays hard.
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // The 30×30 icon size matches the 30 px offset that refreshPenView uses to put the icon's
        // lower edge on the pen point.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(30, 30);
        mPenView = new ImageView(getContext());
        mPenView.setLayoutParams(layoutParams);
        mPenView.setImageResource(R.drawable.ic_pen);
        mPenView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Created once, but attached only while refreshRubberView shows it.
        mRubberView = new RubberView(getContext());
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Child views (pen icon, rubber outline) are drawn first, so the ink bitmaps and the open
        // path are painted over them.
        super.dispatchDraw(canvas);
        canvasDrawData(canvas);
    }

    /**
     * 绘制位图、临时位图和未完成的路径
     */
    public void canvasDrawData(Canvas canvas) {
        // Order matters: finished ink, then the in-progress stroke, then the unflushed path on
        // top, each skipped when absent (for example after dispose).
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0.0F, 0.0F, null);
        }
        if (mBitmapTmp != null) {
            canvas.drawBitmap(mBitmapTmp, 0.0F, 0.0F, null);
        }
        if (!mTmpPaths.isEmpty()) {
            canvas.drawPath(mTmpPaths, mPenPaint);
        }
    }

    /**
     * 只绘制位图
     */
    public void canvasDrawPath(Canvas canvas) {
        // Leaves out mBitmapTmp and the open path, so a pen stroke that is still being drawn does
        // not appear; eraser work already in mBitmap does.
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0.0F, 0.0F, null);
        }
    }


    //触摸
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so this view gets no further events of that
        // gesture.
        if (!mIWhiteBoardView.isWrite() ) {
            return false;
        }

        // When touch writing is off and no rubber is selected, the parent view's tag goes with
        // WRITE_BAN; this cast assumes the parent is a View.
        if (!mIWhiteBoardView.isTouchWrite() && !(mWhiteBoardInterface.getRubberWidth() != 0.0F)) {
            this.mWhiteBoardInterface.onEvent(WhiteBoardView.BoardEvent.WRITE_BAN, ((View) getParent()).getTag());
            return false;
        }

        // Without a bitmap (before initBitmap or after dispose) nothing can be drawn, so the touch
        // is not consumed.
        if (mBitmap == null) {
            return false;
        } else if (mWhiteBoardInterface.getRubberWidth() > 0.0F) {
            // The rubber bypasses the adaptor and goes straight to onOutputPoint, using the rubber
            // width as stroke width and 0 as pressure.
            onOutputPoint(event, this.mWhiteBoardInterface.getRubberWidth(), 0.0F);
        } else {
            // Touch points go through the adaptor, which was created with this view as its
            // OnOutputCallback, always with pressure 1023.
            mScenePointAdaptor.setDeviceType(DeviceType.TOUCH);
            mScenePointAdaptor.setIsPressure(false);
            //每次都是 17
            mScenePointAdaptor.in(event.getX(), event.getY(), 1023, mWhiteBoardInterface.getPenWeight(), (byte) 17);
            // Any action other than down (ACTION_DOWN) or move (ACTION_MOVE) adds a second point with zero pressure
            // and state 0 to end the stroke.
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                mScenePointAdaptor.in(event.getX(), event.getY(), 0, mWhiteBoardInterface.getPenWeight(), (byte) 0);
            }
        }

        return true;
    }


    @Override
    public void onOutputPoint(MotionEvent event, float w, float p) {
        // The identifier from the event source keys the per-device last-point maps, so pen and
        // touch histories do not mix.
        DeviceType deviceType = DeviceType.toDeviceType(event.getSource());
        String deviceIdent = deviceType.getDeviceIdent();
        // 获取当前点和历史点
        final float x = event.getX(), y = event.getY();
        // A width of 0 means no previous point for this device, which is the state at the start of
        // a stroke or after clearLastValue.
        float lastW = getLastValue(mLastW, deviceIdent);

        //获取当前笔的状态
        final int color;
        float pointRubber = mWhiteBoardInterface.getRubberWidth();
        float rubber = mWhiteBoardInterface.getPenRubberWidth();
        //两种橡皮值都为0时才是普通笔迹
        boolean isDrawEraser = !(pointRubber == 0.0F && rubber == 0.0F);
        // The touch rubber width wins; the pen rubber width is used only when the touch one is 0.
        if (pointRubber == 0.0F && rubber > 0.0F) {
            pointRubber = rubber;
        }
        Paint drawPaint;
        Canvas drawCanvas;

        // Eraser strokes clear mBitmap at once; pen strokes draw into mBitmapTmp so they can be
        // replaced by a straightened version later.
        if (pointRubber > 0.0F) {
            color = Color.TRANSPARENT;
            drawPaint = mErasePaint;
            drawCanvas = mCanvas;
            // The rubber outline shows only for down and move; the pen icon hides only on cancel
            // (ACTION_CANCEL).
            postRefreshRubberView(x, y, event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE, pointRubber);
        } else {
            // The pen icon follows every action except cancel, so even an up keeps it on screen.
            color = mWhiteBoardInterface.getPenColor();
            drawPaint = mPenPaint;
            drawCanvas = mCanvasTmp;
            postRefreshPenView(x, y, event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        // When both the current and the last width are 0 (hovering with no stroke open), nothing
        // is drawn or saved, but ON_POINT still fires below.
        if (w > 0.0F || lastW > 0.0F) {
            float px;
            float py;
            long duration = 0L;
            //根据位置判断，旋转窗口类型
            FrameSizeUtil frameSizeObject = mIWhiteBoardView.getFrameSizeObject();
            float lx = getLastValue(mLastX, deviceIdent);
            float ly = getLastValue(mLastY, deviceIdent);
            // The midpoint of the last and current points ends each curve; for last (10,10) and
            // current (20,30) it is (15,20).
            px = (lx + x) / 2.0F;
            py = (ly + y) / 2.0F;
            // A down starts a fresh path and dirty rectangle and fixes width and colour for the
            // stroke.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
                mIWhiteBoardView.reportPenRouteStatus(true, x, y);
                //包装数据
                mDrawPoint.setDeviceType(frameSizeObject.getDeviceType());
                mDrawPoint.setIsHorizontal(frameSizeObject.getIsHorizontal());
                mDrawPoint.setWindowWidth(frameSizeObject.windowWidth);
                mDrawPoint.setWindowHeight(frameSizeObject.windowHeight);
                mDrawPoint.setStateValue((byte) 17);

                drawPaint.setStrokeWidth(w);
                drawPaint.setColor(color);
                mTmpPaths.reset();
                // Eraser strokes draw straight lines on the canvas and never use mTmpPaths, so the
                // path stays empty for them.
                if (!isDrawEraser) {
                    mTmpPaths.moveTo(x, y);
                }
                resetDirtyRect(mDirtyRect, x, y, w);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {// 移动
                CLog.v("onOutputPoint move x:" + x + ",y:" + y + ", lx:" + lx + ",ly:" + ly);
                // Elapsed time since the stroke's down time, passed as the duration to
                // devicePointToTrails; it stays 0 for down and up.
                duration = event.getEventTime() - event.getDownTime();
                mIWhiteBoardView.reportPenRouteStatus(true, px, py);
                //绘图方式，把两个笔画点用直线连接，中间修饰点直接用曲线
                if (pointRubber <= 0.0F && rubber <= 0.0F) {
                    // 绘制上次和现在点的中点的短线，当宽度变化时也用短线覆盖
                    mTmpPaths.quadTo(lx, ly, px, py);
                    // The previous point is the control point and the midpoint is the end. A width
                    // change above 0.008 flushes the path so far at the old width and starts a new
                    // one at the midpoint. A smaller change is ignored by reusing lastW, so the
                    // saved width stays unchanged.
                    if (Math.abs(lastW - w) > 0.008F) {
                        drawCanvas.drawPath(mTmpPaths, drawPaint);
                        drawView(mDirtyRect);
                        drawPaint.setStrokeWidth(w);
                        mTmpPaths.reset();
                        mTmpPaths.moveTo(px, py);
                        resetDirtyRect(mDirtyRect, px, py, w);
                    } else {
                        w = lastW;
                    }
                } else {
                    // The eraser draws one straight segment from the last point to the current
                    // point for each move.
                    drawCanvas.drawLine(lx, ly, x, y, drawPaint);
                }

                // 矩形扩展
                expandDirtyRect(mDirtyRect, px, py, lastW);
            } else {
                // Any action other than down or move ends the stroke: up, cancel, or the hover
                // moves that drawDevicePoint produces.
                CLog.v("onOutputPoint up x:" + x + ",y:" + y + ", lx:" + lx + ",ly:" + ly);
                mIWhiteBoardView.reportPenRouteStatus(false, x, y);
                mDrawPoint.setStateValue((byte) 16);
                // If the point or width changed since the last call, the path is closed to the
                // last point and drawn. If both are unchanged (a tap), a single dot is drawn at
                // the current point instead.
                if (lx != x || ly != y || lastW != w) {
                    if (!isDrawEraser) {
                        mTmpPaths.lineTo(lx, ly);
                        drawCanvas.drawPath(mTmpPaths, drawPaint);
                        expandDirtyRect(mDirtyRect, lx, ly, lastW);
                    }
                } else {
                    drawCanvas.drawPoint(x, y, drawPaint);
                }

                // The path and every device's last values are cleared, so the next stroke starts
                // from width 0 and passes the gate only with a positive width.
                mTmpPaths.reset();
                clearLastValue();
            }

            // Window coordinates are loaded into the shared converter before it is turned into a
            // trail record.
            mDrawPoint.init(x, y, frameSizeObject.windowWidth, frameSizeObject.windowHeight);
            // 创建并保存数据
            TrailsEntity trailsEntity = this.mIWhiteBoardView.devicePointToTrails(this.mDrawPoint, color, w / frameSizeObject.getWindowScale(), p, (int) duration);
            // A returned entity is saved, and for pen strokes it is first redrawn into mBitmap.
            // Only the null case records this point as the device's last point and invalidates the
            // view.
            if (trailsEntity != null) {
                if (!isDrawEraser) {
                    beautifulTrails(trailsEntity);
                }

                mIWhiteBoardView.saveTrailsEntity(trailsEntity);
            } else {
                setLastValue(deviceIdent, x, y, w);
                drawView(mDirtyRect);
            }
        }

        // Fires on every call, including ones the width gate skipped, carrying the event and the
        // final width.
        mWhiteBoardInterface.onEvent(WhiteBoardView.BoardEvent.ON_POINT, new PointAndW(event, w));
    }

    /**
     * Lets a non-UI thread hand a pen icon update to the UI thread; postRefreshPenView sets its
     * fields just before posting.
     */
    private class RefreshPenViewRunnable implements Runnable {
        float x, y;
        boolean show;

        @Override
        public void run() {
            refreshPenView(x, y, show);
        }
    }


    //销毁
    public void shutdown() {
        // shutdownNow interrupts any running task and discards queued ones; the field is nulled so
        // a second call skips straight to dispose.
        if (mDrawThreadExecutor != null) {
            this.mDrawThreadExecutor.shutdownNow();
            mDrawThreadExecutor = null;
        }

        dispose();
    }


    //释放
    public void dispose() {
        // Each canvas is detached from its bitmap before the bitmap is recycled. After this the
        // bitmaps are null, so touch input is ignored and nothing is drawn until initBitmap runs
        // again.
        if (mCanvasTmp != null) {
            mCanvasTmp.setBitmap(null);
            mCanvasTmp = null;
        }

        if (mBitmapTmp != null) {
            if (!mBitmapTmp.isRecycled()) {
                mBitmapTmp.recycle();
            }

            mBitmapTmp = null;
        }

        if (this.mCanvas != null) {
            this.mCanvas.setBitmap(null);
            this.mCanvas = null;
        }

        if (this.mBitmap != null) {
            if (!this.mBitmap.isRecycled()) {
                this.mBitmap.recycle();
            }

            this.mBitmap = null;
        }
    }

    /**
     * Counts failed attempts within one initBitmap chain and goes back to 0 on both success and
     * final failure.
     */
    private int mRetryCount = 0;//记录重试次数

    //初始化位图

    public boolean initBitmap(int w, int h) {
        // Width or height of 0 or less returns false and changes nothing. Only missing bitmaps are
        // created, so an existing bitmap keeps its old size.
        CLog.d("initBitmap w:" + w + ",h:" + h);
        if (w > 0 && h > 0) {
            try {
                if (this.mBitmap == null) {
                    // ARGB_4444 uses 2 bytes per pixel; a 1920×1080 layer takes about 4 MB, and
                    // two are needed.
                    this.mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                }

                if (this.mBitmapTmp == null) {
                    this.mBitmapTmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                }
            } catch (OutOfMemoryError e) {
                // OutOfMemoryError is caught here so the finally block can free memory and retry.
                e.printStackTrace();
            } finally {
                // After a failure the method recurses up to VALUE_RETRY_INIT_MAX times, returning
                // the inner result; once the retries are used up, control falls through to the
                // failure cleanup below.
                if (this.mBitmap == null || this.mBitmapTmp == null) {
                    System.gc();//执行垃圾回收
                    if (mRetryCount < VALUE_RETRY_INIT_MAX) {
                        try {
                            Thread.sleep(100);//延迟100ms
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mRetryCount++;
                        //继续初始化
                        return initBitmap(w, h);
                    }
                }
            }
            // On success the canvases are bound, and the converter and adaptor learn the scene
            // size and orientation that their later coordinate mapping uses.
            if (this.mBitmap != null && this.mBitmapTmp != null) {
                this.mRetryCount = 0;//初始化成功后，重试次数要置0
                this.mCanvas = new Canvas();
                this.mCanvas.setBitmap(this.mBitmap);
                this.mCanvasTmp = new Canvas();
                this.mCanvasTmp.setBitmap(this.mBitmapTmp);
                this.mDrawPoint.setWindowWidth((float) w);
                this.mDrawPoint.setWindowHeight((float) h);
                this.mScenePointAdaptor.setIsHorizontal(this.mWhiteBoardInterface.getIsHorizontal());
                this.mScenePointAdaptor.setSceneSize((float) w, (float) h);
                return true;
            }
            // Final failure frees any bitmap that was created, so mBitmap and mBitmapTmp are never
            // left half initialised.
            this.mRetryCount = 0;
            this.dispose();
        }
        return false;
    }


    /**
     * The scale only decides between two paths: at exactly 1.0 the bitmap is drawn unscaled at the
     * origin; otherwise the whole bitmap is stretched to the canvas size.
     */
    public void onRecordDraw(Canvas canvas, float scale) {
        if (mBitmap != null) {
            if (scale == 1.0F) {
                canvas.drawBitmap(mBitmap, 0, 0, null);
            } else {
                Rect dstRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                canvas.drawBitmap(mBitmap, null, dstRect, null);
            }
        }
    }

    /**
     * When false, refreshRubberView neither shows nor removes the rubber outline.
     */
    private boolean isShowRubberPrompt = true;

    public void setIsShowRubberPrompt(boolean isShowRubberPrompt) {
        this.isShowRubberPrompt = isShowRubberPrompt;
    }

    /**
     * 画布绘制
     */
    public void drawCanvasAndClearTmp() {
        // Clears the in-progress layer and invalidates the current dirty rectangle.
        if (mCanvasTmp != null) {//当前画布清除
            mCanvasTmp.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        drawView(mDirtyRect);
    }

    /**
     * 画布绘制
     */
    public void drawCanvas() {
        drawView(mDirtyRect);
    }

    public void drawView(RectF rect) {
        // invalidate must run on the UI thread, so other threads use postInvalidate. The rectangle
        // is widened by half a pixel on each side before truncation to int.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (rect != null)
                this.postInvalidate((int) (rect.left - 0.5), (int) (rect.top - 0.5), (int) (rect.right + 0.5), (int) (rect.bottom + 0.5));
            else
                this.postInvalidate();
        } else {
            if (rect != null)
                this.invalidate((int) (rect.left - 0.5), (int) (rect.top - 0.5), (int) (rect.right + 0.5), (int) (rect.bottom + 0.5));
            else
                this.invalidate();
        }
    }


    //画线点
    public void drawTrailsPoint(TrailsEntity trailsEntity) {
        drawTrailsPoint(trailsEntity, false);
    }

    /**
     * Replays a stored trail into mBitmap. With isPlayAnim it sleeps on the calling thread between
     * frames to mimic the original timing and shows progress through mCanvasTmp.
     */
    public void drawTrailsPoint(TrailsEntity trailsEntity, boolean isPlayAnim) {
        if (trailsEntity != null && trailsEntity.getData() != null) {
            FrameSizeUtil frameSizeObject = mIWhiteBoardView.getFrameSizeObject();
            mDrawPoint.setDeviceType(frameSizeObject.getDeviceType());
            mDrawPoint.setIsHorizontal(frameSizeObject.getIsHorizontal());
            mDrawPoint.setWindowWidth(frameSizeObject.windowWidth);
            mDrawPoint.setWindowHeight(frameSizeObject.windowHeight);
            mDrawPoint.setStateValue((byte) 17);

            boolean isFirst = true;
            byte[] data = trailsEntity.getData();
            // Each record is copied into this fixed-size buffer and decoded into the reused
            // PointEntity.
            byte[] tmp = new byte[PointEntity.SIZE];
            Paint paint;
            // A transparent trail is an eraser trail and uses the DST_IN paint; any other colour
            // uses the pen paint.
            if (trailsEntity.getColor() == Color.TRANSPARENT) {
                paint = this.mErasePaint;
            } else {
                paint = this.mPenPaint;
            }

            float x = 0.0F;
            float y = 0.0F;
            float lastW = 0.0F;
            PointEntity p = new PointEntity();
            int lastTimes = 0;
            int drawTime = 0;

            // Data is read as consecutive PointEntity.SIZE-byte point records; a length that is not a multiple
            // of PointEntity.SIZE makes the last arraycopy throw.
            for (int i = 0; i < data.length; i += PointEntity.SIZE) {
                System.arraycopy(data, i, tmp, 0, PointEntity.SIZE);
                p.initPoint(tmp);
                mDrawPoint.setOriginalX(p.getX());
                mDrawPoint.setOriginalY(p.getY());
                float cx = mDrawPoint.getWindowX();
                float cy = mDrawPoint.getWindowY();
                // Stored widths are scale-independent; multiplying by the window scale turns them
                // back into view pixels.
                float currW = p.getWidth() * frameSizeObject.getWindowScale();
                // A trail of exactly one record is drawn as a dot and the loop ends.
                if (data.length == PointEntity.SIZE) {
                    resetDirtyRect(mDirtyRect, cx, cy, currW);
                    paint.setStrokeWidth(currW);
                    if (trailsEntity.getColor() != Color.TRANSPARENT) {
                        paint.setColor(trailsEntity.getColor());
                    }

                    mCanvas.drawPoint(cx, cy, paint);
                    break;
                } else if (x == 0.0F && y == 0.0F) {
                    // x == 0 and y == 0 mark that no point has been kept yet, so this record only
                    // seeds the position, width and dirty rectangle.
                    resetDirtyRect(mDirtyRect, cx, cy, currW);
                    x = cx;
                    y = cy;
                    lastW = currW;
                } else if (Math.sqrt(Math.pow((double) (x - cx), 2.0D) + Math.pow((double) (y - cy), 2.0D)) <= (currW + lastW) / 2.0F) {
                    // Points closer to the last kept point than the mean of the two widths are
                    // skipped. For widths 4 and 6 the limit is 5 px.
                    continue;
                } else {
                    // The second kept point opens the path at the first one; after that, each
                    // point adds a curve through the previous point to the midpoint.
                    float px = (x + cx) / 2.0F;
                    float py = (y + cy) / 2.0F;
                    expandDirtyRect(mDirtyRect, px, py, lastW);
                    if (isFirst) {
                        isFirst = false;
                        paint.setStrokeWidth(lastW);
                        paint.setColor(trailsEntity.getColor());
                        mTmpPaths.reset();
                        mTmpPaths.moveTo(x, y);
                        lastW = currW;
                    } else {
                        // 绘制上次和现在点的中点的短线，当宽度变化时也用短线覆盖
                        mTmpPaths.quadTo(x, y, px, py);

                        // Math.abs is never negative, so this branch runs for every curve: each
                        // one is drawn and a new path starts at the midpoint with the current
                        // width.
                        if (Math.abs(lastW - currW) >= 0.0F) {
                            mCanvas.drawPath(mTmpPaths, paint);
                            if (trailsEntity.getColor() != Color.TRANSPARENT) {
                                // The alpha changes after the segment is drawn, so it applies to
                                // the next one. Speed 0 gives 191 + 64 = 255, speed 0.5 gives 223
                                // and speed 1 gives 191.
                                int alpha = 191;//最小透明度为191
                                alpha += 64f * (1 - p.getSpeed());//最大255，
                                paint.setAlpha(alpha);
                            }
                            paint.setStrokeWidth(currW);
                            mTmpPaths.reset();
                            mTmpPaths.moveTo(px, py);
                            lastW = currW;
                        }
                    }

                    // Each record adds its time delta from the previous kept record, or 10 when
                    // its time is 0.
                    if (isPlayAnim) {
                        if (p.getTime() == 0) {
                            drawTime += 10;
                        } else {
                            drawTime += p.getTime() - lastTimes;
                        }

                        // Once at least 46 units have built up, the thread sleeps that long minus
                        // 12 per play speed step. The open path is then shown on the cleared
                        // temporary layer, and the dirty rectangle starts again at the current
                        // point.
                        if (drawTime >= 46) {
                            try {
                                Thread.sleep((long) (drawTime - (this.mWhiteBoardInterface.onPlaySpeed() * 12)));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            drawTime = 0;
                            this.mCanvasTmp.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            this.mCanvasTmp.drawPath(this.mTmpPaths, paint);
                            this.drawView(this.mDirtyRect);
                            this.resetDirtyRect(this.mDirtyRect, cx, cy, lastW);
                        }
                    }

                    // Only kept points update the time base and position, so skipped records add
                    // to the next delta.
                    lastTimes = p.getTime();
                    x = cx;
                    y = cy;
                }
            }

            // The path is closed to the last decoded record, which may be one the distance check
            // skipped, and then committed to mBitmap.
            if (!mTmpPaths.isEmpty()) {
                mTmpPaths.lineTo(this.mDrawPoint.getWindowX(), this.mDrawPoint.getWindowY());
                this.mCanvas.drawPath(this.mTmpPaths, paint);
                if (isPlayAnim) {
                    this.drawCanvasAndClearTmp();
                }

                mTmpPaths.reset();
            }

        }
    }


    public void drawDevicePoint(DeviceType deviceType, int x, int y, int pressure, byte state, final boolean isA4, final boolean isDrawTrace) {
        boolean isRubber = false;//是否橡皮
        // States 48 and 49 are the rubber forms of up (16) and down (17); they are normalised so
        // the stroke logic below handles both.
        if (state == 48) {
            isRubber = true;
            state = 16;
        } else if (state == 49) {
            isRubber = true;
            state = 17;
        }

        // Rubber points and traced points are turned into synthetic MotionEvents here; other pen
        // points go through the adaptor with pressure.
        if (isDrawTrace || (isRubber)) {
            this.mDrawPoint.setDeviceType(deviceType);
            this.mDrawPoint.changeToA4(isA4);
            this.mDrawPoint.setIsHorizontal(this.mWhiteBoardInterface.getIsHorizontal());
            // mBitmap is dereferenced here, so a successful initBitmap must come first.
            this.mDrawPoint.setWindowWidth(this.mBitmap.getWidth());
            this.mDrawPoint.setWindowHeight(this.mBitmap.getHeight());
            this.mDrawPoint.setOriginalX(x);
            this.mDrawPoint.setOriginalY(y);
            float point_x = this.mDrawPoint.getWindowX();
            float point_y = this.mDrawPoint.getWindowY();
            float w = this.mWhiteBoardInterface.getPenWeight();//当前笔宽
            if (isRubber) {//是橡皮则使用橡皮的宽度
                w = this.mWhiteBoardInterface.getPenRubberWidth();
            }

            float p = 1.0F;
            // Down is the default: 17 after 17 becomes a move, 17 after any other state starts a
            // stroke, and any state after 17 ends it. The sequence 0, 17, 17, 16 gives hover,
            // down, move, up.
            int action = MotionEvent.ACTION_DOWN;
            //多个绘笔切换操作，比较繁琐
            if (state == 17) {
                if (lastState == 17) {//当前是画，上个状态也是画，则继续画
                    action = MotionEvent.ACTION_MOVE;
                } else {//当前是画，上个状态是抬起，则开始画
                    startDownTime = System.currentTimeMillis();
                }
            } else if (lastState == 17) {//当前是抬起，上个状态是画：状态为0则取消，否则抬起
                // A state of exactly 0 after drawing means cancel, which also hides the pen icon.
                action = state == 0 ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP;
            } else {//当前和上个状态都是抬起，则不画
                // With width and pressure 0, onOutputPoint skips drawing for a hover as long as no
                // last width is stored.
                w = p = 0.0F;
                action = MotionEvent.ACTION_HOVER_MOVE;
            }

            // The event carries view coordinates already converted by mDrawPoint, and the stroke's
            // start time as its down time.
            final MotionEvent event = MotionEvent.obtain(startDownTime, System.currentTimeMillis(), action, point_x, point_y, 0);
            onOutputPoint(event, w, p);
            lastState = state;
        } else {
            // The raw device coordinates and pressure are handed to the adaptor, with pressure
            // handling taken from the interface.
            this.mScenePointAdaptor.setDeviceType(deviceType);
            this.mScenePointAdaptor.setIsPressure(this.mWhiteBoardInterface.getIsPressure());
            this.mScenePointAdaptor.in(x, y, pressure, this.mWhiteBoardInterface.getPenWeight(), state, isA4);
        }
    }

    public void drawDevicePointLattice(DeviceType deviceType, float x, float y, int pressure, byte state, final boolean isA4, final boolean isDrawTrace) {
        // Same stroke-state mapping as drawDevicePoint but for float coordinates; it has no rubber
        // states and always uses the pen weight.
        if (isDrawTrace) {
            this.mDrawPoint.setDeviceType(deviceType);
            this.mDrawPoint.changeToA4(isA4);
            this.mDrawPoint.setIsHorizontal(this.mWhiteBoardInterface.getIsHorizontal());
            this.mDrawPoint.setWindowWidth(this.mBitmap.getWidth());
            this.mDrawPoint.setWindowHeight(this.mBitmap.getHeight());
            this.mDrawPoint.setOriginalX(x);
            this.mDrawPoint.setOriginalY(y);
            float point_x = this.mDrawPoint.getWindowX();
            float point_y = this.mDrawPoint.getWindowY();
            float w = this.mWhiteBoardInterface.getPenWeight();
            float p = 1.0F;
            int action = MotionEvent.ACTION_DOWN;
            if (state == 17) {
                if (lastState == 17) {
                    action = MotionEvent.ACTION_MOVE;
                } else {
                    startDownTime = System.currentTimeMillis();
                }
            } else if (lastState == 17) {
                action = state == 0 ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP;
            } else {
                w = p = 0.0F;
                action = MotionEvent.ACTION_HOVER_MOVE;
            }
            final MotionEvent event = MotionEvent.obtain(startDownTime, System.currentTimeMillis(), action, point_x, point_y, 0);
            onOutputPoint(event, w, p);
            lastState = state;
        } else {
            this.mScenePointAdaptor.setDeviceType(deviceType);
            this.mScenePointAdaptor.setIsPressure(this.mWhiteBoardInterface.getIsPressure());
            this.mScenePointAdaptor.in(x, y, pressure, this.mWhiteBoardInterface.getPenWeight(), state, isA4);
        }
    }

    /**
     * Goes through the adaptor rather than tracing directly.
     */
    public void drawDevicePointLattice(DeviceType deviceType, float x, float y, int pressure, byte state, final boolean isA4) {
        this.drawDevicePointLattice(deviceType, x, y, pressure, state, isA4, false);
    }

    /**
     * Not traced; goes through the adaptor.
     */
    public void drawDevicePoint(DeviceType deviceType, int x, int y, int pressure, byte state, final boolean isA4) {
        this.drawDevicePoint(deviceType, x, y, pressure, state, isA4, false);
    }

    /**
     * Assumes a non-A4 page and no direct tracing.
     */
    public void drawDevicePoint(DeviceType deviceType, int x, int y, int pressure, byte state) {
        this.drawDevicePoint(deviceType, x, y, pressure, state, false);
    }

    /**
     * 板书命令
     *
     * @param cmd
     */
    public void command(int cmd) {
        // Only command 13 is handled: it clears mBitmap and invalidates. Any other value is
        // ignored.
        switch (cmd) {
            case 13://清空画布
               if (mCanvas != null) {
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    invalidate();
                }
                break;
        }
    }

    /**
     * 清除最后的值
     */
    private void clearLastValue() {
        mLastX.clear();
        mLastY.clear();
        mLastW.clear();
    }

    /**
     * 获取历史值
     *
     * @param value
     * @param keyIdentifier
     * @return
     */
    private float getLastValue(final HashMap<String, Float> value, final String keyIdentifier) {
        // An empty identifier or a missing key both return 0, which the drawing code treats as no
        // previous point.
        if ((!TextUtils.isEmpty(keyIdentifier)) && value.containsKey(keyIdentifier)) {
            return value.get(keyIdentifier);
        } else {
            return 0;
        }
    }

    /**
     * 设置历史值
     *
     * @param keyIdentifier
     * @param x
     * @param y
     * @param w
     */
    private void setLastValue(String keyIdentifier, float x, float y, float w) {
        // An empty identifier stores nothing, so such a device always reads back 0.
        if (!TextUtils.isEmpty(keyIdentifier)) {
            mLastX.put(keyIdentifier, x);
            mLastY.put(keyIdentifier, y);
            mLastW.put(keyIdentifier, w);
        }
    }

    /**
     * 重置更新区域
     */
    public void resetDirtyRect() {
        // Collapses the dirty rectangle to the origin with zero size.
        resetDirtyRect(mDirtyRect, 0, 0, 0);
    }

    private void resetDirtyRect(RectF rect, float x, float y, float w) {
        // The bounds are truncated to int and span w on each side of the point, so point (10.7,
        // 5.2) with w 3 gives left 7, right 13, top 2, bottom 8.
        rect.left = (int) ((x - w));
        rect.right = (int) ((x + w));
        rect.top = (int) ((y - w));
        rect.bottom = (int) ((y + w));
    }

    /**
     * 更新区域 扩展
     */
    private void expandDirtyRect(RectF rect, float x, float y, float w) {
        // Each side grows only when the new point's square reaches past it, with one extra pixel
        // of margin, so the rectangle never shrinks.
        float tmpPaintWidth = w;
        float dl = x - tmpPaintWidth;
        if (dl < rect.left) {
            rect.left = dl - 1;
        }
        float dr = x + tmpPaintWidth;
        if (dr > rect.right) {
            rect.right = dr + 1;
        }
        float dt = y - tmpPaintWidth;
        if (dt < rect.top) {
            rect.top = dt - 1;
        }
        float db = y + tmpPaintWidth;
        if (db > rect.bottom) {
            rect.bottom = db + 1;
        }
    }

    /**
     * 延后刷新笔尖状态
     *
     * @param x
     * @param y
     * @param show
     */
    private void postRefreshPenView(float x, float y, boolean show) {
        //非ui线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Stores the values in the shared runnable and posts it to the UI thread.
            mRefreshPenViewRunnable.x = x;
            mRefreshPenViewRunnable.y = y;
            mRefreshPenViewRunnable.show = show;
            post(mRefreshPenViewRunnable);
        } else {//ui线程
            refreshPenView(x, y, show);
        }
    }

    /**
     * 延后刷新橡皮状态
     */
    private void postRefreshRubberView(final float x, final float y, final boolean show, final float w) {
        // A fresh runnable per call, so each posted rubber update keeps its own values.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    refreshRubberView(x, y, show, w);
                }
            });
        } else {
            refreshRubberView(x, y, show, w);
        }
    }

    /**
     * 设置笔尖Icon
     */
    public void setPenIcon(int resId) {
        if (mPenView != null) {
            mPenView.setImageResource(resId);
        }
    }

    /**
     * 刷新笔尖状态
     *
     * @param x
     * @param y
     * @param show
     */
    private void refreshPenView(float x, float y, boolean show) {
        if (show) {//表示显示笔尖图标
            // The tag marks whether the icon is attached, so addView and removeView each run once
            // per show or hide.
            if (mPenView.getTag() == null) {
                mPenView.setTag(true);
                addView(mPenView);
            }

            //根据笔尖图片大小来判断
            float _x = mPenView.getX();
            // The tip is taken as 30 px below the icon's top, matching the offset used when the
            // icon is placed.
            float _y = mPenView.getY() + 30;//笔尖的位置，要根据实际去获取笔尖图片的偏移

            // Moves of 2 px or less are ignored so the icon does not jitter; a move from (100,130)
            // to (101,131) (about 1.4 px) leaves it in place.
            if (Math.sqrt(Math.pow((double) (_x - x), 2.0D) + Math.pow((double) (_y - y), 2.0D)) > 2) {
                mPenView.setX(x);
                mPenView.setY(y - 30);//笔尖的位置，要根据实际去获取笔尖图片的偏移
            }
        } else {//隐藏笔尖
            if (mPenView.getTag() != null) {
                removeView(mPenView);
                mPenView.setTag(null);
            }
        }
    }

    /**
     * 刷新橡皮状态
     *
     * @param x
     * @param y
     * @param show
     * @param w
     */
    private void refreshRubberView(float x, float y, boolean show, float w) {

        if (!isShowRubberPrompt) {
            return;
        }
        // The radius is set only when the outline is first attached, so a width change while it is
        // shown does not resize it.
        if (w > 0 && show) {//表示显示橡皮提示框
            if (mRubberView.getTag() == null) {
                mRubberView.setTag(true);
                mRubberView.setRadius(w / 2);//设置橡皮半径
                addView(mRubberView);
            }
            // Offsetting by half the width centres the outline on the point.
            mRubberView.setX(x - w / 2);
            mRubberView.setY(y - w / 2);//橡皮的坐标要根据橡皮图片的大小进行偏移
        } else {//不显示橡皮
            if (mRubberView.getTag() != null) {
                removeView(mRubberView);
                mRubberView.setTag(null);
            }
        }
    }

    private void beautifulTrails(TrailsEntity trailsEntity) {
        if (trailsEntity != null) {
            // A trail judged a line is redrawn from its data into mBitmap; otherwise the ink
            // already in mBitmapTmp is copied into mBitmap as drawn.
            if (this.isLine(trailsEntity)) {
                this.drawTrailsPoint(trailsEntity);
            } else {
                this.mCanvas.drawBitmap(this.mBitmapTmp, 0.0F, 0.0F, null);
            }

            // Either way the temporary layer is then cleared and the dirty area invalidated.
            this.drawCanvasAndClearTmp();
        }
    }

    /**
     * Replaces the trail's points in place with spline samples from PenDrawAdaptor and returns
     * true only when the spline is non-empty.
     */
    private boolean twoSmoothingTrails(TrailsEntity trailsEntity) {
        if (trailsEntity != null) {
            int size = trailsEntity.getTrails().size();
            // Seven points or more are required; shorter trails are left as they are.
            if (size > 6) {
                float[] xy = new float[size * 2];
                int index = 0;

                for (PointEntity point : trailsEntity.getTrails()) {
                    xy[index] = point.getX();
                    xy[index + 1] = point.getY();
                    index += 2;
                }

                float[] spline = PenDrawAdaptor.toSpline(xy);
                if (spline != null && spline.length > 0) {
                    // Ratio of spline coordinates to input coordinates, used to pick the sample
                    // that matches each input point.
                    float scale = (float) spline.length / (float) index;

                    for (int i = 0; i < size; ++i) {
                        // The index is rounded and forced even so it lands on an x coordinate.
                        // With 10 points and 60 spline values the scale is 3, so point 3 maps to
                        // index 18.
                        int new_i = (int) (i * 2 * scale + 0.5);
                        if (new_i % 2 != 0) {
                            ++new_i;
                        }

                        // The last point, or any index that would overrun, takes the final spline
                        // pair.
                        if (new_i >= spline.length - 2 || i == size - 1) {
                            new_i = spline.length - 2;
                        }

                        PointEntity pointEntity = trailsEntity.getTrails().get(i);
                        pointEntity.setX(spline[new_i]);
                        pointEntity.setY(spline[new_i + 1]);
                    }

                    return true;
                }
            }
        }

        return false;
    }

    private boolean isLine(TrailsEntity trailsEntity) {
        List<PointEntity> trails = trailsEntity.getTrails();
        // Trails under 100 points are never straightened. Every longer trail returns true, and the
        // tolerance test below only decides whether its points are snapped.
        if (trails.size() < 100) {
            return false;
        } else {
            // The first and last points define the line and stay fixed; only the points between
            // them are measured and moved.
            int point_size = trails.size() - 2;//去掉首尾点
            float x_start = trails.get(0).getX();
            float y_start = trails.get(0).getY();
            float x_end = trails.get(trails.size() - 1).getX();
            float y_end = trails.get(trails.size() - 1).getY();
            float dx = x_end - x_start;
            float dy = y_end - y_start;
            float absDx = Math.abs(dx);
            float absDy = Math.abs(dy);
            // Ratio of the shorter to the longer extent (0 is axis-aligned, 1 is diagonal); values
            // under 0.3 are raised by 0.3, so dx 100 and dy 10 give 0.4.
            double percentage = Math.min(absDx, absDy) / Math.max(absDx, absDy);
            if (percentage < 0.30000001192092896D) {
                percentage += 0.30000001192092896D;
            }

            float[] xy = new float[point_size * 2];
            float distSum = 0.0F;
            float width = 0.0F;

            for (int j = 1; j < trails.size() - 1; ++j) {
                float cx = trails.get(j).getX();
                float cy = trails.get(j).getY();
                double distY;
                double distX;
                //投影到首尾点连线上
                if (absDx >= absDy) {
                    // For mostly horizontal lines the point is projected vertically onto the line,
                    // and its distance is the y gap.
                    float proj = y_end - dy * (x_end - cx) / dx;
                    distY = Math.sqrt(Math.pow((double) (proj - cy), 2.0D));
                    distX = 1000.0D;
                    cy = proj;
                } else {
                    // For mostly vertical lines the projection is horizontal, and its distance is
                    // the x gap.
                    float proj = x_end - dx * (y_end - cy) / dy;
                    distX = Math.sqrt(Math.pow((double) (proj - cx), 2.0D));
                    distY = 1000.0D;
                    cx = proj;
                }

                int idx = (j - 1) * 2;
                xy[idx] = cx;
                xy[idx + 1] = cy;
                // Sums each interior point's distance from the line; xy holds the projected
                // positions in case the trail is snapped.
                distSum = (float) ((double) distSum + Math.min(distY, distX));
                width += trails.get(j).getWidth();
            }

            // Grows with the point count and is capped at 200 in the tolerance, which is reached
            // at 376 points.
            float lengthFactor = trails.size() / 1.88F;
            float avgW = width / (float) point_size;
            float avgDist = distSum / (float) point_size;
            // With 188 points (factor 100), average width 2 and ratio 0.4, the tolerance is (2 +
            // 4.3·2·0.5)·0.4 = 2.52.
            double tolerance = (avgW + 4.3F * avgW * ((lengthFactor > 200.0F ? 200.0F : lengthFactor) / 200.0F)) * percentage;
            // Only when the average distance is within tolerance are the interior points replaced
            // by their projections onto the line.
            if (avgDist <= tolerance) {
                for (int k = 1; k < trails.size() - 1; ++k) {
                    PointEntity point = trails.get(k);
                    int idx = (k - 1) * 2;
                    point.setX(xy[idx]);
                    point.setY(xy[idx + 1]);
                }
            }

            CLog.d("isLine curr:" + avgDist + ",size:" + tolerance + ",scale:" + percentage);
            return true;
        }
    }



}
