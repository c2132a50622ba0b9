/*
 * Shows a translucent drawing surface for pen sketches, with close, clear, undo and redo buttons
 * and five pen colour radio buttons. The generated binding class fills the annotated fields and
 * routes every listed click to onViewClicked. setupView sets the starting pen. onViewClicked
 * dispatches on the clicked view's id, either finishing the screen or passing a command to the
 * paint view.
 */
package com.calvevan.work.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.ccpaintview.utils.PaintConstants;
import com.example.ccpaintview.view.CcPaintView;
import com.project.common.base.BasicActivity;
import com.calvevan.work.R;
import com.calvevan.work.R2;

public class DraftPaperActivity extends BasicActivity {

    @BindView(R2.id.btnClose)
    ImageButton btnClose;
    @BindView(R2.id.btnClear)
    ImageButton btnClear;
    @BindView(R2.id.btnPrivious)
    ImageButton btnPrivious;
    @BindView(R2.id.btnNext)
    ImageButton btnNext;
    @BindView(R2.id.layoutTop)
    LinearLayout layoutTop;
    @BindView(R2.id.paintView)
    CcPaintView paintView;
    @BindView(R2.id.rb_white_paint)
    RadioButton rbWhitePaint;
    @BindView(R2.id.rb_black_paint)
    RadioButton rbBlackPaint;
    @BindView(R2.id.rb_red_paint)
    RadioButton rbRedPaint;
    @BindView(R2.id.rb_blue_paint)
    RadioButton rbBluePaint;
    @BindView(R2.id.rb_yellow_paint)
    RadioButton rbYellowPaint;
    @BindView(R2.id.rootView)
    RelativeLayout rootView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_draftpaper;
    }

    @Override
    public void setupView() {
        // Drawable alpha runs from 0 to 255, so 80 leaves the background about 31% opaque. The
        // layout must give rootView a background, or getBackground returns null and this line
        // throws.
        rootView.getBackground().setAlpha(80);
        paintView.setPenSize(PaintConstants.PEN_SIZE.SIZE_3);
        paintView.setGlobalPenFlag(false);
        // The pen starts black, the same colour the black radio button sets, so picking black
        // first changes nothing.
        paintView.setPenColor(Color.BLACK);
        paintView.setPenMode(PaintConstants.PEN_TYPE.BLUR);
    }

    private boolean flag = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The binding's unbind sets paintView to null, so the field may already be empty here and
        // recycle is then skipped.
        if (paintView != null) {
            paintView.recycle();
        }
        System.gc();
    }

    /**
     * Annotation values must be compile-time constants, so the listed ids come from R2, while the
     * runtime comparison below uses R ids.
     */
    @OnClick({R2.id.btnClose, R2.id.btnClear, R2.id.btnPrivious, R2.id.btnNext,
            R2.id.rb_white_paint, R2.id.rb_black_paint, R2.id.rb_red_paint, R2.id.rb_blue_paint, R2.id.rb_yellow_paint})
    public void onViewClicked(View view) {
        flag = !flag;
        int i = view.getId();
        // An if chain is used rather than a switch because the R ids are compared as values, not
        // constants; an id matching no branch does nothing.
        if (i == R.id.btnClose) {
            finish();
        } else if (i == R.id.btnClear) {
            paintView.clearAll();
        } else if (i == R.id.btnPrivious) {
            paintView.undo();
        } else if (i == R.id.btnNext) {
            paintView.redo();
        } else if (i == R.id.rb_white_paint) {
            paintView.setPenColor(Color.WHITE);
        } else if (i == R.id.rb_black_paint) {
            paintView.setPenColor(Color.BLACK);
        } else if (i == R.id.rb_red_paint) {
            paintView.setPenColor(Color.RED);
        } else if (i == R.id.rb_blue_paint) {
            // Unlike the other branches, this colour is parsed from a hex RGB string instead of
            // taken from a Color constant.
            paintView.setPenColor(Color.parseColor("#00ffff"));
        } else if (i == R.id.rb_yellow_paint) {
            paintView.setPenColor(Color.YELLOW);
        }

    }
}
