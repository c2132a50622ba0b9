/*
 * Looks up the card's four text views and its container by id in a source view, assigns them to
 * the target's fields, and clears them on unbind, which may run only once.
 */
package com.calvevan.practice.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.practice.R;

public class SubjectPracticeItemView_ViewBinding implements Unbinder {
  private SubjectPracticeItemView target;

  public SubjectPracticeItemView_ViewBinding(SubjectPracticeItemView target) {
    // The card is its own root, so it serves as both target and lookup source.
    this(target, target);
  }

  public SubjectPracticeItemView_ViewBinding(SubjectPracticeItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or holds another view type, and names the
    // field in its message.
    target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tv_subject_name, "field 'tvSubjectName'", TextView.class);
    target.tvSubjectPractice = Utils.findRequiredViewAsType(source, R.id.tv_subject_practice, "field 'tvSubjectPractice'", TextView.class);
    target.tvPracticeCount = Utils.findRequiredViewAsType(source, R.id.tv_practice_count, "field 'tvPracticeCount'", TextView.class);
    target.tvAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'tvAccuracy'", TextView.class);
    target.llSubjectItem = Utils.findRequiredViewAsType(source, R.id.ll_subject_item, "field 'llSubjectItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SubjectPracticeItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail at the check above rather than touching the
    // card again.
    this.target = null;

    // After this, any setter on the card would hit a null field.
    target.tvSubjectName = null;
    target.tvSubjectPractice = null;
    target.tvPracticeCount = null;
    target.tvAccuracy = null;
    target.llSubjectItem = null;
  }
}
