/*
 * Butter Knife binding for an AnswerResultView grid cell: the constructor finds tv_options and
 * iv_teacher_marking in the cell view and stores them in the holder, throwing if either is missing
 * or of another type, and unbind clears both fields.
 */
package com.calvevan.practice.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.practice.R;

public class AnswerResultView$AnswerResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AnswerResultView.AnswerResultAdapter.ViewHolder target;

  @UiThread
  public AnswerResultView$AnswerResultAdapter$ViewHolder_ViewBinding(
      AnswerResultView.AnswerResultAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_options, "field 'tvAnswer'", TextView.class);
    target.ivTeacherMarking = Utils.findRequiredViewAsType(source, R.id.iv_teacher_marking, "field 'ivTeacherMarking'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerResultView.AnswerResultAdapter.ViewHolder target = this.target;
    // Unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAnswer = null;
    target.ivTeacherMarking = null;
  }
}
