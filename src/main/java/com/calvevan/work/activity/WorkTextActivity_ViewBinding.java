/*
 * Attaches WorkTextActivity's two web views, answer field, title-bar views and character counter
 * to the layout. Clicks on the left and right title texts go to onViewClicked. Those two views are
 * also kept here, so unbind can remove their listeners after clearing the activity's fields. A
 * second unbind throws.
 */
package com.calvevan.work.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.work.R;
import com.calvevan.work.view.NoMenuEditText;
import com.calvevan.work.view.WorkWebView;

public class WorkTextActivity_ViewBinding implements Unbinder {
  private WorkTextActivity target;

  private View viewTvLeftText;

  private View viewTvRightText;

  public WorkTextActivity_ViewBinding(WorkTextActivity target) {
    // Searches from the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WorkTextActivity_ViewBinding(final WorkTextActivity target, View source) {
    this.target = target;

    View view;
    target.wvQuestion = Utils.findRequiredViewAsType(source, R.id.wv_question, "field 'wvQuestion'", WorkWebView.class);
    target.wvQuestionSub = Utils.findRequiredViewAsType(source, R.id.wv_question_sub, "field 'wvQuestionSub'", WorkWebView.class);
    target.etAnswerText = Utils.findRequiredViewAsType(source, R.id.et_answer_text, "field 'etAnswerText'", NoMenuEditText.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // tv_left_text and tv_right_text are the only clickable bindings. Both feed one method, which
    // switches on the view ID, through debounced listeners.
    view = Utils.findRequiredView(source, R.id.tv_left_text, "field 'tvLeftText' and method 'onViewClicked'");
    target.tvLeftText = Utils.castView(view, R.id.tv_left_text, "field 'tvLeftText'", TextView.class);
    viewTvLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'tvRightText' and method 'onViewClicked'");
    target.tvRightText = Utils.castView(view, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    viewTvRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkTextActivity target = this.target;
    // Nulling target before clearing the fields marks the binding released, so any later call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvQuestion = null;
    target.wvQuestionSub = null;
    target.etAnswerText = null;
    target.ivBack = null;
    target.tvLeftText = null;
    target.tvTitle = null;
    target.tvRightText = null;
    target.tvTextCount = null;

    viewTvLeftText.setOnClickListener(null);
    viewTvLeftText = null;
    viewTvRightText.setOnClickListener(null);
    viewTvRightText = null;
  }
}
