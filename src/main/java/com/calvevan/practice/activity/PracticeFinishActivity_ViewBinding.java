/*
 * Generated ButterKnife binding for PracticeFinishActivity. The constructors look up its six bound
 * views by id and assign them to the activity's fields, and unbind() sets them back to null.
 * findRequiredViewAsType throws if a view is missing from the layout or has the wrong type.
 */
package com.calvevan.practice.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.practice.R;
import com.calvevan.practice.view.AnswerResultView;

public class PracticeFinishActivity_ViewBinding implements Unbinder {
  private PracticeFinishActivity target;

  public PracticeFinishActivity_ViewBinding(PracticeFinishActivity target) {
    // With no source view given, the views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PracticeFinishActivity_ViewBinding(PracticeFinishActivity target, View source) {
    this.target = target;

    target.ansResultContainer = Utils.findRequiredViewAsType(source, R.id.ans_result_container, "field 'ansResultContainer'", AnswerResultView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.tvPracticeName = Utils.findRequiredViewAsType(source, R.id.tv_practice_name, "field 'tvPracticeName'", TextView.class);
    target.tvPagerIndex = Utils.findRequiredViewAsType(source, R.id.tv_pager_index, "field 'tvPagerIndex'", TextView.class);
    target.tvPagerCount = Utils.findRequiredViewAsType(source, R.id.tv_pager_count, "field 'tvPagerCount'", TextView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", TextView.class);
  }

  @Override
  public void unbind() {
    PracticeFinishActivity target = this.target;
    // A second unbind() throws instead of doing nothing, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ansResultContainer = null;
    target.tvCommit = null;
    target.tvPracticeName = null;
    target.tvPagerIndex = null;
    target.tvPagerCount = null;
    target.chronometer = null;
  }
}
