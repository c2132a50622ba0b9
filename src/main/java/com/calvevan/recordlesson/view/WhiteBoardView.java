/*
 * A FrameLayout that hosts a whiteboard: an inner RelativeLayout frame stacks a background
 * ImageView, a photo layer and a pen drawing layer, and is sized and offset from a FrameSizeUtil
 * computed from the host's device type, orientation and scale type. The hosting Context must
 * implement WhiteBoardInterface, which supplies settings and receives progress and errors through
 * onEvent. Strokes and photos are stored by a TrailsManageModule for one note, split into blocks
 * (pages), with mTrailBlock as the current block; navigation methods switch the block and reload
 * its trails. Loading runs on AsyncTasks guarded by isTrailsLoading: while it is set most block
 * operations return early, and single-entity loads wait in mTrailsQueue until loadTrailsComplete
 * drains them. The expected order is construction (initViews), setDaoSession and setDataSaveDir,
 * initDrawArea once the view has a size, then initTrailsManage or beginBlock before block
 * navigation.
 */
package com.calvevan.recordlesson.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.entity.note.BlockEntity;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.entity.note.PhotoEntity;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.utils.BitmapUtil;
import cn.renrador.utils.FileUtils;
import cn.renrador.utils.StringUtil;
import cn.renrador.utils.UriDecoder;
import cn.renrador.utils.log.CLog;
import cn.renrador.utils.screen.ViewToImageUtil;
import cn.renrador.views.R;
import cn.renrador.views.module.TrailsManageModule;
import cn.renrador.views.utils.FrameSizeUtil;
import cn.renrador.views.view.IWhiteBoardView;
import cn.renrador.views.widget.PhotographView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 白板基础View
 */
public class WhiteBoardView extends FrameLayout implements IWhiteBoardView {
    /**
     * Key of the current block. It is set by initTrailsManage, by the navigation methods and by
     * toBlockSelf; it decides which loaded trails get drawn and which block receives new photos
     * and strokes.
     */
    public String mTrailBlock;
    /**
     * When true, the next initBlockInfo skips the page-info callback once and resets the flag.
     */
    public boolean isPage;
    //日志TAG
    public static final String TAG = WhiteBoardView.class.getSimpleName();

    /**
     * Request codes passed to ActivityCompat.requestPermissions; saveSnapshot uses 16 for storage
     * and photographStart uses 17 for the camera, and the host Activity receives them in its
     * permission result.
     */
    public static final int REQUEST_PERMISSION_SNAPSHOT = 16;
    public static final int REQUEST_PERMISSION_CAMERA = 17;
    public static final int REQUEST_PERMISSION_BLE = 18;

    /**
     * The movable drawing area. Its children are added bottom to top in initViews (background,
     * photos, pen layer), so pen strokes appear above photos; its size and offset come from
     * mDrawAreaObject.
     */
    private RelativeLayout mFrame;
    protected ImageView mBGImageView;
    public PhotosView mPhotoFrame;
    public PenDrawView mPenDrawView;
    /**
     * Passed to initWindowSize; a change through setBoardScaleType makes the cached geometry
     * stale, so initDrawArea recomputes it.
     */
    private ImageView.ScaleType mBoardScaleType = ImageView.ScaleType.CENTER_CROP;
    //是否开启滑动平滑设置
    protected boolean mIsTouchSmooth = true;
    /**
     * Gates device-point drawing and photo insertion; isWrite() additionally reports false while a
     * photo is being edited.
     */
    protected boolean mIsWrite = true;
    //是否触摸书写
    protected boolean mIsTouchWrite;
    //图片编辑图片的index
    private int mEditPhotoIndex = -1;
    //真实时间显示
    private SimpleDateFormat mTimeShowFormat;
    /**
     * Set to the construction time in initViews; getRecordTime returns its milliseconds.
     */
    protected Date mTimeShowDate;
    /**
     * True once initDrawArea has computed the window geometry; initPenDrawView and beginBlock do
     * nothing until then.
     */
    protected boolean mIsDrawAreaComplete;

    //数据保存目录
    private String mDataSaveDir;
    /**
     * Directory for saveSnapshot(); when null, the external SD card root is used instead.
     */
    protected String mSaveSnapshotDir;
    /**
     * True while a camera preview view is attached by photographStart.
     */
    protected boolean mIsPhotograph;

    /**
     * Holds this view's size (frame), the drawing window's size and offset inside it, and the
     * scale between stored coordinates and window pixels.
     */
    private FrameSizeUtil mDrawAreaObject = new FrameSizeUtil();
    /**
     * Handed to TrailsManageModule when the module is first created, so it must be set before
     * initTrailsManage.
     */
    private DaoSession mDaoSession;
    /**
     * Set when a navigation or insert call creates a block; getIsBlockUpdate reads and clears it.
     */
    protected boolean isBlockUpdate;
    /**
     * First-in first-out list of single trails that arrived while a load was running.
     */
    protected List<TrailsEntity> mTrailsQueue = new ArrayList<>();
    public TrailsManageModule mTrailsManageModule;
    /**
     * Set by loadTrailsStart and cleared by loadTrailsComplete or by a load task's cancellation.
     */
    protected boolean isTrailsLoading;
    protected int boardBgColor = Color.TRANSPARENT;
    private PhotographView mPhotographView;
    /**
     * The hosting Context cast to the callback interface; initViews throws a RuntimeException if
     * the Context does not implement it.
     */
    protected WhiteBoardInterface mWhiteBoardInterface;
    /**
     * Passed to the module's setLoadFristblocks on every initTrailsManage; setLoadingFristBlocks
     * only accepts values up to 3.
     */
    protected int loadNum = 0;
    /**
     * When true, photo trails met during a background load are skipped rather than published to
     * the UI thread.
     */
    private boolean mLoadIgnorePhoto;


    /**
     * Every constructor calls initViews, so the Context must already implement WhiteBoardInterface
     * when the view is created.
     */
    public WhiteBoardView(Context context) {
        super(context);
        initViews();
    }

    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WhiteBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Releases the trails module, the pen view and the photo views. Afterwards mPenDrawView is
     * null, so a load task that finishes later skips its completion step in onPostExecute.
     */
    public void dispose() {
        CLog.d("dispose");
        mTimeShowDate = null;
        mIsDrawAreaComplete = false;
        if (mTrailsManageModule != null) {
            mTrailsManageModule.dispose();
            mTrailsManageModule = null;
        }
        if (mPenDrawView != null) {
            mPenDrawView.shutdown();
            mPenDrawView = null;
        }
        disposePhotoViews();
    }

    private void disposePhotoViews() {
        if (mPhotoFrame != null)
            mPhotoFrame.disposePhotos();
    }


    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        CLog.d("onSizeChanged w:" + w + ",h:" + h);
    }

    // Touch移动白板
    private float mDownLastX = 0;
    /**
     * Coordinates of the previous touch event, updated after every event, so each move is applied
     * as a delta from the last event rather than from the down point.
     */
    private float mDownLastY = 0;

    /**
     * When finger writing is off, a finger drag pans mFrame directly and the release animates it
     * back inside its allowed range. It returns false for every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchWrite()) {// 如果此时允许手指书写，则不会进行移动板子的有关操作
            float x = event.getX();
            float y = event.getY();
            // New position is the frame's current position plus the movement since the last event,
            // rounded by adding 0.5 and truncating. Example: frame Y -40, last y 300, new y 310
            // gives (int)(-29.5) = -29.
            int framY = (int) (mFrame.getY() + (y - mDownLastY) + 0.5);
            int framX = (int) (mFrame.getX() + (x - mDownLastX) + 0.5);
            // Twice the window offset; if windowTop centers the window in the frame, this equals
            // frame height minus window height, the position that lines up the window's far edge
            // with the frame's far edge.
            int limitY = mDrawAreaObject.windowTop * 2;
            int limitX = mDrawAreaObject.windowLeft * 2;
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Stops a snap-back animation still running from the previous release so it
                    // does not fight the new drag.
                    mFrame.clearAnimation();
                    break;
                case MotionEvent.ACTION_MOVE:// 滑动
                    // During the drag the frame follows the finger without clamping; limits apply
                    // only on release.
                    mFrame.setY(framY);
                    mFrame.setX(framX);
                    break;
                case MotionEvent.ACTION_UP:
                    // 设置上下边界
                    if (mDrawAreaObject.windowTop < 0) {
                        // A negative offset (window larger than the frame) clamps Y into [limitY,
                        // 0]; a positive one clamps into [0, limitY]; zero pins it to 0. Example:
                        // windowTop -60 gives limitY -120, so a release at -150 settles at -120
                        // and one at 20 settles at 0.
                        framY = Math.max(framY, limitY);
                        framY = Math.min(framY, 0);
                    } else if (mDrawAreaObject.windowTop > 0) {
                        framY = Math.min(framY, limitY);
                        framY = Math.max(framY, 0);
                    } else {
                        framY = 0;
                    }
                    // 设置左右边界
                    if (mDrawAreaObject.windowLeft < 0) {
                        // The same clamping applied horizontally with windowLeft and limitX.
                        framX = Math.max(framX, limitX);
                        framX = Math.min(framX, 0);
                    } else if (mDrawAreaObject.windowLeft > 0) {
                        framX = Math.min(framX, limitX);
                        framX = Math.max(framX, 0);
                    } else {
                        framX = 0;
                    }
                    // Animates to the clamped position over 200 ms with deceleration.
                    mFrame.animate().setDuration(200).setInterpolator(new DecelerateInterpolator()).y(framY).x(framX);
                    break;
            }
            mDownLastX = x;
            mDownLastY = y;
        }
        return false;
    }

    @Override
    public boolean isWrite() {
        // Returns false whenever a photo is in edit mode, regardless of mIsWrite.
        return getIsPhotoEdit() ? false : mIsWrite;
    }

    @Override
    public boolean isTouchWrite() {
        return mIsTouchWrite;
    }

    @Override
    public boolean isTouchSmooth() {
        return mIsTouchSmooth;
    }

    @Override
    public String getTrailBlock() {
        return mTrailBlock;
    }

    @Override
    public List<String> getBlockList() {
        // Null when no note is open, because the module only exists while a note key is set.
        if (mTrailsManageModule != null)
            return mTrailsManageModule.getBlockList();
        return null;
    }

    /**
     * 获取画板属性对象
     */
    public FrameSizeUtil getFrameSizeObject() {
        // Returns the live geometry object, not a copy; changes made by the caller affect this
        // view.
        return mDrawAreaObject;
    }

    /**
     * Route points (pen down) are appended to the stroke in progress for mTrailBlock and return
     * null; a non-route point ends the stroke and returns the finished entity from endTrails. A
     * null point returns null. A trails module must exist.
     */
    public TrailsEntity devicePointToTrails(DevicePoint devicePoint, int color, float width, float pressure, int duration) {
        TrailsEntity result;
        if (devicePoint != null) {
            if (devicePoint.isRoute()) {
                mTrailsManageModule.putTrail(devicePoint, mTrailBlock, color, width, pressure, duration);
                result = null;
            } else {
                result = mTrailsManageModule.endTrails();
            }
        } else {
            result = null;
        }
        return result;
    }

    public void saveTrailsEntity(TrailsEntity trailsEntity) {
        // Stores the entity only when a module exists, but ON_TRAILS is reported to the host in
        // every case.
        if (mTrailsManageModule != null) mTrailsManageModule.putTrails(trailsEntity);
        mWhiteBoardInterface.onEvent(BoardEvent.ON_TRAILS, trailsEntity);
    }

    /**
     * One shared runnable. Each call overwrites its fields, so a run posted from a background
     * thread reads whatever values were written last before it executes.
     */
    private ReportPenRouteStatus mReportPenRouteStatusRunnable = new ReportPenRouteStatus();

    @Override
    public void reportPenRouteStatus(boolean isRoute, float x, float y) {
        // Ignored during loads so that redrawing stored trails does not produce PEN_DOWN or PEN_UP
        // events.
        if (isTrailsLoading) return;
        mReportPenRouteStatusRunnable.isRoute = isRoute;
        mReportPenRouteStatusRunnable.x = x;
        mReportPenRouteStatusRunnable.y = y;
        // Off the main thread the report is posted to the UI thread; on it, the report runs
        // immediately, because the host callback and the frame panning touch views.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(mReportPenRouteStatusRunnable);
        } else {
            mReportPenRouteStatusRunnable.run();
        }
    }

    @Override
    public void reportPhotoChange() {
        if (isTrailsLoading) return;
        // Reuses the pen report with isRoute true at (0, 0): the host sees PEN_DOWN, but run()
        // pans only for positive coordinates, so the board does not move.
        mReportPenRouteStatusRunnable.isRoute = true;
        mReportPenRouteStatusRunnable.x = 0;
        mReportPenRouteStatusRunnable.y = 0;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(mReportPenRouteStatusRunnable);
        } else {
            mReportPenRouteStatusRunnable.run();
        }
    }

    /**
     * 初始化容器的View对象
     */
    protected void initViews() {
        // The cast below depends on this check; a Context without the interface cannot host the
        // board.
        if (!(getContext() instanceof WhiteBoardInterface))
            throw new RuntimeException(getContext().toString()
                    + " must implement CanvasManageInterface");
        mWhiteBoardInterface = (WhiteBoardInterface) getContext();
        if (mWhiteBoardInterface == null) return;
        // When the board is unrestricted, or a horizontal board is shown in a non-landscape
        // configuration, the host is asked through ERROR_SCENE_TYPE; a true return aborts setup
        // with mFrame still null, and initDrawArea later calls initViews again when it finds
        // mFrame null.
        if (mWhiteBoardInterface.getUnlimitHorizontal()
                || (mWhiteBoardInterface.getIsHorizontal() && getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)) {
            // 由回调决定是否中止初始化
            if (mWhiteBoardInterface.onEvent(BoardEvent.ERROR_SCENE_TYPE, getTag())) return;
        }
        mTimeShowDate = new Date();
        // Uses the GMT zone so that a millisecond count formats as elapsed hours, minutes and
        // seconds without a local offset.
        mTimeShowFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        mTimeShowFormat.setTimeZone(TimeZone.getTimeZone("GMT0"));
        CLog.d("initCanvasInfo");
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each child is created only if missing, so a second call reuses the existing views.
        if (mFrame == null) {
            mFrame = new RelativeLayout(getContext());
        }
        if (mBGImageView == null) {
            mBGImageView = new ImageView(getContext());
        }
        if (mPhotoFrame == null) {
            mPhotoFrame = new PhotosView(getContext());
        }
        if (mPenDrawView == null) {
            mPenDrawView = new PenDrawView(getContext(),this,mWhiteBoardInterface);
        }

        mBGImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPhotoFrame.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPenDrawView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Removing the children before re-adding them keeps addView from failing on views that
        // already have a parent when this runs again.
        mFrame.removeAllViews();
        mFrame.addView(mBGImageView);
        mFrame.addView(mPhotoFrame);
        mFrame.addView(mPenDrawView);
        addView(mFrame);
        // Starts as WRAP_CONTENT; initPenDrawView replaces it with the computed window size.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFrame.setLayoutParams(params);
    }

    public void initDrawArea() {
        // Recomputes or confirms the geometry without loading any trails afterwards.
        initDrawArea(null);
    }

    /**
     * 初始化绘图区域
     */
    public void initDrawArea(final List<TrailsEntity> trailsList) {
        // Computes the drawing window from the host's settings and this view's size, prepares the
        // pen bitmap, and then loads the given trails, if any. It can reschedule itself until the
        // view is measured.
        CLog.d("initDrawArea");
        // When device type, orientation and scale type all match the cached geometry, completion
        // is reported without recomputing; a size change alone does not trigger a new layout.
        if (mWhiteBoardInterface.getDeviceType() == mDrawAreaObject.getDeviceType() &&
                mWhiteBoardInterface.getIsHorizontal() == mDrawAreaObject.getIsHorizontal() && mBoardScaleType == mDrawAreaObject.getScaleType()) {
            mWhiteBoardInterface.onEvent(BoardEvent.BOARD_AREA_COMPLETE, getTag());
            return;
        }
        // Retries every 100 ms until the view has a positive size and, unless the host allows any
        // orientation, its aspect matches the board: wider than tall for horizontal, taller than
        // wide for vertical. Example: a horizontal board in a 1080x1920 view keeps retrying.
        if ((getWidth() <= 0) || (getHeight() <= 0) || ((mWhiteBoardInterface.getIsHorizontal()) ? getWidth() <= getHeight() : getHeight() <= getWidth()) && !mWhiteBoardInterface.getUnlimitHorizontal()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    initDrawArea(trailsList);
                }
            }, 100);
            return;
        }

        // mFrame is still null when initViews was aborted by the host.
        if (mFrame == null) {
            initViews();
        }
        // The settings and frame size are recorded before initWindowSize so the window size,
        // offset and scale are derived from them.
        mDrawAreaObject.setDeviceType(mWhiteBoardInterface.getDeviceType());
        mDrawAreaObject.setIsHorizontal(mWhiteBoardInterface.getIsHorizontal());
        mDrawAreaObject.frameHeight = getHeight();
        mDrawAreaObject.frameWidth = getWidth();
        mDrawAreaObject.initWindowSize(mBoardScaleType);
        mIsDrawAreaComplete = true;

        CLog.d("deviceType:" + mDrawAreaObject.getDeviceType());
        CLog.d("isHorizontal:" + mDrawAreaObject.getIsHorizontal());
        CLog.d("sceneWidth:" + mDrawAreaObject.getSceneWidth() + ",sceneHeight:" + mDrawAreaObject.getSceneHeight());
        CLog.d("frameWidth:" + mDrawAreaObject.frameWidth + ",frameHeight:" + mDrawAreaObject.frameHeight);
        CLog.d("windowWidth:" + mDrawAreaObject.windowWidth + ",windowHeight:" + mDrawAreaObject.windowHeight);
        CLog.d("windowLeft:" + mDrawAreaObject.windowLeft + ",windowTop:" + mDrawAreaObject.windowTop);
        CLog.d("windowScale:" + mDrawAreaObject.getWindowScale());
        // After a successful pen view setup the old module is discarded, so the next
        // initTrailsManage builds one configured with the new device type and orientation.
        if (initPenDrawView()) {
            if (mTrailsManageModule != null) {
                mTrailsManageModule.dispose();
                mTrailsManageModule = null;
            }
            mWhiteBoardInterface.onEvent(BoardEvent.BOARD_AREA_COMPLETE, getTag());
            if (trailsList != null) loadTrails(trailsList);
        } else {
            // The geometry stays marked complete even though the pen view failed.
            mWhiteBoardInterface.onEvent(BoardEvent.ERROR_BOARD_AREA, getTag());
            return;
        }
    }

    /**
     * Runs only after initDrawArea. The frame is resized, repositioned and given a new pen bitmap
     * only when the window size differs from its current layout; otherwise completion is reported
     * without changes.
     */
    public boolean initPenDrawView() {
        if (mIsDrawAreaComplete) {
            FrameLayout.LayoutParams layoutParams;
            layoutParams = (LayoutParams) mFrame.getLayoutParams();

            if (layoutParams.width != mDrawAreaObject.windowWidth || layoutParams.height != mDrawAreaObject.windowHeight) {
                layoutParams.width = mDrawAreaObject.windowWidth;
                layoutParams.height = mDrawAreaObject.windowHeight;
                mFrame.setLayoutParams(layoutParams);
                mFrame.setX(mDrawAreaObject.windowLeft);
                mFrame.setY(mDrawAreaObject.windowTop);
                // The pen view is disposed and its bitmap re-created at the new window size; a
                // failed allocation reports ERROR_BOARD_PEN_VIEW and returns false.
                mPenDrawView.dispose();
                if (!mPenDrawView.initBitmap(mDrawAreaObject.windowWidth, mDrawAreaObject.windowHeight)) {
                    mWhiteBoardInterface.onEvent(BoardEvent.ERROR_BOARD_PEN_VIEW, getTag());
                    return false;
                }
            }
            mWhiteBoardInterface.onEvent(BoardEvent.BOARD_PEN_VIEW_COMPLETE, getTag());
            return true;
        }
        return false;
    }

    /**
     * Auto-pans the frame so that a pen point stays about 100 px from the visible edge. It only
     * acts on an axis whose window is larger than the view (negative offset), and keeps the frame
     * within [2 x offset, 0].
     */
    private void moveBoardFrame(float x, float y) {

        // With a centered window, twice the offset is the fully scrolled position on that axis.
        int maxY = mDrawAreaObject.windowTop * 2;// 按照两倍方格进行算
        int minX = mDrawAreaObject.windowLeft * 2;
        if (mDrawAreaObject.windowTop < 0) {
            float winY = mFrame.getY();
            // Upper edge. Example: windowTop -200 gives maxY -400; with the frame at Y -300 and
            // the pen at y 250, 150 < 300, so the frame moves to -150 and the pen shows 100 px
            // from the top.
            if (winY < 0 && (y - 100 < Math.abs(winY))) {// 到达上边界
                int setYY = (int) (-(y - 100));
                if (setYY < maxY) {// 限定最大范围
                    setYY = maxY;
                } else if (setYY > 0) {
                    setYY = 0;
                }
                mFrame.setY(setYY);
            } else if (winY > maxY) {// 到达下边界
                // Lower edge. Example: window height 1400, maxY -400, frame at -300: the threshold
                // is 1400 - 100 = 1300; a pen at y 1250 gives 1350 > 1300, setYY = -50, and the
                // frame moves to -400 + 50 = -350, which leaves the pen 100 px above the bottom of
                // a 1000 px view.
                if ((y + 100) > mDrawAreaObject.windowHeight - Math.abs((maxY) - winY)) {
                    int setYY = (int) ((y + 100) - mDrawAreaObject.windowHeight);
                    if (setYY < maxY) {// 限定最大范围
                        setYY = maxY;
                    } else if (setYY > 0) {
                        setYY = 0;
                    }
                    mFrame.setY(maxY - setYY);
                }
            }
        }
        // The same left and right edge logic, using windowLeft and window width.
        if (mDrawAreaObject.windowLeft < 0) {
            float winX = mFrame.getX();
            if (winX < 0 && (x - 100 < Math.abs(winX))) {// 到达左边界
                int setXX = (int) (-(x - 100));
                if (setXX < minX) {// 限定最大范围
                    setXX = minX;
                } else if (setXX > 0) {
                    setXX = 0;
                }
                mFrame.setX(setXX);
            } else if (winX > minX) {// 到达右边界
                if ((x + 100) > mDrawAreaObject.windowWidth - Math.abs((minX - winX))) {
                    int setXX = (int) ((x + 100) - mDrawAreaObject.windowWidth);
                    if (setXX < minX) {// 限定最大范围
                        setXX = minX;
                    } else if (setXX > 0) {
                        setXX = 0;
                    }
                    mFrame.setX(minX - setXX);

                }
            }
        }

    }

    /**
     * 初始化
     *
     * @param blockArray 等记录的分页数组
     */
    public void initTrailsManage(String[] blockArray, String block) {
        // Opens the host's current note in the trails module and selects its current block. With
        // no note key, the module is dropped and mTrailBlock is left unchanged.
        String noteId = mWhiteBoardInterface.getNoteKey();
        if (StringUtil.isEmpty(noteId)) {
            if (mTrailsManageModule != null) {
                mTrailsManageModule.dispose();
                mTrailsManageModule = null;
            }
        } else {
            CLog.d("initTrailsManage " + noteId);
            if (mTrailsManageModule == null) {
                // The module is created once and reused; every call reconfigures it for the note
                // returned by the host.
                mTrailsManageModule = new TrailsManageModule(getContext(), mDaoSession);
            }
            mTrailsManageModule.setLoadFristblocks(loadNum);//可以设置要加载前几个blcok
            // Configures title, orientation, device type and user, opens the note, initialises its
            // blocks from blockArray (null on refresh) and enables asynchronous saving.
            mTrailsManageModule.setTitle(mWhiteBoardInterface.getNewNoteName())
                    .setIsHorizontal(mDrawAreaObject.getIsHorizontal())
                    .setDeviceType(mDrawAreaObject.getDeviceType())
                    .setUserId(mWhiteBoardInterface.getCurrUserId())
                    .setup(noteId).initBlock(blockArray)
                    .asyncSave(true);//激活异步保存
            // Mismatches in device type or orientation are reported to the host but do not stop
            // the setup.
            if (!mTrailsManageModule.checkNoteDeviceType()) {
                mWhiteBoardInterface.onEvent(BoardEvent.ERROR_DEVICE_TYPE, getTag());
            }
            if (!mTrailsManageModule.checkNoteDirection()) {
                mWhiteBoardInterface.onEvent(BoardEvent.ERROR_SCENE_TYPE, getTag());
            }

            // Without an explicit block, the note's last block becomes current.
            if (TextUtils.isEmpty(block)) {
                mTrailBlock = mTrailsManageModule.getLastBlock();//获取最后的页码
            } else {
                mTrailBlock = block;
            }
            CLog.d("mTrailBlock:" + mTrailBlock);
        }

    }

    /**
     * 设置DAO会话层
     */
    public void setDaoSession(DaoSession daoSession) {
        // Must be called before the first initTrailsManage, because the session is only read when
        // the module is created.
        this.mDaoSession = daoSession;
    }

    /**
     * Recomputes the geometry immediately only if it already exists; otherwise the next
     * initDrawArea uses the new type.
     */
    public void setBoardScaleType(ImageView.ScaleType boardScaleType) {
        if (boardScaleType != mBoardScaleType) {
            mBoardScaleType = boardScaleType;
            if (mIsDrawAreaComplete) {
                initDrawArea();
            }
        }
    }

    /**
     * Colours the frame itself and its drawing cache; setBgColorSelf colours the background
     * ImageView instead. Ignored before initViews has built the frame.
     */
    public void setBoardBackgroundColor(@ColorInt int color) {
        if (mFrame != null) {
            mFrame.setDrawingCacheBackgroundColor(color);
            mFrame.setBackgroundColor(color);
            this.boardBgColor = color;
        }
    }

    public void setBoardBackgroundResource(@DrawableRes int resId) {
        if (mFrame != null) {
            mFrame.setBackgroundResource(resId);
        }
    }

    public void setLoadIgnorePhoto(boolean mLoadIgnorePhoto) {
        this.mLoadIgnorePhoto = mLoadIgnorePhoto;
    }

    /**
     * 获取真实绘图区域显示内容的View
     */
    public View getDrawAreaView() {
        return mFrame;
    }

    public int getDrawAreaWidth() {
        return mDrawAreaObject.windowWidth;
    }

    public int getDrawAreaHeight() {
        return mDrawAreaObject.windowHeight;
    }

    public boolean getIsTrailsLoading() {
        return isTrailsLoading;
    }

    public boolean getIsBlockUpdate() {
        // Read-and-clear: a second call returns false until another block is created.
        boolean result = isBlockUpdate;
        isBlockUpdate = false;
        return result;
    }

    public void setIsBlockUpdate(boolean isBlockUpdate) {
        this.isBlockUpdate = isBlockUpdate;
    }

    public boolean getIsPhotoEdit() {
        return (mEditPhotoIndex >= 0);
    }

    public boolean getIsDrawAreaComplete() {
        return mIsDrawAreaComplete;
    }

    public boolean getIsPhotograph() {
        return mIsPhotograph;
    }

    public int getPhotoCount() {
        // Counts the children of the photo layer, which are the photos shown on the current block.
        return mPhotoFrame.getChildCount();
    }

    public String getNoteKey() {
        if (mTrailsManageModule != null)
            return mTrailsManageModule.getNoteKey();
        return null;
    }

    public String getNoteTitle() {
        NoteEntity noteEntity = getNoteEntity();
        if (noteEntity != null)
            return noteEntity.getTitle();
        return null;
    }

    public int pageNumber() {
        // Requires a trails module.
        return mTrailsManageModule.getPageFromDB(mTrailBlock);
    }

    public HashMap<Integer, String> getBlockKeyPageHash() {
        return mTrailsManageModule.getBlockAndPageHm();
    }

    public HashMap<String, Integer> getPagerNumberBlockKey(String pager) {
        return mTrailsManageModule.getPagerKeyBlockKeyValue(pager);
    }

    public NoteEntity getNoteEntity() {
        if (mTrailsManageModule != null)
            return mTrailsManageModule.getNoteEntity();
        return null;
    }

    public int getBlockCount() {
        if (mTrailsManageModule != null)
            return mTrailsManageModule.getBlockCount();
        return 0;
    }

    public int getBlockIndex() {
        // -1 means no open note or no current block.
        if (mTrailsManageModule != null && !TextUtils.isEmpty(mTrailBlock))
            return mTrailsManageModule.getBlockIndex(mTrailBlock);
        return -1;
    }

    public void updatePager(BlockEntity blockEntity) {
        mTrailsManageModule.updateBlockPage(blockEntity);

    }

    public String getNextBlock(String blockKey) {
        if (mTrailsManageModule != null)
            return mTrailsManageModule.getNextBlock(blockKey);
        return null;
    }

    public String getNextBlockAndCreate(String blockKey) {
        // When blockKey has no following block, one is appended after it with time 0, and
        // isBlockUpdate records whether a key came back.
        String result = getNextBlock(blockKey);
        if (TextUtils.isEmpty(result) && mTrailsManageModule != null) {
            result = mTrailsManageModule.appendBlock(blockKey, 0l);
            isBlockUpdate = !TextUtils.isEmpty(result);
        }
        return result;
    }

    public String appendBlocks(int num) {
        // Only counts up to 3 are accepted; the returned key becomes the current block. Larger
        // counts return null and leave the current block as it was.
        if (num <= 3) {
            mTrailBlock = mTrailsManageModule.appendBlocks(num);
            return mTrailBlock;
        }
        return null;
    }

    public String getFrontBlock(String blockKey) {
        if (mTrailsManageModule != null)
            return mTrailsManageModule.getFrontBlock(blockKey);
        return null;
    }

    public String getFrontBlockAndCreate(String blockKey) {
        // When blockKey has no preceding block, one is inserted before it, and isBlockUpdate
        // records whether a key came back.
        String result = getFrontBlock(blockKey);
        if (TextUtils.isEmpty(result) && mTrailsManageModule != null) {
            result = mTrailsManageModule.insertBlock(blockKey);
            isBlockUpdate = !TextUtils.isEmpty(result);
        }
        return result;
    }


    public void setIsTouchWrite(boolean mIsTouchWrite) {
        this.mIsTouchWrite = mIsTouchWrite;
    }

    public void setIsTouchSmooth(boolean mIsTouchSmooth) {
        this.mIsTouchSmooth = mIsTouchSmooth;
    }

    public void setDataSaveDir(String mDataSaveDir) {
        this.mDataSaveDir = mDataSaveDir;
    }

    public String getNoteDataSaveDir() {
        // Uses the per-note subdirectory when it exists and falls back to the base directory
        // otherwise. Example: base "a/" and note "k" give "a/k/" if that directory exists. The
        // base is concatenated directly, so it must end with a separator.
        String result = mDataSaveDir + mWhiteBoardInterface.getNoteKey() + File.separator;
        if (!FileUtils.isDirectory(result)) {
            return mDataSaveDir;
        }
        return result;
    }

    public void setTopInfoVisibility(int visibility) {
        // Forwards a null message with this view's tag to the host's onMessage.
        mWhiteBoardInterface.onMessage(null, getTag());

    }


    public void setTopInfo(String pInfoString) {
        // A false return from the host is followed by a null message through setTopInfoVisibility.
        if (!mWhiteBoardInterface.onMessage(pInfoString, getTag()))
            setTopInfoVisibility(VISIBLE);
    }

    public void setTopRecordTime() {
        setTopInfoVisibility(VISIBLE);
    }

    /**
     * 获取录制时间 则计时器的毫秒
     */
    public long getRecordTime() {
        // Milliseconds of the moment initViews ran.
        return mTimeShowDate.getTime();
    }


    public void setSaveSnapshotDir(String mSaveSnapshotDir) {
        this.mSaveSnapshotDir = mSaveSnapshotDir;
    }

    /**
     * 截图保存
     */
    private void saveSnapshot(String filePath, SaveBitmapCallback callback) {
        // 进行读写SD卡的权限申请
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //权限还没有授予，需要在这里写申请权限的代码
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(getContext(), R.string.renrador_permission_request,
                        Toast.LENGTH_SHORT).show();

            }
            // The permission request is asynchronous, so the capture below is attempted at once
            // whatever the user later decides. The Context must be an Activity for these casts.
            ActivityCompat.requestPermissions((Activity) getContext(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_SNAPSHOT);
        }

        try {

            // An empty path skips the capture entirely.
            if (!TextUtils.isEmpty(filePath)) {
                View view = getDrawAreaView();
                CLog.startTimer("test");
                // The frame is captured only when it has been laid out at exactly the window size
                // and that size is positive; otherwise nothing is written and the callback is not
                // called.
                if (view.getWidth() == getDrawAreaWidth() && view.getHeight() == getDrawAreaHeight()
                        && getDrawAreaWidth() > 0 && getDrawAreaHeight() > 0) {
                    // RGB_565 has no alpha channel, so transparent areas of the frame come out
                    // opaque.
                    Bitmap bitmap = Bitmap.createBitmap(getDrawAreaWidth(), getDrawAreaHeight(), Bitmap.Config.RGB_565);
                    view.draw(new Canvas(bitmap));
                    // The callback runs only after a successful write; exceptions are printed and
                    // not passed on.
                    if (FileUtils.saveBitmap(bitmap, filePath)) {
                        callback.saveSucc(filePath);
                    }
                }
                CLog.endTimerP("test", "test");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createBitmap() {
        // Renders the frame's view tree at the window size through ViewToImageUtil and logs the
        // resulting path.
        ViewToImageUtil viewToImageUtil = new ViewToImageUtil();
        viewToImageUtil.generateImage((ViewGroup) getDrawAreaView(), getDrawAreaWidth(), getDrawAreaHeight(), new ViewToImageUtil.OnImageSavedCallback() {
            @Override
            public void onFinishCallback(String path) {
                CLog.d(path);
            }
        });

    }

    /**
     * 截图保存
     */
    public String saveSnapshot() {
        // The file is named by FileUtils.getDateFormatName plus ".jpg" inside the snapshot
        // directory, or the SD card root when none is set. The path is returned whether or not the
        // write succeeded.
        String path = mSaveSnapshotDir;
        if (path == null) {
            path = FileUtils.getExternalSdCardPath() + "/";
        }
        path += FileUtils.getDateFormatName() + ".jpg";
        saveSnapshot(path, new SaveBitmapCallback() {
            @Override
            public void saveSucc(String path) {

            }
        });
        return path;
    }

    public void saveBlockSnapshot(SaveBitmapCallback callback) {
        saveBlockSnapshot(false, callback);

    }

    public void saveBlockSnapshot(boolean isCollect, SaveBitmapCallback callback) {
        // Needs an open note, a data directory and a note key. With isCollect a copy named
        // temp.jpg is written first, so the callback may run twice; the main file is named after
        // the current block key.
        if (mTrailsManageModule != null) {
            if (!TextUtils.isEmpty(mDataSaveDir) && !TextUtils.isEmpty(mWhiteBoardInterface.getNoteKey())) {
                if (isCollect)
                    saveSnapshot(getNoteDataSaveDir() + "temp.jpg", callback);
                saveSnapshot(getNoteDataSaveDir() + mTrailBlock + ".jpg", callback);
            }
        }
    }

    public void startPhotoEdit(boolean editPhoto) {

        // Only a real change of state does anything. Entering edit selects the last, topmost
        // photo; with no photos the index stays -1, so edit mode is not entered. Example: three
        // photos give index 2.
        if (getIsPhotoEdit() != editPhoto) {
            int photoEditIndex = -1;
            if (editPhoto) {
                photoEditIndex = mPhotoFrame.getChildCount() - 1;
            }
            setPhotoEditState(photoEditIndex);
            // Leaving edit mode reports a photo change so the host learns that the photo layout
            // may have moved.
            if (!editPhoto) {
                reportPhotoChange();
            }
            mWhiteBoardInterface.onEvent(BoardEvent.ON_IMAGE_EDIT, getTag());
        }

    }


    public void setPhotoScaleType(ImageView.ScaleType scaleType) {
        // Every child of the photo layer must be a PhotoView for this cast to hold.
        if (getIsPhotoEdit()) {
            PhotoView photoView = (PhotoView) mPhotoFrame.getChildAt(mEditPhotoIndex);
            photoView.setScaleType(scaleType);
        }
    }


    public void currPhotoRotate90() {
        if (getIsPhotoEdit()) {
            PhotoView photoView = (PhotoView) mPhotoFrame.getChildAt(mEditPhotoIndex);
            photoView.rotate90();
            reportPhotoChange();
        }
    }

    public int delCurrEditPhoto() {
        // Removes the edited photo, deletes its trails by the view's tag, then moves edit mode to
        // the new last photo, or to -1 when none remain. Example: three photos with index 1 being
        // edited leave two, and index 1 (now the last) is selected. Returns the remaining count.
        if (getIsPhotoEdit()) {
            View view = mPhotoFrame.getChildAt(mEditPhotoIndex);
            mPhotoFrame.removeViewAt(mEditPhotoIndex);
            reportPhotoChange();
            if (mTrailsManageModule != null) {
                mTrailsManageModule.delPhotoTrails(mTrailBlock, (String) view.getTag());
            }
            mWhiteBoardInterface.onEvent(BoardEvent.ON_IMAGE_DELETE, getTag());
            setPhotoEditState(mPhotoFrame.getChildCount() - 1);
        }
        return getPhotoCount();
    }

    private void setPhotoEditState(int photoEditIndex) {
        // Exactly one child, or none for -1 or an out-of-range index, is flagged as being edited.
        mEditPhotoIndex = photoEditIndex;
        for (int i = 0; i < mPhotoFrame.getChildCount(); i++) {
            if (mEditPhotoIndex == i) {
                ((PhotoView) mPhotoFrame.getChildAt(i)).setIsEdit(true);
            } else {
                ((PhotoView) mPhotoFrame.getChildAt(i)).setIsEdit(false);
            }
        }
    }


    /**
     * 更新笔记是否为横屏
     *
     * @param isHorizontal
     */
    public void updateNoteIsHorizontal(boolean isHorizontal) {
        // No effect without an open note.
        if (mTrailsManageModule != null) {
            mTrailsManageModule.updateNoteIsHorizontal(isHorizontal);
        }
    }

    /**
     * 刷新页面
     */
    public void refreshBlock() {
        // Reopens the current note, which moves to its last block, and reloads that block. Skipped
        // during a load.
        if (isTrailsLoading) return;
        CLog.d("refreshBlock");
        initTrailsManage(null, null);
        loadTrails();

    }

    /**
     * 刷新页面
     */
    public void refreshBlock(int index) {
        // A positive index selects that block through the existing module before reopening; zero
        // or a negative index goes to the last block. The module must already exist for a positive
        // index.
        if (isTrailsLoading) return;
        CLog.d("refreshBlock");
        if (index > 0) {
            mTrailBlock = mTrailsManageModule.getBlockForIndex(index);
            initTrailsManage(null, mTrailBlock);
        } else {
            initTrailsManage(null, null);
        }
        loadTrails();

    }

    /**
     * 初始化第一页
     */
    public void beginBlock() {
        // Needs the geometry and an idle board; with an empty note key nothing happens.
        if (!mIsDrawAreaComplete || isTrailsLoading) return;

        String noteKey = mWhiteBoardInterface.getNoteKey();
        CLog.d("beginBlock:" + noteKey);
        if (TextUtils.isEmpty(noteKey)) {
            return;
        }
        // When the module already holds this note with the same device type, completion is
        // reported without reloading; anything else reopens and reloads the note.
        if (mTrailsManageModule != null && noteKey.equals(mTrailsManageModule.getNoteKey()) &&
                mTrailsManageModule.getNoteEntity().getDeviceType() == mWhiteBoardInterface.getDeviceType().getValue()) {

            mWhiteBoardInterface.onEvent(BoardEvent.TRAILS_COMPLETE, getTag());
        } else {
            refreshBlock();
        }
    }

    public boolean isFirstBlock() {
        // Requires a trails module whenever a current block is set.
        if (!TextUtils.isEmpty(mTrailBlock)) {
            String startBlock = mTrailsManageModule.getStartBlock();
            if (!TextUtils.isEmpty(startBlock)) {
                return mTrailBlock.equals(startBlock);
            }
        }
        return false;
    }

    public boolean isLastBlock() {
        if (!TextUtils.isEmpty(mTrailBlock)) {
            if (mTrailsManageModule != null) {
                String endBlock = mTrailsManageModule.getEndBlock();
                if (!TextUtils.isEmpty(endBlock)) {
                    return mTrailBlock.equals(endBlock);
                }
            }
        }
        return false;
    }

    /**
     * 初始化第一页
     */
    public String firstBlock() {
        if (isTrailsLoading) return null;
        // Switches to the note's first block and records the switch; toBlock returns null without
        // a module, so one must exist.
        mTrailBlock = toBlock(mTrailsManageModule.getStartBlock()).getBlock();
        return mTrailBlock;
    }

    /**
     * 初始化最后一页
     */
    public String lastBlock() {
        if (isTrailsLoading) return null;
        // Switches to the note's last block; like firstBlock, it needs a module.
        mTrailBlock = toBlock(mTrailsManageModule.getEndBlock()).getBlock();
        return mTrailBlock;
    }

    public void setIsWrite(boolean mIsWrite) {
        this.mIsWrite = mIsWrite;
    }

    /**
     * 下一页，返回新的blockKey
     */
    public String nextBlock() {
        if (isTrailsLoading) return null;
        // May create a following block. mTrailBlock is overwritten even when no key comes back, in
        // which case no switch happens.
        mTrailBlock = getNextBlockAndCreate(mTrailBlock);
        if (!TextUtils.isEmpty(mTrailBlock)) {
            toBlock(mTrailBlock);
        }
        return mTrailBlock;
    }

    /**
     * 上一页，返回新的blockKey
     */
    public String frontBlock() {
        if (isTrailsLoading) return null;
        // May create a preceding block. mTrailBlock is overwritten even when no key comes back, in
        // which case no switch happens.
        mTrailBlock = getFrontBlockAndCreate(mTrailBlock);
        if (!TextUtils.isEmpty(mTrailBlock)) {
            toBlock(mTrailBlock);
        }
        return mTrailBlock;
    }

    public String insertBlock(int ms) {
        // Appends a block after the current one, passing ms to the module as a long; on success it
        // becomes current through toBlock.
        if (isTrailsLoading) return null;
        String result = null;
        if (mTrailsManageModule != null && !TextUtils.isEmpty(mTrailBlock)) {
            String blockKey = mTrailBlock;
            result = mTrailsManageModule.appendBlock(blockKey, (long) ms);
            isBlockUpdate = !TextUtils.isEmpty(result);
            if (isBlockUpdate) {
                toBlock(result);
            }
        }
        return result;
    }

    public String insertNextBlock(String blockKey, int ms) {
        // Like insertBlock but appends after the given block instead of the current one.
        if (isTrailsLoading) return null;
        String result = null;
        if (mTrailsManageModule != null && !TextUtils.isEmpty(blockKey)) {
            result = mTrailsManageModule.appendBlock(blockKey, (long) ms);
            isBlockUpdate = !TextUtils.isEmpty(result);
            if (isBlockUpdate) {
                toBlock(result);
            }
        }
        return result;
    }


    public String insertSpecifyNextBlock(String parentBlock, String nextBlock, int ms) {
        // Appends between parentBlock and the given next block through appendSpecifyBlock and
        // switches to the result.
        if (isTrailsLoading) return null;
        String result = null;
        if (mTrailsManageModule != null && !TextUtils.isEmpty(parentBlock)) {
            result = mTrailsManageModule.appendSpecifyBlock(parentBlock, nextBlock, (long) ms);
            isBlockUpdate = !TextUtils.isEmpty(result);
            if (isBlockUpdate) {
                toBlock(result);
            }
        }
        return result;
    }

    public String insertFrontBlock(String blockKey, int ms) {
        // Inserts a block before the given one and switches to it on success.
        if (isTrailsLoading) return null;
        String result = null;
        if (mTrailsManageModule != null && !TextUtils.isEmpty(blockKey)) {
            result = mTrailsManageModule.insertBlock(blockKey, ms);
            isBlockUpdate = !TextUtils.isEmpty(result);
            if (isBlockUpdate) {
                toBlock(result);
            }
        }
        return result;
    }

    public String insertSpecifyFrontBlock(String parentBlock, String frontBlock, int ms) {
        // Inserts between parentBlock and the given front block and switches to the result.
        if (isTrailsLoading) return null;
        String result = null;
        if (mTrailsManageModule != null && !TextUtils.isEmpty(parentBlock)) {
            result = mTrailsManageModule.insertSpecifyBlock(parentBlock, frontBlock, ms);
            isBlockUpdate = !TextUtils.isEmpty(result);
            if (isBlockUpdate) {
                toBlock(result);
            }
        }
        return result;
    }

    public boolean delCurrBlock() {
        // Refuses to delete the only block. After deletion the note's last block becomes current,
        // not a neighbour of the deleted one, and it is reloaded.
        if (isTrailsLoading) return false;
        if (mTrailsManageModule != null && mTrailsManageModule.getBlockCount() > 1) {
            mTrailsManageModule.delBlock(mTrailBlock);
            mTrailBlock = mTrailsManageModule.getLastBlock();
            isBlockUpdate = true;
            loadTrails();
            return true;
        } else
            return false;
    }


    public TrailsEntity toBlock(int index) {
        TrailsEntity result = null;
        if (mTrailsManageModule != null) {
            // An index with no block returns null and leaves the current block unchanged.
            String blockKey = mTrailsManageModule.getBlockForIndex(index);
            if (!TextUtils.isEmpty(blockKey))
                result = toBlock(blockKey);

        }
        return result;
    }


    public TrailsEntity toBlock(String blockKey) {
        TrailsEntity result = null;
        // Switches the current block and starts its reload before recording command code 2 for
        // that block in the module.
        toBlockSelf(blockKey);
        if (mTrailsManageModule != null) {
            result = mTrailsManageModule.exeCommand(blockKey, 2);
            // The entity's extra info becomes "front|next", with an empty side for a missing
            // neighbour. Example: front "b1" and no next gives "b1|".
            String before = mTrailsManageModule.getFrontBlock(blockKey);
            if (TextUtils.isEmpty(before))
                before = "";
            before += "|";
            String after = mTrailsManageModule.getNextBlock(blockKey);
            if (!TextUtils.isEmpty(after))
                before += after;
            result.setExtInfo(before);
        }
        return result;
    }


    public TrailsEntity cleanScreen() {
        // Clears the local view first, then records command code 10 for the current block.
        // ON_TRAILS_CLEAN is reported even without a module.
        cleanScreenSelf();
        TrailsEntity result = null;
        if (mTrailsManageModule != null) {
            result = mTrailsManageModule.exeCommand(mTrailBlock, 10);
        }
        mWhiteBoardInterface.onEvent(BoardEvent.ON_TRAILS_CLEAN, getTag());
        return result;
    }

    public TrailsEntity cleanPhoto() {
        // Clears the local photos, then records command code 11 for the current block.
        cleanPhotoSelf();
        TrailsEntity result = null;
        if (mTrailsManageModule != null) {
            result = mTrailsManageModule.exeCommand(mTrailBlock, 11);
        }
        return result;
    }

    public TrailsEntity cleanTrail() {
        // Clears the local strokes, then records command code 13 for the current block.
        cleanTrailSelf();
        TrailsEntity result = null;
        if (mTrailsManageModule != null) {
            result = mTrailsManageModule.exeCommand(mTrailBlock, 13);
        }
        return result;
    }

    public boolean photographStart() {
        // On Android M and later, a missing camera permission triggers a request and returns
        // false; the caller has to call again after it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //权限还没有授予，需要在这里写申请权限的代码
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.CAMERA)) {
                Toast.makeText(getContext(), R.string.renrador_permission_request, Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
            return false;
        }
        // The preview is created only once and added after mFrame, so it lies above the board.
        if (mPhotographView == null) {
            mPhotographView = new PhotographView(getContext());
            mPhotographView.setOnPhotographListener(onPhotographListener);
            initPhotographLayoutParams();
            addView(mPhotographView);
            mIsPhotograph = true;
        }
        mWhiteBoardInterface.onEvent(BoardEvent.ON_PHOTOGRAPH_START, getTag());
        return true;
    }

    public boolean photographComplete() {
        // Requires a preceding photographStart; the picture arrives through onPhotographListener,
        // which inserts it and closes the camera.
        return mPhotographView.photograph();
    }

    public void photographClose() {
        if (mPhotographView != null) {
            removeView(mPhotographView);
            mPhotographView.dispose();
            mPhotographView = null;
        }
        mIsPhotograph = false;
    }

    public void photographRotate() {
        // The preview is resized only when the camera rotation succeeded.
        if (mPhotographView.rotateCamera()) {
            initPhotographLayoutParams();
        }
    }

    private void initPhotographLayoutParams() {
        // Fits the camera's aspect into an area as wide as the board window and as tall as this
        // view. For vertical boards the camera width and height are swapped.
        FrameSizeUtil frameSizeUtil = new FrameSizeUtil();
        frameSizeUtil.frameWidth = mDrawAreaObject.windowWidth;
        frameSizeUtil.frameHeight = mDrawAreaObject.frameHeight;
        frameSizeUtil.sceneWidth = mDrawAreaObject.getIsHorizontal()?mPhotographView.getCameraWidth():mPhotographView.getCameraHeight();
        frameSizeUtil.sceneHeight = mDrawAreaObject.getIsHorizontal()?mPhotographView.getCameraHeight():mPhotographView.getCameraWidth();
        frameSizeUtil.initWindowSize();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(frameSizeUtil.windowWidth, frameSizeUtil.windowHeight);
        mPhotographView.setLayoutParams(layoutParams);
    }

    protected void addLoadTrailsQueue(TrailsEntity trailsEntity) {
        // A non-empty queue receives the entity at its end to keep order, and the head starts only
        // when no load is running; with an empty queue the entity loads directly, and loadTrails
        // queues it if busy.
        if (mTrailsQueue.size() > 0) {
            mTrailsQueue.add(trailsEntity);
            if (!isTrailsLoading) loadTrails(mTrailsQueue.remove(0), true);
        } else {
            loadTrails(trailsEntity, true);
        }
    }

    private void loadPhotoTrails(TrailsEntity trailsEntity) {
        // Completes the load itself; the task's onProgressUpdate uses the two-argument form with
        // false instead.
        loadPhotoTrails(trailsEntity, true);
    }

    private void loadPhotoTrails(TrailsEntity trailsEntity, boolean completeLoad) {
        // A null entity or one without a photo key just ends the load when completeLoad is set.
        if (trailsEntity == null || TextUtils.isEmpty(trailsEntity.getExtInfo())) {
            if (completeLoad) loadTrailsComplete();
            return;
        }
        String photoKey = trailsEntity.getExtInfo();
        if (photoKey.startsWith("http://") || photoKey.startsWith("https://")) {
            insertPhotoSelf(photoKey, trailsEntity.getBlock(), false);
        } else {
            List<PointEntity> pointEntityList = trailsEntity.getTrails();
            if (pointEntityList != null && pointEntityList.size() > 0) {
                // A photo already shown with this tag is moved and rotated to the stored values;
                // otherwise a new view is decoded and added. The first point of the trail must be
                // a PhotoEntity.
                PhotoView photoView = mPhotoFrame.containsTag(photoKey);
                if (photoView != null) {
                    trailMovePhotoView(photoView, (PhotoEntity) pointEntityList.get(0));
                    reportPhotoChange();
                } else {
                    photoView = trailToPhotoView(photoKey, (PhotoEntity) pointEntityList.get(0));
                    if (photoView != null) {
                        mPhotoFrame.addView(photoView);
                        reportPhotoChange();
                    }
                }
            }
            // Local photos loaded on their own finish synchronously. Remote ones finish when the
            // download callback runs.
            if (completeLoad) loadTrailsComplete();
        }
    }

    public void loadTrails(TrailsEntity trailsEntity, boolean isPlayMode) {
        // A busy board queues the entity, and loadTrailsComplete starts it later.
        if (isTrailsLoading) {
            mTrailsQueue.add(trailsEntity);
            return;
        }
        startPhotoEdit(false);
        if (!isPlayMode) {
            // Outside play mode the pen view's dirty area is reset before drawing.
            mPenDrawView.resetDirtyRect();
        }
        // TYPE_TRAIL (strokes) loads on a background task. TYPE_PHOTO (photo) loads on this thread or
        // through a download, and both end in loadTrailsComplete.
        switch (trailsEntity.getTrailType()) {
            case TrailsEntity.TYPE_TRAIL: // 笔迹
                loadTrailsStart();
                // A still-running task from the previous single-entity load is cancelled and
                // replaced.
                if (loadEntityTask != null && !loadEntityTask.isCancelled() && loadEntityTask.getStatus() == AsyncTask.Status.RUNNING)
                    loadEntityTask.cancel(true);
                loadEntityTask = null;
                loadEntityTask = new LoadTrailsTask(trailsEntity, isPlayMode);
                loadEntityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;

            case TrailsEntity.TYPE_PHOTO: // 图片
                loadTrailsStart();
                loadPhotoTrails(trailsEntity);
                break;
            // Other trail types set no loading flag and produce no completion event.
            default:
                break;
        }
    }

    /**
     * 显示图形轨迹
     *
     * @param trailsEntityList
     */
    public void loadTrails(List<TrailsEntity> trailsEntityList) {
        // Clears the screen before loading, outside play mode.
        loadTrails(trailsEntityList, false, false);
    }

    public void loadTrails(List<TrailsEntity> trailsEntityList, boolean isPlayMode) {
        // Keeps the current content and draws the list on top.
        loadTrails(trailsEntityList, true, isPlayMode);
    }

    /**
     * 显示图形轨迹
     *
     * @param trailsEntityList
     */
    public void loadTrails(List<TrailsEntity> trailsEntityList, boolean keepScreen, boolean isPlayMode) {
        // Unlike the single-entity form, a busy board drops the list instead of queueing it.
        if (isTrailsLoading) return;
        startPhotoEdit(false);
        if (!keepScreen) cleanScreenSelf();
        if (!isPlayMode) mPenDrawView.resetDirtyRect();
        loadTrailsStart();
        if (loadListTask != null && !loadListTask.isCancelled() && loadListTask.getStatus() == AsyncTask.Status.RUNNING)
            loadListTask.cancel(true);
        loadListTask = null;
        loadListTask = new LoadTrailsTask(trailsEntityList, isPlayMode);
        loadListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One handle per kind of load, so cancel() can stop each of them.
     */
    protected LoadTrailsTask loadEntityTask;
    protected LoadTrailsTask loadListTask;
    protected LoadTrailsTask loadBlockTask;

    /**
     * Reloads the whole current block: clears the screen, resets the dirty area, and reads the
     * block's trails from the module on a background thread.
     */
    public void loadTrails() {
        if (isTrailsLoading) return;
        startPhotoEdit(false);
        cleanScreenSelf();
        mPenDrawView.resetDirtyRect();
        loadTrailsStart();
        if (loadBlockTask != null && !loadBlockTask.isCancelled() && loadBlockTask.getStatus() == AsyncTask.Status.RUNNING)
            loadBlockTask.cancel(true);
        loadBlockTask = null;
        loadBlockTask = new LoadTrailsTask();
        loadBlockTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 回退一条轨迹
     */
    public long backTrail() {
        // Removes the last trail of the current block in the module and reloads the block; the
        // module's result is returned as is.
        long result = mTrailsManageModule.delOneBlcokTrail(mTrailBlock);
        loadTrails();
        return result;
    }

    /**
     * 获取最后一条轨迹
     */
    public TrailsEntity getlastTrail() {
        // Both lookups go to the module, the first scoped to the current block and the second
        // across the note.
        return mTrailsManageModule.getLastTrails(mTrailBlock);
    }

    public TrailsEntity getlastTrailByInserTime() {
        return mTrailsManageModule.getLastTrails();
    }

    public List<TrailsEntity> trailsEntityList() {
        return mTrailsManageModule.getTrails(mTrailBlock);
    }

    /**
     * Runs in one of three modes: a single entity, a given list, or (no-argument constructor) the
     * current block's trails read in the background. Strokes are drawn from the worker thread into
     * the pen view, while photos are sent to the UI thread through publishProgress because they
     * create views.
     */
    private class LoadTrailsTask extends AsyncTask<Void, TrailsEntity, Void> {
        TrailsEntity loadTrail = null;
        List<TrailsEntity> loadTrailList = null;
        boolean isPlay;

        LoadTrailsTask() {
        }

        LoadTrailsTask(TrailsEntity trailsEntity, boolean isPlay) {
            loadTrail = trailsEntity;
            this.isPlay = isPlay;
        }

        LoadTrailsTask(List<TrailsEntity> trailsEntityList, boolean isPlay) {
            loadTrailList = trailsEntityList;
            this.isPlay = isPlay;
        }

        private void handlerTrailsEntity(TrailsEntity trailsEntity) {
            // Entities belonging to a block other than the current one are skipped whenever a
            // current block is set, so queued or playing trails from another page are not drawn.
            if (trailsEntity == null || (!TextUtils.isEmpty(mTrailBlock) && !mTrailBlock.equals(trailsEntity.getBlock())))
                return;

            switch (trailsEntity.getTrailType()) {
                case TrailsEntity.TYPE_TRAIL: // 笔迹
                    mPenDrawView.drawTrailsPoint(trailsEntity, isPlay);
                    break;
                case TrailsEntity.TYPE_PHOTO: // 图片
                   // A published photo is handled in onProgressUpdate on the UI thread.
                   if(!mLoadIgnorePhoto) publishProgress(trailsEntity);
                    break;
                default: break;

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            CLog.d("doInBackground");
            try {
                // In single-entity mode the list stays null, so the loop below is skipped.
                if (loadTrail != null) {
                    handlerTrailsEntity(loadTrail);
                } else if (loadTrailList == null && mTrailsManageModule != null) {
                    loadTrailList = mTrailsManageModule.getTrails(mTrailBlock);
                }
                if (loadTrailList != null && loadTrailList.size() > 0) {
                    for (TrailsEntity trailsEntity : loadTrailList) {
                        // Cancellation is checked between entities; a cancelled task gets
                        // onCancelled instead of onPostExecute.
                        if (this.isCancelled()) {
                            return null;
                        }
                        handlerTrailsEntity(trailsEntity);
                    }
                }

            } catch (Exception e) {
                // Exceptions are printed and the task still ends through onPostExecute, which
                // completes the load.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(TrailsEntity... params) {
            CLog.d("onProgressUpdate");
            if (params != null && params.length > 0) {
                // Passing false leaves completion to onPostExecute, so photos published mid-load
                // do not end the load early.
                loadPhotoTrails(params[0], false);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // Outside play mode the accumulated strokes are pushed to the canvas and a pen-up is
            // reported. If the pen view has been disposed, neither block info nor completion runs,
            // and isTrailsLoading stays set.
            CLog.d("onPostExecute");
            if (mPenDrawView != null) {
                if (!isPlay) {
                    mPenDrawView.drawCanvas();
                    WhiteBoardView.this.reportPenRouteStatus(false, 0, 0);
                }
                initBlockInfo();
                loadTrailsComplete();
            }
        }

        @Override
        protected void onCancelled(Void result) {
            // Clears the loading flag without reporting TRAILS_COMPLETE and without starting
            // queued entities.
            CLog.d("onCancelled");
            isTrailsLoading = false;
        }
    }

    /**
     * Sets the loading flag before notifying the host, so that checks made from inside the
     * callback already see a load in progress.
     */
    protected void loadTrailsStart() {
        isTrailsLoading = true;
        mWhiteBoardInterface.onEvent(BoardEvent.TRAILS_LOADING, getTag());
    }

    /**
     * The flag is cleared before TRAILS_COMPLETE so the host can start another load from the
     * callback. One queued entity is started each time, so the queue is worked through in order,
     * one completion at a time.
     */
    protected void loadTrailsComplete() {
        isTrailsLoading = false;
        mWhiteBoardInterface.onEvent(BoardEvent.TRAILS_COMPLETE, getTag());
        if (mTrailsQueue != null && mTrailsQueue.size() > 0) {
            loadTrails(mTrailsQueue.remove(0), true);
        }
    }

    private void initBlockInfo() {
        if (mTrailsManageModule != null) {
            if (!isPage) {
                // Shows a 1-based position, for example index 2 of 5 blocks as "3 / 5".
                String pageinfo = (getBlockIndex() + 1) + " / " + String.valueOf(getBlockCount());
                mWhiteBoardInterface.onPageInfoUpdated(pageinfo);
            } else {
                isPage = false;
            }
        }
    }

    /**
     * Without a module nothing changes. If a load is running, mTrailBlock still changes but
     * loadTrails returns at once without reloading.
     */
    protected void toBlockSelf(String blockKey) {
        if (mTrailsManageModule != null) {
            mTrailBlock = blockKey;
            loadTrails();
        }
    }

    /**
     * Clears only the local view; nothing is recorded in the module.
     */
    public void cleanScreenSelf() {
        cleanTrailSelf();
        cleanPhotoSelf();
    }


    protected void cleanTrailSelf() {
        // Sends command code 13 to the pen view and then reports a pen-up.
        mPenDrawView.command(13);
        reportPenRouteStatus(false, 0, 0);
    }


    protected void cleanPhotoSelf() {
        // Releases the photo views and reports the change to the host.
        disposePhotoViews();
        reportPhotoChange();
    }

    protected void setBgColorSelf(int color) {
        // Colours the background ImageView; setBoardBackgroundColor colours the frame instead.
        mBGImageView.setBackgroundColor(color);
        boardBgColor = color;
    }

    protected void setBgPhotoSelf(Uri uri) {
        mBGImageView.setImageURI(uri);
    }

    protected void setBgPhotoSelf(Bitmap bitmap) {
        mBGImageView.setImageBitmap(bitmap);
    }

    protected void setBgPhotoSelf(String url) {
        // Glide loads the image asynchronously into the background ImageView.
        Glide.with(getContext()).load(url).into(mBGImageView);
    }

    private PhotographCompleteHandler onPhotographListener = new PhotographCompleteHandler();

    class PhotographCompleteHandler implements PhotographView.OnPhotographListener {

        @Override
        public void onPhotographComplete(Bitmap bitmap) {
            // The picture is inserted, subject to mIsWrite, and the camera is closed whether or
            // not a bitmap arrived.
            if (bitmap != null) insertPhoto(bitmap);
            WhiteBoardView.this.photographClose();
        }
    }

    private PhotoEditClickHandler mPhotoEditClickListener = new PhotoEditClickHandler();

    class PhotoEditClickHandler implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Reads the clicked view's tag as an Integer child index and selects that photo for
            // editing; untagged views are ignored.
            if (v.getTag() != null) {
                int editIndex = (Integer) v.getTag();
                setPhotoEditState(editIndex);
            }
        }
    }

    private PhotoView.OnPhotoChangeListener onPhotoChangeListener = new PhotoChangeHandler();

    class PhotoChangeHandler implements PhotoView.OnPhotoChangeListener {

        @Override
        public void change(PhotoView photoView) {
            // Any move, resize or rotation reported by a photo view is saved to the current block.
            photoChangeHandler(photoView);
        }
    }

    /**
     * 插入指定位置和大小的图片
     */
    protected File insertPhotoSelf(Bitmap bitmap, String photoName, String block, ImageView.ScaleType scaleType, boolean isPhotoEdit,
            int photoViewWidth, int photoViewHeight, int photoX, int photoY) {
        // Inserts a photo with an explicit size and position. The bitmap is written to the note
        // directory only when no file with that name exists yet; an empty directory or a failed
        // write leaves nothing inserted.
        File result = null;
        if (bitmap != null && mDrawAreaObject.windowWidth > 0 && mDrawAreaObject.windowHeight > 0) {
            String dirPath = getNoteDataSaveDir();
            File saveFile;
            if (!TextUtils.isEmpty(dirPath)) {
                saveFile = new File(dirPath + photoName);
                if (!saveFile.exists() && !FileUtils.saveBitmap(bitmap, dirPath + photoName)) {
                    photoName = null;
                }
            } else {
                photoName = null;
                saveFile = null;
            }

            if (!TextUtils.isEmpty(photoName)) {
                int degrees = BitmapUtil.readPictureDegree(saveFile.getPath());
                PhotoView photoView = new PhotoView(this.getContext(), bitmap);
                // Non-positive sizes fall back to MATCH_PARENT.
                photoViewWidth = (photoViewWidth > 0) ? photoViewWidth : RelativeLayout.LayoutParams.MATCH_PARENT;
                photoViewHeight = (photoViewHeight > 0) ? photoViewHeight : RelativeLayout.LayoutParams.MATCH_PARENT;
                photoView.setLayoutParams(new RelativeLayout.LayoutParams(photoViewWidth, photoViewHeight));
                photoView.setRotate(degrees);
                photoView.setLimitSize(mDrawAreaObject.windowWidth, mDrawAreaObject.windowHeight);
                photoView.setScaleType(scaleType);
                photoView.setX(photoX);
                photoView.setY(photoY);
                photoView.setTag(photoName);
                photoView.setOnPhotoChangeListener(onPhotoChangeListener);
                // The photo is stored in the module before it is shown.
                saveLocalPhoto(photoView, block);
                initBlockInfo();
                // The view is added only when the target block is current; otherwise it is
                // released and command code 2 is recorded for the current block.
                if (mTrailBlock.equals(block)) {
                    mPhotoFrame.addView(photoView);
                    startPhotoEdit(isPhotoEdit);
                } else {
                    photoView.release();
                    mTrailsManageModule.exeCommand(mTrailBlock, 2);
                }
                result = saveFile;
            }
        }
        // Completion runs on every path, so a load started by loadTrailsStart always ends here.
        loadTrailsComplete();
        return result;
    }

    /**
     * 插入图片
     */
    protected void insertPhotoSelf(String photoKey, String block, boolean isPhotoEdit) {
        // Defaults to FIT_CENTER scaling.
        insertPhotoSelf(photoKey, block, isPhotoEdit, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * 插入图片
     */
    protected void insertPhotoSelf(final String photoKey, final String block, final boolean isPhotoEdit, final ImageView.ScaleType scaleType) {
        // Shows a downloading message, loads the image as a bitmap through Glide, then hides the
        // message and inserts it into the given block. Only onResourceReady is overridden, so the
        // insert and its loadTrailsComplete run only when a bitmap arrives.
        setTopInfo(getContext().getString(R.string.renrador_downloading));
        Glide.with(getContext()).asBitmap()
                .load(photoKey).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                setTopInfoVisibility(GONE);
                // The file name is derived from the URL by StringUtil.getJpgNameForUrl; the
                // five-argument overload then prefixes it with the counter.
                String photoName = StringUtil.getJpgNameForUrl(photoKey) + ".jpg";
                insertPhotoSelf(resource, photoName, block, scaleType, isPhotoEdit);
            }
        });
    }

    /**
     * 插入新图片 asBitmap
     */
    protected File insertPhotoSelf(Bitmap bitmap) {
        // Targets the current block with a timestamp name and edit mode on.
        return insertPhotoSelf(bitmap, mTrailBlock);
    }

    /**
     * Prefixed to every name in the five-argument overload, so inserts within the same millisecond
     * still get distinct files. Example: counter 0 and "123.jpg" give "0123.jpg". It restarts at 0
     * for each view instance.
     */
    private long photoNameCounter = 0;

    /**
     * 插入新图片
     */
    protected File insertPhotoSelf(Bitmap bitmap, boolean isPhotoEdit) {
        // The name is the current time in milliseconds plus ".jpg".
        return insertPhotoSelf(bitmap, System.currentTimeMillis() + ".jpg", mTrailBlock, ImageView.ScaleType.FIT_CENTER, isPhotoEdit);
    }

    /**
     * 插入新图片
     */
    protected File insertPhotoSelf(Bitmap bitmap, String block) {
        return insertPhotoSelf(bitmap, System.currentTimeMillis() + ".jpg", block);
    }

    /**
     * 插入新图片
     */
    protected File insertPhotoSelf(Bitmap bitmap, String photoName, String block) {
        // These overloads default to FIT_CENTER scaling, and the three-argument form also turns
        // edit mode on.
        return insertPhotoSelf(bitmap, photoName, block, ImageView.ScaleType.FIT_CENTER, true);
    }

    /**
     * 插入新图片
     */
    protected File insertPhotoSelf(Bitmap bitmap, String photoName, String block, boolean isPhotoEdit) {
        return insertPhotoSelf(bitmap, photoName, block, ImageView.ScaleType.FIT_CENTER, isPhotoEdit);
    }

    /**
     * 插入新图片
     */
    protected File insertPhotoSelf(Bitmap bitmap, String photoName, String block, ImageView.ScaleType scaleType, boolean isPhotoEdit) {
        File result = null;
        if (bitmap != null && mDrawAreaObject.windowWidth > 0 && mDrawAreaObject.windowHeight > 0) {
            String dirPath = getNoteDataSaveDir();
            String savePhotoName = null;
            File saveFile = null;
            // The counter prefix is applied before both the file name and the view tag, so the
            // stored key matches the file on disk.
            photoName = photoNameCounter++ + photoName;
            if (!TextUtils.isEmpty(dirPath)) {
                saveFile = new File(dirPath + photoName);
                // An existing file with that name is reused without rewriting; otherwise the
                // bitmap is saved, and only success gives the photo a name.
                if (saveFile.exists() || FileUtils.saveBitmap(bitmap, dirPath + photoName)) {
                    savePhotoName = photoName;
                }
            }

            if (!TextUtils.isEmpty(savePhotoName)) {
                int degrees = BitmapUtil.readPictureDegree(saveFile.getPath());
                // 原图已被回收时从保存的文件重新解码
                if (bitmap.isRecycled()) {
                    bitmap = BitmapFactory.decodeFile(dirPath + photoName);
                    bitmap.getWidth();
                    bitmap.getHeight();
                }
                PhotoView photoView = new PhotoView(this.getContext(), bitmap);
                photoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                photoView.setRotate(degrees);
                photoView.setLimitSize(mDrawAreaObject.windowWidth, mDrawAreaObject.windowHeight);
                photoView.setScaleType(scaleType);
                photoView.setTag(photoName);
                photoView.setOnPhotoChangeListener(onPhotoChangeListener);
                saveLocalPhoto(photoView, block);
                initBlockInfo();
                // Without a current block, the photo is stored but neither shown nor released, and
                // the edit state is left unchanged.
                if (!TextUtils.isEmpty(mTrailBlock)) {
                    if (mTrailBlock.equals(block)) {
                        mPhotoFrame.addView(photoView);
                        startPhotoEdit(isPhotoEdit);
                    } else {
                        //专门要释放图形
                        photoView.release();
                        mTrailsManageModule.exeCommand(mTrailBlock, 2);
                    }
                }
                result = saveFile;
            }
        }
        // Completion runs on every path, including when nothing was inserted.
        loadTrailsComplete();
        return result;
    }

    /**
     * Rebuilds a photo view from stored data: width and height are multiplied by the window scale,
     * and the stored origin is converted to window coordinates through DevicePoint. Example: a
     * stored width of 200 at scale 1.5 becomes 300 px. Returns null when decoding fails.
     */
    private PhotoView trailToPhotoView(String photoKey, PhotoEntity photoEntity) {
        PhotoView result = null;
        if (photoEntity != null && mPenDrawView != null) {
            int photoWidth = (int) (photoEntity.getWidth() * mDrawAreaObject.getWindowScale());
            int photoHeight = (int) (photoEntity.getHeight() * mDrawAreaObject.getWindowScale());
            DevicePoint devicePoint = new DevicePoint();
            devicePoint.setDeviceType(mDrawAreaObject.getDeviceType());
            devicePoint.setIsHorizontal(mDrawAreaObject.getIsHorizontal());
            devicePoint.setOriginalX(photoEntity.getX());
            devicePoint.setOriginalY(photoEntity.getY());
            devicePoint.setWindowWidth(mDrawAreaObject.windowWidth);
            devicePoint.setWindowHeight(mDrawAreaObject.windowHeight);
            // Only the part before the first "|" is used as the file name, for example "a.jpg|x"
            // becomes "a.jpg".
            if (!TextUtils.isEmpty(photoKey)) photoKey = photoKey.split("\\|")[0];
            String photoUrl = "file://" + mDataSaveDir + mWhiteBoardInterface.getNoteKey() + "/" + photoKey;
            // Decoding is asked for the target pixel size rather than the file's full size.
            Bitmap bitmap = BitmapUtil.safeDecodeStream(getContext(), Uri.parse(photoUrl), photoWidth, photoHeight);
            if (bitmap != null) {
                PhotoView photoView = new PhotoView(this.getContext(), bitmap);
                photoView.setTag(photoKey);
                photoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                photoView.setRotate(photoEntity.getRotate());
                photoView.setImageSize((int) devicePoint.getWindowX(), (int) devicePoint.getWindowY(), photoWidth, photoHeight, mDrawAreaObject.windowWidth, mDrawAreaObject.windowHeight);
                photoView.setOnPhotoChangeListener(onPhotoChangeListener);
                result = photoView;
            }

        }
        return result;
    }

    private void trailMovePhotoView(PhotoView photoView, PhotoEntity photoEntity) {
        // Applies the same stored-to-window conversion as trailToPhotoView to a view that is
        // already shown.
        if (photoEntity != null && mPenDrawView != null) {
            int photoWidth = (int) (photoEntity.getWidth() * mDrawAreaObject.getWindowScale());
            int photoHeight = (int) (photoEntity.getHeight() * mDrawAreaObject.getWindowScale());
            DevicePoint devicePoint = new DevicePoint();
            devicePoint.setDeviceType(mDrawAreaObject.getDeviceType());
            devicePoint.setIsHorizontal(mDrawAreaObject.getIsHorizontal());
            devicePoint.setOriginalX(photoEntity.getX());
            devicePoint.setOriginalY(photoEntity.getY());
            devicePoint.setWindowWidth(mDrawAreaObject.windowWidth);
            devicePoint.setWindowHeight(mDrawAreaObject.windowHeight);
            photoView.setRotate(photoEntity.getRotate());
            photoView.setImageSize((int) devicePoint.getWindowX(), (int) devicePoint.getWindowY(), photoWidth, photoHeight, mDrawAreaObject.windowWidth, mDrawAreaObject.windowHeight);
        }
    }

    /**
     * The reverse of trailToPhotoView: window start coordinates go back to stored coordinates
     * through DevicePoint, and sizes are divided by the window scale (300 px at scale 1.5 is
     * stored as 200). The record is keyed by the view's tag. Returns null without a module.
     */
    private TrailsEntity saveLocalPhoto(PhotoView photoView, String block) {
        TrailsEntity result = null;
        if (mTrailsManageModule != null) {
            DevicePoint devicePoint = new DevicePoint(mDrawAreaObject.getDeviceType(), mDrawAreaObject.getIsHorizontal(), photoView.getStartX(), photoView.getStartY(), mDrawAreaObject.windowWidth, mDrawAreaObject.windowHeight);
            result = mTrailsManageModule.putPhoto(block, devicePoint.getOriginalX(), devicePoint.getOriginalY(), photoView.getImageWidth() / mDrawAreaObject.getWindowScale(), photoView.getImageHeight() / mDrawAreaObject.getWindowScale(), photoView.getRotate(), (String) photoView.getTag());
        }
        return result;
    }

    protected TrailsEntity photoChangeHandler(PhotoView photoView) {
        CLog.d(String.format("onPhotoChangeListener k:%1$s", photoView.getTag()));
        // Saved against the current block, regardless of which block the view was created for.
        return saveLocalPhoto(photoView, mTrailBlock);
    }

    /**
     * 画线
     */
    public void drawLine(PointEntity pointEntity, DeviceType deviceType, int cellCountPerInch) {
        DevicePoint normalDest = new DevicePoint();
        normalDest.setOriginalX(pointEntity.getX());
        normalDest.setOriginalY(pointEntity.getY());
        normalDest.setIsHorizontal(mDrawAreaObject.getIsHorizontal());
        normalDest.setDeviceType(deviceType);
    }

    public void drawDevicePoint(DeviceType deviceType, int positionX, int positionY, int pressure, byte state) {
        // Forwards with isA4 false.
        drawDevicePoint(deviceType, positionX, positionY, pressure, state, false);
    }

    public void drawDevicePointLattice(DeviceType deviceType, float positionX, float positionY, int pressure, byte state) {
        // Pen drawing runs only when mIsWrite is set, the source is not TOUCH, the rubber width is
        // zero or less, and finger writing is off. The field is read directly, so photo edit mode
        // does not block it.
        if (mIsWrite && deviceType != DeviceType.TOUCH && mWhiteBoardInterface.getRubberWidth() <= 0 && !isTouchWrite()) {
            mPenDrawView.drawDevicePointLattice(deviceType, positionX, positionY, pressure, state, false);
        }
    }

    public void drawDevicePoint(DeviceType deviceType, int positionX, int positionY, int pressure, byte state, boolean isA4) {
        // Same gate as the lattice variant; isA4 is passed through to the pen view.
        if (mIsWrite && deviceType != DeviceType.TOUCH && mWhiteBoardInterface.getRubberWidth() <= 0 && !isTouchWrite()) {
            mPenDrawView.drawDevicePoint(deviceType, positionX, positionY, pressure, state, isA4);
        }
    }

    private void drawDevicePoint(DeviceType deviceType, int positionX, int positionY, int pressure, byte state, boolean isA4, boolean isDrawTrace) {
        if (mIsWrite && deviceType != DeviceType.TOUCH && mWhiteBoardInterface.getRubberWidth() <= 0 && !isTouchWrite()) {
            mPenDrawView.drawDevicePoint(deviceType, positionX, positionY, pressure, state, isA4, isDrawTrace);
        }
    }

    public TrailsEntity setBgColor(int color) {
        // The colour is applied locally first and then recorded in the module.
        TrailsEntity result = null;
        setBgColorSelf(color);
        if (mTrailsManageModule != null) {
            result = mTrailsManageModule.putBgColor(color);
        }
        return result;
    }

    public File setBgPhoto(Uri uri) {
        // Shows the URI immediately, copies it into the note directory as the URI's hash code plus
        // ".jpg", and records that key for the current block. A null URI records a null key and
        // returns null.
        File result = null;
        setBgPhotoSelf(uri);
        if (mTrailsManageModule != null) {
            if (uri != null) {
                String dir = getNoteDataSaveDir();
                String photoKey = uri.hashCode() + ".jpg";
                result = UriDecoder.instance(getContext()).decodeToFile(uri, dir, photoKey);
                mTrailsManageModule.putBgPhoto(mTrailBlock, photoKey);
            } else {
                mTrailsManageModule.putBgPhoto(mTrailBlock, null);
            }
        }
        return result;
    }

    public void setBgResource(int resId) {
        mBGImageView.setBackgroundResource(resId);
    }

    public void setBgScaleType(ImageView.ScaleType scaleType) {
        mBGImageView.setScaleType(scaleType);
    }

    public boolean insertPhoto(String url) {
        // Inserts into the current block with edit mode on.
        return insertPhoto(url, mTrailBlock, true);
    }

    public boolean insertPhoto(String url, String block, boolean isPhotoEdit) {
        boolean result = false;
        // Requires writing to be enabled and a non-empty URL. The loading flag is set before the
        // download starts, and true means the download was started, not that it finished.
        if (mIsWrite && !TextUtils.isEmpty(url)) {
            loadTrailsStart();
            insertPhotoSelf(url, block, isPhotoEdit);
            result = true;
        }
        return result;
    }

    public void cancel(boolean tag) {
        // Each running task is cancelled and its handle dropped; a cancelled task clears the
        // loading flag in onCancelled.
        if (loadEntityTask != null && !loadEntityTask.isCancelled() && loadEntityTask.getStatus() == AsyncTask.Status.RUNNING)
            loadEntityTask.cancel(true);
        loadEntityTask = null;
        if (loadListTask != null && !loadListTask.isCancelled() && loadListTask.getStatus() == AsyncTask.Status.RUNNING)
            loadListTask.cancel(true);
        loadListTask = null;
        if (loadBlockTask != null && !loadBlockTask.isCancelled() && loadBlockTask.getStatus() == AsyncTask.Status.RUNNING)
            loadBlockTask.cancel(true);
        loadBlockTask = null;
    }

    public File insertPhoto(Bitmap bitmap) {
        // Inserts into the current block with edit mode on; null when writing is disabled or the
        // bitmap is null.
        if (mIsWrite && bitmap != null) {
            return insertPhotoSelf(bitmap);
        }
        return null;
    }

    public File insertPhoto(Bitmap bitmap, boolean isPhotoEdit) {
        if (mIsWrite && bitmap != null) {
            return insertPhotoSelf(bitmap, isPhotoEdit);
        }
        return null;
    }

    public void setPenIcon(int resId) {
        if (mPenDrawView != null) {
            mPenDrawView.setPenIcon(resId);
        }
    }

    public void setLoadingFristBlocks(int num) {
        // Values above 3 are ignored; the value takes effect at the next initTrailsManage.
        if (num <= 3) {
            loadNum = num;
        }
    }

    /**
     * Called with the file path after a snapshot has been written.
     */
    public interface SaveBitmapCallback {
        void saveSucc(String filePath);
    }

    public BlockEntity blockEnetity() {
        // Null without an open note.
        if (mTrailsManageModule != null) {
            return mTrailsManageModule.getblockByblockKey(mTrailBlock);
        }
        return null;
    }

    /**
     * Implemented by the Context hosting the board; it supplies settings and receives events,
     * messages and page info.
     */
    public interface WhiteBoardInterface {
        //横竖屏设定
        boolean getIsHorizontal();

        //手绘的笔的颜色
        @ColorInt
        int getPenColor();

        /**
         * A positive value turns off device-pen drawing in the drawDevicePoint methods.
         */
        float getRubberWidth();

        float getPenRubberWidth();

        float getPenWeight();

        boolean getIsPressure();

        //笔的设备类型
        DeviceType getDeviceType();

        /**
         * When true, initViews always consults the host and initDrawArea skips its aspect check.
         */
        boolean getUnlimitHorizontal();

        /**
         * The return value matters in initViews, where true for ERROR_SCENE_TYPE aborts setup.
         */
        boolean onEvent(BoardEvent event, Object obj);

        /**
         * A false return from setTopInfo is followed by a null message.
         */
        boolean onMessage(String message, Object obj);

        /**
         * An empty key means no open note, and initTrailsManage then drops the module.
         */
        String getNoteKey();

        //新建的白板笔记本名（初始笔记的名字）
        String getNewNoteName();

        //翻页播放的时间口
        int onPlaySpeed();

        /**
         * Receives page text such as "3 / 5" from initBlockInfo.
         */
        void onPageInfoUpdated(String pageInfo);

        long getCurrUserId();
    }

    /**
     * Sent through onEvent with this view's tag, or with the trails entity for ON_TRAILS.
     */
    public enum BoardEvent {
        TRAILS_LOADING,
        TRAILS_COMPLETE, //轨迹处理完毕
        BOARD_AREA_COMPLETE,

        BOARD_PEN_VIEW_COMPLETE,
        BLOCK_CHANGE,
        PEN_DOWN,
        PEN_UP,
        WRITE_BAN,
        ERROR_BOARD_AREA,
        ERROR_BOARD_PEN_VIEW,
        ERROR_DEVICE_TYPE,
        ERROR_SCENE_TYPE,
        CHANGE_NOTE_KEY,
        CHANGE_NOTE_NAME,
        ON_IMAGE_EDIT,//当前处于编辑图形中
        ON_TRAILS,//接收到轨迹
        ON_TRAILS_CLEAN,
        ON_IMAGE_DELETE,
        ON_PHOTOGRAPH_START,
        ON_POINT
    }

    class ReportPenRouteStatus implements Runnable {
        boolean isRoute;
        float x;
        float y;

        @Override
        public void run() {
            // isRoute selects PEN_DOWN or PEN_UP.
            mWhiteBoardInterface.onEvent(isRoute ? BoardEvent.PEN_DOWN : BoardEvent.PEN_UP,
                    getTag());
            // The board pans only for strictly positive coordinates, so the (0, 0) reports used
            // for photo changes and pen-ups never move it.
            if (isRoute && x > 0 && y > 0)
                WhiteBoardView.this.moveBoardFrame(x, y);

        }
    }


}
