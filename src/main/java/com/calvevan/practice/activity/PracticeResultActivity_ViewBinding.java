/*
 * Binds PracticeResultActivity's six fields to views in its layout and sends clicks on three views
 * to its onViewClicked method. The view-answer and next buttons have no field and are only looked
 * up so their listeners can be set. unbind nulls the fields, removes the three listeners and may
 * run only once.
 */
package com.calvevan.practice.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.practice.R;
import com.calvevan.practice.view.AnswerResultView;
import com.calvevan.practice.view.PercentCircleView;

public class PracticeResultActivity_ViewBinding implements Unbinder {
  private PracticeResultActivity target;

  /**
   * These three fields keep the clickable views so unbind can remove their listeners.
   */
  private View viewLlH5Result;

  private View viewTvViewAnswer;

  private View viewTvNext;

  public PracticeResultActivity_ViewBinding(PracticeResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PracticeResultActivity_ViewBinding(final PracticeResultActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.answerResultView = Utils.findRequiredViewAsType(source, R.id.arv_result, "field 'answerResultView'", AnswerResultView.class);
    target.percentCircleView = Utils.findRequiredViewAsType(source, R.id.pcv_percent, "field 'percentCircleView'", PercentCircleView.class);
    target.tvDiffCode = Utils.findRequiredViewAsType(source, R.id.tv_diff, "field 'tvDiffCode'", TextView.class);
    target.tvPracticeDuring = Utils.findRequiredViewAsType(source, R.id.tv_practice_during, "field 'tvPracticeDuring'", TextView.class);
    // The H5 result entry is both a field and a click target, so it is looked up untyped and then
    // cast.
    view = Utils.findRequiredView(source, R.id.ll_h5_result, "field 'llH5Result' and method 'onViewClicked'");
    target.llH5Result = Utils.castView(view, R.id.ll_h5_result, "field 'llH5Result'", LinearLayout.class);
    viewLlH5Result = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the listener is needed here, so no cast is made and the description names just the
    // method.
    view = Utils.findRequiredView(source, R.id.tv_view_answer, "method 'onViewClicked'");
    viewTvViewAnswer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PracticeResultActivity target = this.target;
    // A repeated unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.answerResultView = null;
    target.percentCircleView = null;
    target.tvDiffCode = null;
    target.tvPracticeDuring = null;
    target.llH5Result = null;

    // Listeners are detached through the kept references, which hold the two buttons that have no
    // field on the target.
    viewLlH5Result.setOnClickListener(null);
    viewLlH5Result = null;
    viewTvViewAnswer.setOnClickListener(null);
    viewTvViewAnswer = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
  }
}
