/*
 * Binds the views of PracticeHistoryActivity's layout to the activity's fields and routes clicks
 * on nine of them to its onViewClicked method. The constructor looks up each view by id under the
 * source view, casts it to the field's type and stores it on the target. Each clickable view also
 * gets a debounced click listener, and the binding keeps its own reference to that view so unbind
 * can detach the listener later. unbind nulls every field and listener, and it may run only once
 * per binding.
 */
package com.calvevan.practice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.common.view.TRecyclerView;
import com.calvevan.practice.R;

public class PracticeHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks bindings that are already cleared, which is what unbind
   * checks.
   */
  private PracticeHistoryActivity target;

  /**
   * This and the other view* fields keep the clickable views separately from the target's fields,
   * because unbind nulls those fields before it removes the listeners.
   */
  private View viewTvRightText;

  private View viewTvRightCount;

  private View viewTvPracticeDuring;

  private View viewTvRanking;

  private View viewLlHeaderView;

  private View viewTvCancel;

  private View viewTvSelectAll;

  private View viewTrvSubject;

  private View viewTvConfirm;

  /**
   * Binds against the window's decor view, so the activity's content layout must already be set or
   * the required lookups below will fail.
   */
  public PracticeHistoryActivity_ViewBinding(PracticeHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PracticeHistoryActivity_ViewBinding(final PracticeHistoryActivity target, View source) {
    this.target = target;

    // Scratch variable for views that need both a typed field and a click listener.
    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'ivRightImage'", ImageView.class);
    // The lookup and the cast are done in two steps because the untyped view is needed for the
    // listener and the cast one for the field; the description string names both, so a failed
    // lookup reports the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'tvRightText' and method 'onViewClicked'");
    target.tvRightText = Utils.castView(view, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    viewTvRightText = view;
    // A debouncing listener, so quick repeated taps do not each reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound click goes to the same method, which has to tell the views apart by v's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_count, "field 'tvRightCount' and method 'onViewClicked'");
    target.tvRightCount = Utils.castView(view, R.id.tv_right_count, "field 'tvRightCount'", TextView.class);
    viewTvRightCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_practice_during, "field 'tvPracticeDuring' and method 'onViewClicked'");
    target.tvPracticeDuring = Utils.castView(view, R.id.tv_practice_during, "field 'tvPracticeDuring'", TextView.class);
    viewTvPracticeDuring = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ranking, "field 'tvRanking' and method 'onViewClicked'");
    target.tvRanking = Utils.castView(view, R.id.tv_ranking, "field 'tvRanking'", TextView.class);
    viewTvRanking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_header_view, "field 'llHeaderView' and method 'onViewClicked'");
    target.llHeaderView = Utils.castView(view, R.id.ll_header_view, "field 'llHeaderView'", LinearLayout.class);
    viewLlHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The history list gets no listener, so it is looked up and cast in one call.
    target.rvHistoryList = Utils.findRequiredViewAsType(source, R.id.rv_history_list, "field 'rvHistoryList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onViewClicked'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    viewTvSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The subject list is clickable in the same way as the text views, through the same
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.trv_subject, "field 'trvSubject' and method 'onViewClicked'");
    target.trvSubject = Utils.castView(view, R.id.trv_subject, "field 'trvSubject'", TRecyclerView.class);
    viewTrvSubject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last three views are bound by type only, with no click handling.
    target.tvPracticeCount = Utils.findRequiredViewAsType(source, R.id.tv_practice_count, "field 'tvPracticeCount'", TextView.class);
    target.dlSubject = Utils.findRequiredViewAsType(source, R.id.dl_subject, "field 'dlSubject'", DrawerLayout.class);
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PracticeHistoryActivity target = this.target;
    // A second unbind on the same binding fails here instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means any later call is caught by the check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivRightImage = null;
    target.tvRightText = null;
    target.tvRightCount = null;
    target.tvPracticeDuring = null;
    target.tvRanking = null;
    target.llHeaderView = null;
    target.rvHistoryList = null;
    target.tvCancel = null;
    target.tvSelectAll = null;
    target.trvSubject = null;
    target.tvConfirm = null;
    target.tvPracticeCount = null;
    target.dlSubject = null;
    target.llEmptyView = null;

    // Listeners are removed through the binding's own references, since the target's fields were
    // nulled just above.
    viewTvRightText.setOnClickListener(null);
    viewTvRightText = null;
    viewTvRightCount.setOnClickListener(null);
    viewTvRightCount = null;
    viewTvPracticeDuring.setOnClickListener(null);
    viewTvPracticeDuring = null;
    viewTvRanking.setOnClickListener(null);
    viewTvRanking = null;
    viewLlHeaderView.setOnClickListener(null);
    viewLlHeaderView = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvSelectAll.setOnClickListener(null);
    viewTvSelectAll = null;
    viewTrvSubject.setOnClickListener(null);
    viewTrvSubject = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
