/*
 * Connects DraftPaperActivity's view fields to their layout ids, and sends clicks from close,
 * clear, previous, next and the five colour radio buttons to target.onViewClicked(View). Because
 * every click goes to one method, that method must tell the buttons apart by the view it receives.
 * The constructor finds each view under the source root, and a missing id or a view of the wrong
 * type throws at that point, with the quoted field description in the message. Each clickable view
 * is kept in a field so that unbind() can remove its listener. unbind() also nulls the target's
 * fields and can run only once.
 */
package com.calvevan.practice.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.ccpaintview.view.CcPaintView;
import com.calvevan.practice.R;

public class DraftPaperActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind(); a null value is how unbind() recognises a second call.
   */
  private DraftPaperActivity target;

  /**
   * These fields are needed only so unbind() can detach listeners. layoutTop, paintView and
   * rootView have no click handler, so they are not kept here.
   */
  private View btnCloseView;
  private View btnClearView;
  private View btnPriviousView;
  private View btnNextView;
  private View rbWhitePaintView;
  private View rbBlackPaintView;
  private View rbRedPaintView;
  private View rbBluePaintView;
  private View rbYellowPaintView;

  /**
   * Looks views up under the window's decor view, so this must run after the activity's content
   * view has been set, or every required lookup fails.
   */
  @UiThread
  public DraftPaperActivity_ViewBinding(DraftPaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DraftPaperActivity_ViewBinding(final DraftPaperActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the description string names the
    // field and the handler method in that error.
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
    // castView throws when the view found is not an ImageButton, so a layout type change fails
    // here instead of at first use.
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageButton.class);
    btnCloseView = view;
    // DebouncingOnClickListener ignores repeat clicks until its reset runs on the main thread, so
    // a fast double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClear, "field 'btnClear' and method 'onViewClicked'");
    target.btnClear = Utils.castView(view, R.id.btnClear, "field 'btnClear'", ImageButton.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPrivious, "field 'btnPrivious' and method 'onViewClicked'");
    target.btnPrivious = Utils.castView(view, R.id.btnPrivious, "field 'btnPrivious'", ImageButton.class);
    btnPriviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", ImageButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layoutTop and paintView are bound by type alone and get no listener.
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layoutTop, "field 'layoutTop'", LinearLayout.class);
    target.paintView = Utils.findRequiredViewAsType(source, R.id.paintView, "field 'paintView'", CcPaintView.class);
    // The radio buttons share the same handler as the toolbar buttons, so onViewClicked must
    // branch on p0's id to pick the paint colour.
    view = Utils.findRequiredView(source, R.id.rb_white_paint, "field 'rbWhitePaint' and method 'onViewClicked'");
    target.rbWhitePaint = Utils.castView(view, R.id.rb_white_paint, "field 'rbWhitePaint'", RadioButton.class);
    rbWhitePaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_black_paint, "field 'rbBlackPaint' and method 'onViewClicked'");
    target.rbBlackPaint = Utils.castView(view, R.id.rb_black_paint, "field 'rbBlackPaint'", RadioButton.class);
    rbBlackPaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_red_paint, "field 'rbRedPaint' and method 'onViewClicked'");
    target.rbRedPaint = Utils.castView(view, R.id.rb_red_paint, "field 'rbRedPaint'", RadioButton.class);
    rbRedPaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_blue_paint, "field 'rbBluePaint' and method 'onViewClicked'");
    target.rbBluePaint = Utils.castView(view, R.id.rb_blue_paint, "field 'rbBluePaint'", RadioButton.class);
    rbBluePaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_yellow_paint, "field 'rbYellowPaint' and method 'onViewClicked'");
    target.rbYellowPaint = Utils.castView(view, R.id.rb_yellow_paint, "field 'rbYellowPaint'", RadioButton.class);
    rbYellowPaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rootView is bound last and has no listener, like layoutTop.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
  }

  /**
   * Releases the references in the activity and clears all click listeners, so the views no longer
   * hold a handler that points back at the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    DraftPaperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later call throws at the check
    // above.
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

    // Each listener is removed before the stored view is dropped, because the anonymous listeners
    // capture the target.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnPriviousView.setOnClickListener(null);
    btnPriviousView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    rbWhitePaintView.setOnClickListener(null);
    rbWhitePaintView = null;
    rbBlackPaintView.setOnClickListener(null);
    rbBlackPaintView = null;
    rbRedPaintView.setOnClickListener(null);
    rbRedPaintView = null;
    rbBluePaintView.setOnClickListener(null);
    rbBluePaintView = null;
    rbYellowPaintView.setOnClickListener(null);
    rbYellowPaintView = null;
  }
}
