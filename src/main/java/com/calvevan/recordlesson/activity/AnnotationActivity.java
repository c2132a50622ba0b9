/*
 * Full-screen annotation editor that loads a picture, a block of text rendered to a bitmap, or a
 * blank white page into a DoodleView, lets the user draw with hand-written strokes, lines, arrows
 * and text items, and saves the result as a JPEG. Setup waits for the first layout pass so the
 * container's size is known, then builds the doodle view, its touch detector and the tool radio
 * groups in one pass guarded by a flag. Colour, size and font radio groups write into per-tool
 * fields and push them to the doodle; the shape buttons' selected state, kept in sync by the view
 * wrapper, decides which size field a size change affects. Saving or leaving without drawings
 * posts a CommentEvent on the event bus and finishes the screen.
 */
package com.calvevan.recordlesson.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.forward.androids.utils.ImageUtils;
import cn.forward.androids.utils.Util;
import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleParams;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleText;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.core.IDoodleShape;
import cn.hzw.doodle.core.IDoodleTouchDetector;

import com.jess.arms.integration.EventBusManager;
import com.project.common.utils.immbersionbar.FullScreen;
import com.calvevan.common.res.entity.AnnotationImageParamsEntity;
import com.calvevan.common.res.event.CommentEvent;
import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.router.service.IRecordLessonService;
import com.calvevan.common.res.utils.AnnotationType;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.recordlesson.R;
import com.calvevan.recordlesson.view.CustomDoodleText;
import com.calvevan.recordlesson.view.DialogController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@FullScreen
public class AnnotationActivity extends RenraDorActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Extra key for the serialized AnnotationImageParamsEntity that initView reads back with
     * getSerializable.
     */
    public static final String KEY_PARAMS = "key_doodle_params";
    public static final String KEY_IMAGE_PATH = "key_image_path";

    private ImageView btnHandWrite, btnLine, btnArrow, ivPen;

    /**
     * Result code set by the save listener's onError before the screen finishes.
     */
    public static final int RESULT_ERROR = -111;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context such as an
     * application or service context.
     */
    public static void startActivity(Context context, AnnotationImageParamsEntity params) {
        Intent intent = new Intent(context, AnnotationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_PARAMS, params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content view is set, so the no-title
        // feature and full-screen flag are applied ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setupView();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_annotation;
    }

    private FrameLayout mFrameLayout;

    /**
     * Width and height of the doodle container, captured after the first layout; createTextBitmap
     * may enlarge them to fit the text.
     */
    private int width;

    private int height;

    @Override
    public void setupView() {
        // The container has no size until it is laid out, and the blank and text bitmaps need that
        // size, so the real setup is deferred to the first global layout callback.
        mFrameLayout = findViewById(R.id.id_doodle_container);
        mFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so later layouts do not rerun setup; the init flag
                // in initView guards against repeats as well.
                mFrameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = mFrameLayout.getWidth();
                height = mFrameLayout.getHeight();
                initView();
            }
        });
    }

    /**
     * Five colours matched by index to rb_color_1 through rb_color_5 in onCheckedChanged; the
     * first is the starting colour.
     */
    private int[] colors = {-50176, -16726785, -9376512, -5120, -16777216};
    /**
     * Each size array has three entries matched by index to rb_size_1 to rb_size_3, and fonts to
     * rb_font_1 to rb_font_3; every tool starts on its first entry and keeps its own choice
     * separately.
     */
    private int[] penSizes = {4, 8, 12};
    private int[] lineSizes = {4, 8, 12};
    private int[] arrowSizes = {15, 20, 25};
    private int[] fonts = {50, 100, 150};
    private int doodleColor = colors[0];
    private int penSize = penSizes[0];
    private int lineSize = lineSizes[0];
    private int arrowSize = arrowSizes[0];
    private float fontSize = fonts[0];

    /**
     * Set at the end of initView so a second call returns at once instead of adding a second
     * doodle view.
     */
    boolean init = false;

    private void initView() {
        if (init) {
            return;
        }

        btnHandWrite = findViewById(R.id.id_btn_hand_write);
        btnLine = findViewById(R.id.id_btn_line);
        btnArrow = findViewById(R.id.id_btn_arrow);
        rgColor = (RadioGroup) findViewById(R.id.rg_color);
        rgSize = (RadioGroup) findViewById(R.id.rg_size);
        rgFont = (RadioGroup) findViewById(R.id.rg_font);
        rgColor.setOnCheckedChangeListener(this);
        rgSize.setOnCheckedChangeListener(this);
        rgFont.setOnCheckedChangeListener(this);

        Bitmap bitmap = null;
        // mDoodleParams is first assigned here, so on the first run the bitmap always comes from
        // one of three sources in priority order: an image path, then text, then a white page the
        // size of the container.
        if (mDoodleParams == null) {
            Bundle bundle = getIntent().getExtras();

            // The extras must hold the params entity under KEY_PARAMS; a missing bundle or entity
            // fails here with a NullPointerException.
            params = (AnnotationImageParamsEntity) bundle.getSerializable(KEY_PARAMS);
            mDoodleParams = new DoodleParams();
            if (!TextUtils.isEmpty(params.getImagePath())) {
                bitmap = ImageUtils.createBitmapFromPath(params.getImagePath(), this);
            } else if (!TextUtils.isEmpty(params.getText())) {
                bitmap = createTextBitmap();
            } else {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.parseColor("#FFFFFF"));
            }
        }


        final DoodleView doodleView = new DoodelViewWrapper(this, bitmap, new IDoodleListener() {
            @Override
            public void onSaved(IDoodle doodle, Bitmap bitmap, final Runnable callback) {
                // Target file choice: with no save path, a timestamped .jpg in a fixed folder
                // under external storage; with a directory path, a timestamped .jpg inside it;
                // otherwise the path itself is the file and its parent is the directory.
                String mSavePath = mDoodleParams.mSavePath;
                boolean mSavePathIsDir = mDoodleParams.mSavePathIsDir;
                File saveFileTmp;
                File saveFileDir;
                if (TextUtils.isEmpty(mSavePath)) {
                    saveFileDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Education/media/Education Image");
                    saveFileTmp = new File(saveFileDir, System.currentTimeMillis() + ".jpg");
                } else if (mSavePathIsDir) {
                    saveFileDir = new File(mSavePath);
                    saveFileTmp = new File(saveFileDir, System.currentTimeMillis() + ".jpg");
                } else {
                    saveFileTmp = new File(mSavePath);
                    saveFileDir = saveFileTmp.getParentFile();
                }
                // The directory is created before the stream is opened, otherwise FileOutputStream
                // fails on a missing folder.
                saveFileDir.mkdirs();

                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(saveFileTmp);
                    // Quality 100 JPEG; a false return from compress is turned into an IOException
                    // so it takes the same error path as a failed write.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                        throw new java.io.IOException("compress failed");
                    }

                    // Only on a successful write is the absolute path posted as an ANNOTATION
                    // CommentEvent and the screen finished; any exception goes to onError, which
                    // sets RESULT_ERROR and finishes instead.
                    EventBusManager.getInstance().post(new CommentEvent(getClass(), saveFileTmp.getAbsolutePath(), AnnotationType.ANNOTATION));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(-2, e.getMessage());
                } finally {
                    // Runs on both paths, so the stream is closed even when compress or the event
                    // post throws.
                    Util.closeQuietly(outputStream);
                }
            }

            @Override
            public void onReady(IDoodle doodle) {
                // Once the doodle is ready it starts as a hand-written brush at the pen size
                // currently held in penSize.
                mDoodle.setSize(penSize);
                mDoodle.setPen(DoodlePen.BRUSH);
                mDoodle.setShape(DoodleShape.HAND_WRITE);
            }

            public void onError(int errorCode, String message) {
                setResult(RESULT_ERROR);
                AnnotationActivity.this.finish();
            }

        }, null);

        // The same object is kept under both the view type, for adding to the layout and
        // installing the detector, and the IDoodle interface used everywhere else.
        mDoodleView = doodleView;
        mDoodle = doodleView;

        mTouchGestureListener = new DoodleOnTouchGestureListener(doodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                // On selection the doodle adopts the item's colour and the edit bar appears; its
                // text-edit button is shown only when the pen is TEXT or BITMAP.
                if (selected) {
                    mDoodle.setColor(selectableItem.getColor());
                    mSelectedTextEditContainer.setVisibility(View.VISIBLE);
                    if (doodle.getPen() == DoodlePen.TEXT || doodle.getPen() == DoodlePen.BITMAP) {
                        findViewById(R.id.id_doodle_selectable_edit).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.id_doodle_selectable_edit).setVisibility(View.GONE);
                    }
                } else {
                    mSelectedTextEditContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                // A tap on empty space creates an item only in text mode, opening the input dialog
                // at the touch point.
                if (mDoodle.getPen() == DoodlePen.TEXT) {
                    createDoodleText(null, x, y);
                }
            }
        });

        ((RadioButton) rgColor.getChildAt(0)).setChecked(true);
        ((RadioButton) rgSize.getChildAt(0)).setChecked(true);
        ((RadioButton) rgFont.getChildAt(0)).setChecked(true);

        // Checking the first radio button of each group fires onCheckedChanged, so this is done
        // only after mDoodle and mTouchGestureListener exist, which that handler dereferences.
        final DoodleTouchDetector detector = new DoodleTouchDetector(getApplicationContext(), mTouchGestureListener);
        mDoodleView.setDefaultTouchDetector(detector);
        mDoodle.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);
        mFrameLayout.addView(mDoodleView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
        mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);

        findViewById(R.id.id_btn_undo).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A registered dialog interceptor may handle the clear-all request itself;
                // otherwise a confirmation dialog clears every item only when the user accepts.
                if (DoodleParams.getDialogInterceptor() != null && DoodleParams.getDialogInterceptor().onShow(AnnotationActivity.this, mDoodle, DoodleParams.DialogType.CLEAR_ALL)) {
                    return true;
                }
                DialogController.showEnterCancelDialog(AnnotationActivity.this, getString(R.string.doodle_clear_screen)
                        , getString(R.string.doodle_cant_undo_after_clearing), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDoodle.clear();
                            }
                        }, null);
                return true;
            }
        });
        mSelectedTextEditContainer = findViewById(R.id.id_doodle_selectable_edit_container);

        findViewById(R.id.id_doodle_txt_title).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the title is held down the doodle shows the original bitmap without
                // annotations; release or cancel restores the drawing, and returning true keeps
                // the gesture coming here.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        mDoodle.setShowOriginal(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        mDoodle.setShowOriginal(false);
                        break;
                }
                return true;
            }
        });
        init = true;
    }

    private int lastX;
    private int lastY;

    /**
     * Lays the params text out at size 40, wrapped to the container width minus 10, and draws it
     * on a white bitmap 40 pixels wider than the container, inset 40 from the left and centred
     * vertically.
     */
    private Bitmap createTextBitmap() {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(40);
        StaticLayout staticLayout = new StaticLayout(params.getText(), textPaint,
                width - 10, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        // If the laid-out text is taller than the container the height grows to fit it, so the
        // text is not cut off at the bottom.
        if (staticLayout.getWidth() > width) {
            width = staticLayout.getWidth();
        }
        if (staticLayout.getHeight() > height) {
            height = staticLayout.getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width + 40, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor("#FFFFFF"));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Vertical centring example: with height 1000 and a layout 200 high the text is drawn from
        // y = 1000 / 2 - 200 / 2 = 400.
        canvas.translate(40, height / 2 - staticLayout.getHeight() / 2);
        staticLayout.draw(canvas);
        return bitmap;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_undo) {
            mDoodle.undo();

        } else if (v.getId() == R.id.id_doodle_btn_finish) {
            mDoodle.save();

        } else if (v.getId() == R.id.id_doodle_btn_back) {
            onBackPressed();

        } else if (v.getId() == R.id.id_doodle_btn_rotate) {
            // The animator is built once and reused; a tap during a running rotation is ignored,
            // so each accepted tap turns the drawing exactly 90 degrees more over 250 ms, for
            // example 90 to 180.
            if (mRotateAnimator == null) {
                mRotateAnimator = new ValueAnimator();
                mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int val = (Integer) valueAnimator.getAnimatedValue();
                        mDoodle.setDoodleRotation(val);
                    }
                });
                mRotateAnimator.setDuration(250);
            }
            if (mRotateAnimator.isRunning()) {
                return;
            }

            mRotateAnimator.setIntValues(mDoodle.getDoodleRotation(), mDoodle.getDoodleRotation() + 90);
            mRotateAnimator.start();


        } else if (v.getId() == R.id.id_doodle_selectable_edit) {
            // Only text items can be re-edited; passing -1, -1 is fine because createDoodleText
            // uses the coordinates only when creating a new item.
            if (mTouchGestureListener.getSelectedItem() instanceof DoodleText) {
                createDoodleText((DoodleText) mTouchGestureListener.getSelectedItem(), -1, -1);
            }


        } else if (v.getId() == R.id.id_doodle_selectable_remove) {
            // The selection is cleared after removal so the gesture listener no longer points at
            // an item that has left the doodle.
            mDoodle.removeItem(mTouchGestureListener.getSelectedItem());
            mTouchGestureListener.setSelectedItem(null);

        }else if(v.getId() ==R.id.id_btn_hand_write){
            // setShape in the wrapper updates the shape buttons' selected state first, which
            // rgSizeSetSelected then relies on to choose which stored size to show.
            mDoodle.setPen(DoodlePen.BRUSH);
            mDoodle.setShape(DoodleShape.HAND_WRITE);
            rgSize.setVisibility(View.VISIBLE);
            rgFont.setVisibility(View.GONE);
            mDoodle.setSize(penSize);
            rgSizeSetSelected();

        }else if(v.getId() == R.id.id_btn_arrow){
            mDoodle.setPen(DoodlePen.BRUSH);
            mDoodle.setShape(DoodleShape.ARROW);
            rgSize.setVisibility(View.VISIBLE);
            rgFont.setVisibility(View.GONE);
            mDoodle.setSize(arrowSize);
            rgSizeSetSelected();

        }else if(v.getId() ==R.id.id_btn_line){
            mDoodle.setPen(DoodlePen.BRUSH);
            mDoodle.setShape(DoodleShape.LINE);
            rgSize.setVisibility(View.VISIBLE);
            rgFont.setVisibility(View.GONE);
            mDoodle.setSize(lineSize);
            rgSizeSetSelected();

        }else if(v.getId() == R.id.id_btn_pen_text){
            // The text pen is paired with FILL_CIRCLE because that shape is mapped to the text
            // button in mBtnShapeIds, so setShape highlights that button; the font group replaces
            // the size group and no stroke size is set.
            mDoodle.setPen(DoodlePen.TEXT);
            mDoodle.setShape(DoodleShape.FILL_CIRCLE);
            rgSize.setVisibility(View.GONE);
            rgFont.setVisibility(View.VISIBLE);


        }else if(v.getId() == R.id.id_btn_comment){
            // Confirming hands the same params to the record-lesson service's comment screen and
            // closes this one; if the service cannot be resolved the dialog does nothing and this
            // screen stays open.
            DialogUtil.showAlertDialog(this, "提示",
                    "确定要启用手写板模式\n切换后，当前批注内容将被清空", "确定", "取消", (dialog, which) -> {
                        IRecordLessonService recordLessonService = RouterUtil.provide(IRecordLessonService.class);
                        if (recordLessonService != null) {
                            recordLessonService.openComment(params,false,false);
                            finish();
                        }
                    }, null);

        }


    }

    /**
     * Maps the selected tool's stored size back to its radio button, so each tool shows its own
     * last choice; for example, lines set to 12 and then back from arrows rechecks the third
     * button.
     */
    private void rgSizeSetSelected(){
        if(btnHandWrite.isSelected()){
            if(penSize == penSizes[0]){
                ((RadioButton) rgSize.getChildAt(0)).setChecked(true);
            }else if(penSize == penSizes[1]){
                ((RadioButton) rgSize.getChildAt(1)).setChecked(true);
            }else if(penSize == penSizes[2]){
                ((RadioButton) rgSize.getChildAt(2)).setChecked(true);
            }
        }

        if(btnLine.isSelected()){
            if(lineSize == lineSizes[0]){
                ((RadioButton) rgSize.getChildAt(0)).setChecked(true);
            }else if(lineSize == lineSizes[1]){
                ((RadioButton) rgSize.getChildAt(1)).setChecked(true);
            }else if(lineSize == lineSizes[2]){
                ((RadioButton) rgSize.getChildAt(2)).setChecked(true);
            }
        }

        if(btnArrow.isSelected()){
            if(arrowSize == arrowSizes[0]){
                ((RadioButton) rgSize.getChildAt(0)).setChecked(true);
            }else if(arrowSize == arrowSizes[1]){
                ((RadioButton) rgSize.getChildAt(1)).setChecked(true);
            }else if(arrowSize == arrowSizes[2]){
                ((RadioButton) rgSize.getChildAt(2)).setChecked(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing drawn the screen closes at once, posting an ANNOTATION event with an empty
        // path so listeners learn no image was produced.
        if (mDoodle.getAllItem() == null || mDoodle.getAllItem().size() == 0) {
            EventBusManager.getInstance().post(new CommentEvent(getClass(), "", AnnotationType.ANNOTATION));
            finish();
            return;
        }
        // An interceptor that handles the SAVE dialog suppresses the default prompt; otherwise the
        // user must confirm leaving unsaved work, which posts the same empty-path event.
        if (DoodleParams.getDialogInterceptor() == null || !DoodleParams.getDialogInterceptor().onShow(this, mDoodle, DoodleParams.DialogType.SAVE)) {
            DialogController.showEnterCancelDialog(this, "提示", "您还没有保存，确定退出吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusManager.getInstance().post(new CommentEvent(getClass(), "", AnnotationType.ANNOTATION));
                    finish();
                }
            }, null);
        }

    }

    private IDoodle mDoodle;
    private DoodleParams mDoodleParams;
    private DoodleView mDoodleView;
    private RadioGroup rgColor;
    private RadioGroup rgSize;
    private RadioGroup rgFont;
    private ValueAnimator mRotateAnimator;
    private DoodleOnTouchGestureListener mTouchGestureListener;
    private View mSelectedTextEditContainer;


    private AnnotationImageParamsEntity params;


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (group.getId() == R.id.rg_color) {
            if (checkedId == R.id.rb_color_1) {
                doodleColor = colors[0];
            } else if (checkedId == R.id.rb_color_2) {
                doodleColor = colors[1];
            } else if (checkedId == R.id.rb_color_3) {
                doodleColor = colors[2];
            } else if (checkedId == R.id.rb_color_4) {
                doodleColor = colors[3];
            } else if (checkedId == R.id.rb_color_5) {
                doodleColor = colors[4];
            }
            // The new colour applies to later strokes, and a selected item whose colour is a
            // DoodleColor is recoloured in place.
            mDoodle.setColor(new DoodleColor(doodleColor));
            if (mTouchGestureListener.getSelectedItem() != null) {
                IDoodleColor selectedColor = mTouchGestureListener.getSelectedItem().getColor();
                if (selectedColor instanceof DoodleColor) {
                    ((DoodleColor) selectedColor).setColor(doodleColor);
                }
            }
        }
        if (group.getId() == R.id.rg_size) {
            // Only the tool whose button is selected takes the new size; for example, with hand
            // writing active, rb_size_2 sets penSize to 8 and passes 8 to the doodle.
            if(btnHandWrite.isSelected()){
                if (checkedId == R.id.rb_size_1) {
                    penSize = penSizes[0];
                } else if (checkedId == R.id.rb_size_2) {
                    penSize = penSizes[1];
                } else if (checkedId == R.id.rb_size_3) {
                    penSize = penSizes[2];
                }
                mDoodle.setSize(penSize);
            }

            if(btnLine.isSelected()){
                if (checkedId == R.id.rb_size_1) {
                    lineSize = lineSizes[0];
                } else if (checkedId == R.id.rb_size_2) {
                    lineSize = lineSizes[1];
                } else if (checkedId == R.id.rb_size_3) {
                    lineSize = lineSizes[2];
                }
                mDoodle.setSize(lineSize);
            }
            if(btnArrow.isSelected()){
                if (checkedId == R.id.rb_size_1) {
                    arrowSize = arrowSizes[0];
                } else if (checkedId == R.id.rb_size_2) {
                    arrowSize = arrowSizes[1];
                } else if (checkedId == R.id.rb_size_3) {
                    arrowSize = arrowSizes[2];
                }
                mDoodle.setSize(arrowSize);
            }

        }

        if(group.getId() == R.id.rg_font){
            if(checkedId == R.id.rb_font_1){
                fontSize = fonts[0];
            }else if(checkedId == R.id.rb_font_2){
                fontSize = fonts[1];
            }else if(checkedId == R.id.rb_font_3){
                fontSize = fonts[2];
            }
            // The font choice is stored for new text items and also applied to the size of
            // whatever item is currently selected.
            if (mTouchGestureListener.getSelectedItem() != null) {
                mTouchGestureListener.getSelectedItem().setSize(fontSize);
            }

        }

    }

    /**
     * Maps each shape to its toolbar button; setShape looks the shape up here, and unboxing a
     * missing entry would throw, so only these four shapes may be set through the wrapper.
     */
    private Map<IDoodleShape, Integer> mBtnShapeIds = new HashMap<>();

    {
        //形状的四个按钮，勿改
        mBtnShapeIds.put(DoodleShape.HAND_WRITE, R.id.id_btn_hand_write);
        mBtnShapeIds.put(DoodleShape.ARROW, R.id.id_btn_arrow);
        mBtnShapeIds.put(DoodleShape.LINE, R.id.id_btn_line);
        mBtnShapeIds.put(DoodleShape.FILL_CIRCLE, R.id.id_btn_pen_text);
    }

    /**
     * DoodleView subclass that keeps this screen's selection and toolbar state in step with the
     * doodle's pen, shape, colour and history changes.
     */
    private class DoodelViewWrapper extends DoodleView {
        public DoodelViewWrapper(Context context, Bitmap bitmap, IDoodleListener listener) {
            super(context, bitmap, listener);
        }

        public DoodelViewWrapper(Context context, Bitmap bitmap, IDoodleListener listener, IDoodleTouchDetector defaultDetector) {
            super(context, bitmap, listener, defaultDetector);
        }


        @Override
        public void setPen(IDoodlePen pen) {
            super.setPen(pen);
            // Any pen change drops the current selection so a selected item is not left active
            // under a different tool.
            mTouchGestureListener.setSelectedItem(null);
        }

        @Override
        public void setShape(IDoodleShape shape) {
            super.setShape(shape);
            setSingleSelected(mBtnShapeIds.values(), mBtnShapeIds.get(shape));
        }

        @Override
        public void setSize(float size) {
            super.setSize(size);
        }

        @Override
        public void setColor(IDoodleColor color) {
            if (getPen() == DoodlePen.COPY || getPen() == DoodlePen.ERASER) {
                // Copy and eraser pens ignore the requested colour and paint from the doodle's own
                // bitmap; a new bitmap colour is made only when the current one is not already
                // backed by that bitmap.
                if (!(getColor() instanceof DoodleColor) || ((DoodleColor) getColor()).getBitmap() != mDoodle.getBitmap()) {
                    super.setColor(new DoodleColor(mDoodle.getBitmap()));
                }
            } else {
                super.setColor(color);
            }
        }

        @Override
        public void enableZoomer(boolean enable) {
            super.enableZoomer(enable);
            if (enable) {
                Toast.makeText(AnnotationActivity.this, "x" + mDoodleParams.mZoomerScale, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public boolean undo() {
            // Selection is cleared before undoing, since the undone item may be the selected one.
            mTouchGestureListener.setSelectedItem(null);
            return super.undo();
        }

        @Override
        public void clear() {
            super.clear();
            mTouchGestureListener.setSelectedItem(null);
        }

        @Override
        public void setEditMode(boolean editMode) {
            super.setEditMode(editMode);
            if (editMode) {
                Toast.makeText(AnnotationActivity.this, R.string.doodle_edit_mode, Toast.LENGTH_SHORT).show();
            } else {
                // Leaving edit mode clears the selection so no item stays highlighted in drawing
                // mode.
                mTouchGestureListener.setSelectedItem(null);
            }
        }

    }

    private void createDoodleText(final DoodleText textItem, final float touchX, final float touchY) {
        // The dialog is not shown while the activity is finishing, when a window could no longer
        // be attached.
        if (isFinishing()) {
            return;
        }
        DialogController.showInputTextDialog(this, textItem == null ? null : textItem.getText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog returns the text through the clicked view's tag; blank or
                // whitespace-only input is treated as cancel and changes nothing.
                String text = ("" + v.getTag()).trim();
                if (TextUtils.isEmpty(text)) {

                    return; //取消了
                }
                if (textItem == null) {
                    // A new item takes the current font size and a copy of the current colour, so
                    // later colour changes do not alter it, and it is selected straight away so
                    // its edit bar shows.
                    CustomDoodleText item = new CustomDoodleText(mDoodle, text, fontSize, mDoodle.getColor().copy(), touchX, touchY);
                    mDoodle.addItem(item);
                    mTouchGestureListener.setSelectedItem(item);
                } else {
                    textItem.setText(text);
                }
                mDoodle.refresh();
            }
        }, null).getWindow().getDecorView().requestFocus();
    }

    /**
     * Exactly one button, the one whose id matches, ends up selected; every other id in the
     * collection is deselected.
     */
    private void setSingleSelected(Collection<Integer> ids, int id) {
        for (int tmp : ids) {
            if (tmp == id) {
                findViewById(tmp).setSelected(true);
            } else {
                findViewById(tmp).setSelected(false);
            }
        }
    }

    private int lastState;

    @Override
    public void onPenPositionChanged(int deviceType, int x, int y, int pressure, byte penDirection) {
        // Pen direction from the base class's pen callbacks is stored here; the remaining pen,
        // page and pressure callbacks below have empty bodies, so drawing on this screen comes
        // from touch input through the doodle view.
        lastState = penDirection;
    }

    @Override
    public void onPenPointPositionChanged(int pageNumber, float x, float y, int pressure, byte fontStyle, int brushType) {

    }

    @Override
    public void onCheckModuleUpdateFinish(byte[] aBytes) {

    }

    @Override
    public void onWidthAndHeight(int width, int height) {

    }

    @Override
    public void onPageNumberAndCategory(int pageNo, int category) {

    }

    @Override
    public void onCheckModuleUpdate() {

    }

    @Override
    public void onPageInfo(int station, int pageNo) {

    }

    @Override
    public void onSupportPenPressureCheck(boolean support) {

    }

    @Override
    public void onCheckPressureing() {

    }

    @Override
    public void onCheckPressureFinish(int i) {

    }

    @Override
    public void onCheckPressurePen() {

    }

    @Override
    public void onD7ReadPoint(int statuCount, int len, byte pressure) {

    }

    @Override
    public void onLargeOffLineNoteSyncFinished(String oId, String fileName) {

    }

    @Override
    public void onPenServiceError(String error) {

    }

    @Override
    public void onStateChanged(int key, String value) {

    }

    @Override
    public void requetMemorySizeCallBack(int capacity) {

    }
}
