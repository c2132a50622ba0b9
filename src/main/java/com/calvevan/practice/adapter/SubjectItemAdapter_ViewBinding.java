/*
 * Connects SubjectItemAdapter's tvSubjectName field to the tv_subject_name view under a given root
 * view, and clears the field again on unbind.
 */
package com.calvevan.practice.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.practice.R;

public class SubjectItemAdapter_ViewBinding implements Unbinder {
  private SubjectItemAdapter target;

  public SubjectItemAdapter_ViewBinding(SubjectItemAdapter target, View source) {
    this.target = target;

    // Fails if no TextView with that id exists under source.
    target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tv_subject_name, "field 'tvSubjectName'", TextView.class);
  }

  @Override
  public void unbind() {
    SubjectItemAdapter target = this.target;
    // A second unbind throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubjectName = null;
  }
}
