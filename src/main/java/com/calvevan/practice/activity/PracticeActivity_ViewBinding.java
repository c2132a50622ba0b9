/*
 * Connects PracticeActivity's seven view fields to their layout ids, and sends clicks on the
 * history icon to onViewClicked(), which takes no argument. A missing id or a view of the wrong
 * type throws while the binding is being constructed. unbind() nulls the fields and removes the
 * history listener, and a second call throws.
 */
package com.calvevan.practice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.practice.R;

public class PracticeActivity_ViewBinding implements Unbinder {
  private PracticeActivity target;

  /**
   * Only the history icon has a click handler, so it is the only view kept for detaching the
   * listener in unbind().
   */
  private View ivHistoryView;

  @UiThread
  public PracticeActivity_ViewBinding(PracticeActivity target) {
    // Looks views up under the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PracticeActivity_ViewBinding(final PracticeActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'ivRightImage'", ImageView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.llSubjectContainer = Utils.findRequiredViewAsType(source, R.id.ll_subject_container, "field 'llSubjectContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_history, "field 'ivHistory' and method 'onViewClicked'");
    target.ivHistory = Utils.castView(view, R.id.iv_history, "field 'ivHistory'", ImageView.class);
    ivHistoryView = view;
    // The debouncing listener drops repeat taps until its reset runs, so a double tap opens the
    // history screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The layout id is spelled tv_no_practive_info while the field is tvNoPracticeInfo; a rename
    // must change both names together.
    target.tvNoPracticeInfo = Utils.findRequiredViewAsType(source, R.id.tv_no_practive_info, "field 'tvNoPracticeInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind() call fails at the null check.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivRightImage = null;
    target.tvRightText = null;
    target.llSubjectContainer = null;
    target.ivHistory = null;
    target.tvNoPracticeInfo = null;

    ivHistoryView.setOnClickListener(null);
    ivHistoryView = null;
  }
}
