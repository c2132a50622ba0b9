/*
 * Connects DraftPaperActivity's annotated fields to the views in its layout and forwards clicks on
 * nine of those views to onViewClicked. The constructor looks up each required view under the
 * given root, casts it, and stores it in the activity's field. Each clickable view gets a
 * debouncing listener and is also kept in a private field. unbind uses those kept references to
 * remove every listener and null every activity field. Construct this only after the content view
 * is set, and call unbind at most once.
 */
package com.calvevan.work.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.ccpaintview.view.CcPaintView;
import com.calvevan.work.R;

public class DraftPaperActivity_ViewBinding implements Unbinder {
  /**
   * This field is set to null by unbind, which is how a second unbind call is detected.
   */
  private DraftPaperActivity target;

  /**
   * This field and the eight after it each keep a clickable view so unbind can remove its listener
   * later. Views with no click handler are not kept.
   */
  private View view2423;

  private View view2422;

  private View view2426;

  private View view2425;

  private View view2792;

  private View view2789;

  private View view2791;

  private View view2790;

  private View view2793;

  /**
   * The root is the window's decor view, so the activity's content view must already be set, or
   * the required lookups below fail.
   */
  public DraftPaperActivity_ViewBinding(DraftPaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws when an id is missing, and castView throws when the view is the wrong
   * type. The quoted description names the field and method in that error, so the activity is
   * never left holding a null binding.
   */
  public DraftPaperActivity_ViewBinding(final DraftPaperActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageButton.class);
    view2423 = view;
    // The anonymous listener captures the final target and forwards the clicked view to
    // onViewClicked. It filters out clicks that repeat in quick succession, so one tap does not
    // run a command twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClear, "field 'btnClear' and method 'onViewClicked'");
    target.btnClear = Utils.castView(view, R.id.btnClear, "field 'btnClear'", ImageButton.class);
    view2422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPrivious, "field 'btnPrivious' and method 'onViewClicked'");
    target.btnPrivious = Utils.castView(view, R.id.btnPrivious, "field 'btnPrivious'", ImageButton.class);
    view2426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", ImageButton.class);
    view2425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These lookups find and cast in one step. No listener is attached and no reference is kept,
    // because unbind only needs to null the field.
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layoutTop, "field 'layoutTop'", LinearLayout.class);
    target.paintView = Utils.findRequiredViewAsType(source, R.id.paintView, "field 'paintView'", CcPaintView.class);
    view = Utils.findRequiredView(source, R.id.rb_white_paint, "field 'rbWhitePaint' and method 'onViewClicked'");
    target.rbWhitePaint = Utils.castView(view, R.id.rb_white_paint, "field 'rbWhitePaint'", RadioButton.class);
    view2792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_black_paint, "field 'rbBlackPaint' and method 'onViewClicked'");
    target.rbBlackPaint = Utils.castView(view, R.id.rb_black_paint, "field 'rbBlackPaint'", RadioButton.class);
    view2789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_red_paint, "field 'rbRedPaint' and method 'onViewClicked'");
    target.rbRedPaint = Utils.castView(view, R.id.rb_red_paint, "field 'rbRedPaint'", RadioButton.class);
    view2791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_blue_paint, "field 'rbBluePaint' and method 'onViewClicked'");
    target.rbBluePaint = Utils.castView(view, R.id.rb_blue_paint, "field 'rbBluePaint'", RadioButton.class);
    view2790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_yellow_paint, "field 'rbYellowPaint' and method 'onViewClicked'");
    target.rbYellowPaint = Utils.castView(view, R.id.rb_yellow_paint, "field 'rbYellowPaint'", RadioButton.class);
    view2793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rootView is bound last, and setupView reads its background.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DraftPaperActivity target = this.target;
    // Reading target into a local before the check makes a second unbind throw. Otherwise it would
    // fail later on the already-cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a failure in the lines below still leaves the binding marked
    // as unbound.
    this.target = null;

    target.btnClose = null;
    target.btnClear = null;
    target.btnPrivious = null;
    target.btnNext = null;
    target.layoutTop = null;
    target.paintView = null;
    target.rbWhitePaint = null;
    target.rbBlackPaint = null;
    target.rbRedPaint = null;
    target.rbBluePaint = null;
    target.rbYellowPaint = null;
    target.rootView = null;

    // Removing each listener drops the anonymous listener from the view. That listener holds the
    // activity, so clearing it stops the view from keeping the activity alive.
    view2423.setOnClickListener(null);
    view2423 = null;
    view2422.setOnClickListener(null);
    view2422 = null;
    view2426.setOnClickListener(null);
    view2426 = null;
    view2425.setOnClickListener(null);
    view2425 = null;
    view2792.setOnClickListener(null);
    view2792 = null;
    view2789.setOnClickListener(null);
    view2789 = null;
    view2791.setOnClickListener(null);
    view2791 = null;
    view2790.setOnClickListener(null);
    view2790 = null;
    view2793.setOnClickListener(null);
    view2793 = null;
  }
}
