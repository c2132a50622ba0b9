/*
 * Connects the nine view fields that WorkListAdapter fills per row to views looked up in a row
 * layout, and nulls them all on unbind. unbind keeps a local copy of the target and clears the
 * stored reference before the fields, so any later unbind finds null and throws
 * IllegalStateException rather than running again.
 */
package com.calvevan.work.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.work.R;

public class WorkListAdapter_ViewBinding implements Unbinder {
  private WorkListAdapter target;

  public WorkListAdapter_ViewBinding(WorkListAdapter target, View source) {
    this.target = target;

    // All lookups are required and typed, so a row layout that lacks one of these ids, or holds a
    // different view class there, fails during construction with that field named in the error.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llTimeContainer = Utils.findRequiredViewAsType(source, R.id.ll_time_container, "field 'llTimeContainer'", LinearLayout.class);
    target.tvWorkSheetSubject = Utils.findRequiredViewAsType(source, R.id.tv_work_sheet_subject, "field 'tvWorkSheetSubject'", TextView.class);
    target.tvWorkSheetType = Utils.findRequiredViewAsType(source, R.id.tv_work_sheet_type, "field 'tvWorkSheetType'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.tvSubjectState = Utils.findRequiredViewAsType(source, R.id.tv_subject_state, "field 'tvSubjectState'", TextView.class);
    target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tvDeadline'", TextView.class);
    target.rlWorkSheetState = Utils.findRequiredViewAsType(source, R.id.rl_work_sheet_state, "field 'rlWorkSheetState'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WorkListAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the adapter's references to this row's views.
    target.tvTime = null;
    target.llTimeContainer = null;
    target.tvWorkSheetSubject = null;
    target.tvWorkSheetType = null;
    target.tvContent = null;
    target.tvTeacher = null;
    target.tvSubjectState = null;
    target.tvDeadline = null;
    target.rlWorkSheetState = null;
  }
}
