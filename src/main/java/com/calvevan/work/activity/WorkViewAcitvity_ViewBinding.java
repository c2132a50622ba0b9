/*
 * Links each view field of WorkViewAcitvity to the view with its id and sends taps on the commit
 * button to onViewClicked. unbind undoes this by clearing the fields and the listener.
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

public class WorkViewAcitvity_ViewBinding implements Unbinder {
  private WorkViewAcitvity target;

  private View tvCommitView;

  public WorkViewAcitvity_ViewBinding(WorkViewAcitvity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WorkViewAcitvity_ViewBinding(final WorkViewAcitvity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'ivRightImage'", ImageView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.tvPracticeName = Utils.findRequiredViewAsType(source, R.id.tv_practice_name, "field 'tvPracticeName'", TextView.class);
    target.llTitleContainer = Utils.findRequiredViewAsType(source, R.id.ll_title_container, "field 'llTitleContainer'", LinearLayout.class);
    target.ansResultContainer = Utils.findRequiredViewAsType(source, R.id.ans_result_container, "field 'ansResultContainer'", AnswerResultView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    // The debouncing listener drops rapid repeat taps, so the submit dialogs are not stacked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WorkViewAcitvity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivRightImage = null;
    target.tvRightText = null;
    target.tvPracticeName = null;
    target.llTitleContainer = null;
    target.ansResultContainer = null;
    target.tvCommit = null;

    // Removing the listener ensures the commit view no longer holds a reference to the activity.
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
