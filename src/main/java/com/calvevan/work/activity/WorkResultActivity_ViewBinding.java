/*
 * Connects WorkResultActivity's view fields to the inflated layout. It routes clicks on the answer
 * button, the next button and the report row to onViewClicked. The constructor fills every field
 * by resource ID and keeps the three clickable views in its own fields. unbind nulls the
 * activity's fields first and still needs those references to detach the listeners afterwards.
 * unbind may run only once; a second call throws.
 */
package com.calvevan.work.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.work.R;
import com.calvevan.work.view.AnswerResultView;
import com.calvevan.work.view.PercentCircleView;

public class WorkResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private WorkResultActivity target;

  private View viewTvViewAnswer;

  private View viewTvNext;

  private View viewLlH5Result;

  public WorkResultActivity_ViewBinding(WorkResultActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WorkResultActivity_ViewBinding(final WorkResultActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field when the ID is missing or the view has
    // another type, rather than leaving the field null.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'ivRightImage'", ImageView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.tvPracticeDuring = Utils.findRequiredViewAsType(source, R.id.tv_practice_during, "field 'tvPracticeDuring'", TextView.class);
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tvRanking'", TextView.class);
    target.pcvPercent = Utils.findRequiredViewAsType(source, R.id.pcv_percent, "field 'pcvPercent'", PercentCircleView.class);
    target.tvHighestScore = Utils.findRequiredViewAsType(source, R.id.tv_highest_score, "field 'tvHighestScore'", TextView.class);
    target.tvAverageScore = Utils.findRequiredViewAsType(source, R.id.tv_average_score, "field 'tvAverageScore'", TextView.class);
    target.arvResult = Utils.findRequiredViewAsType(source, R.id.arv_result, "field 'arvResult'", AnswerResultView.class);
    // For a clickable view, the raw View is found, cast into the field and kept for unbind.
    // DebouncingOnClickListener drops repeat clicks that come too close together before forwarding
    // to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_view_answer, "field 'tvViewAnswer' and method 'onViewClicked'");
    target.tvViewAnswer = Utils.castView(view, R.id.tv_view_answer, "field 'tvViewAnswer'", TextView.class);
    viewTvViewAnswer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_h5_result, "field 'llH5Result' and method 'onViewClicked'");
    target.llH5Result = Utils.castView(view, R.id.ll_h5_result, "field 'llH5Result'", LinearLayout.class);
    viewLlH5Result = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.parseDateTime = Utils.findRequiredViewAsType(source, R.id.parse_date_time, "field 'parseDateTime'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkResultActivity target = this.target;
    // Copying target to a local and nulling the field first makes any second unbind throw here
    // instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivRightImage = null;
    target.tvRightText = null;
    target.tvPracticeDuring = null;
    target.tvRanking = null;
    target.pcvPercent = null;
    target.tvHighestScore = null;
    target.tvAverageScore = null;
    target.arvResult = null;
    target.tvViewAnswer = null;
    target.tvNext = null;
    target.llH5Result = null;
    target.parseDateTime = null;

    // Listeners are detached through the kept views, because the activity's fields were nulled
    // just above.
    viewTvViewAnswer.setOnClickListener(null);
    viewTvViewAnswer = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewLlH5Result.setOnClickListener(null);
    viewLlH5Result = null;
  }
}
