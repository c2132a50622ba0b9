/*
 * Looks up each annotated view of PracticeAnswerActivity by id inside a root view, checks it
 * against the expected type and assigns it to the matching field. unbind then clears those fields.
 */
package com.calvevan.practice.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.practice.R;

public class PracticeAnswerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value means the bindings have already been cleared.
   */
  private PracticeAnswerActivity target;

  /**
   * Uses the window's decor view as the root, so the content layout must already be set when this
   * runs.
   */
  public PracticeAnswerActivity_ViewBinding(PracticeAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PracticeAnswerActivity_ViewBinding(PracticeAnswerActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or has the wrong type; the quoted field
    // name is used in that error.
    target.vpPractice = Utils.findRequiredViewAsType(source, R.id.vp_practice, "field 'vpPractice'", ViewPager.class);
    target.rlLoadAnimation = Utils.findRequiredViewAsType(source, R.id.rl_load_animation, "field 'rlLoadAnimation'", RelativeLayout.class);
    target.ivAnimation = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'ivAnimation'", ImageView.class);
    target.chronometerTimer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometerTimer'", Chronometer.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvPagerIndex = Utils.findRequiredViewAsType(source, R.id.tv_pager_index, "field 'tvPagerIndex'", TextView.class);
    target.practiceType = Utils.findRequiredViewAsType(source, R.id.practice_type, "field 'practiceType'", TextView.class);
    target.practiceLevel = Utils.findRequiredViewAsType(source, R.id.practice_level, "field 'practiceLevel'", TextView.class);
    target.tvPracticeName = Utils.findRequiredViewAsType(source, R.id.tv_practice_name, "field 'tvPracticeName'", TextView.class);
    target.tvPagerCount = Utils.findRequiredViewAsType(source, R.id.tv_pager_count, "field 'tvPagerCount'", TextView.class);
  }

  @Override
  public void unbind() {
    PracticeAnswerActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so any later unbind call hits the check above.
    this.target = null;

    target.vpPractice = null;
    target.rlLoadAnimation = null;
    target.ivAnimation = null;
    target.chronometerTimer = null;
    target.ivBack = null;
    target.tvPagerIndex = null;
    target.practiceType = null;
    target.practiceLevel = null;
    target.tvPracticeName = null;
    target.tvPagerCount = null;
  }
}
