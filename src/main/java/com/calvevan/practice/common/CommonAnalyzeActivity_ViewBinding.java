/*
 * Connects CommonAnalyzeActivity's ten view fields to views found by resource id under a root
 * view, and unbind sets those fields back to null. The binding keeps a reference to the activity
 * until unbind runs, and unbind may run only once.
 */
package com.calvevan.practice.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.practice.R;
import com.calvevan.practice.view.AudioPlayer;

public class CommonAnalyzeActivity_ViewBinding implements Unbinder {
  private CommonAnalyzeActivity target;

  public CommonAnalyzeActivity_ViewBinding(CommonAnalyzeActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CommonAnalyzeActivity_ViewBinding(CommonAnalyzeActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent under the root
    // or the view has a different type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvLeftText = Utils.findRequiredViewAsType(source, R.id.tv_left_text, "field 'tvLeftText'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'ivRightImage'", ImageView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.tvPracticeName = Utils.findRequiredViewAsType(source, R.id.tv_practice_name, "field 'tvPracticeName'", TextView.class);
    target.tvPagerIndex = Utils.findRequiredViewAsType(source, R.id.tv_pager_index, "field 'tvPagerIndex'", TextView.class);
    target.tvPagerCount = Utils.findRequiredViewAsType(source, R.id.tv_pager_count, "field 'tvPagerCount'", TextView.class);
    target.workAudioPlayer = Utils.findRequiredViewAsType(source, R.id.work_audio_player, "field 'workAudioPlayer'", AudioPlayer.class);
    target.vpTopic = Utils.findRequiredViewAsType(source, R.id.vp_topic, "field 'vpTopic'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CommonAnalyzeActivity target = this.target;
    // A second unbind finds the target already null and throws, because the reference is cleared
    // before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvLeftText = null;
    target.tvTitle = null;
    target.ivRightImage = null;
    target.tvRightText = null;
    target.tvPracticeName = null;
    target.tvPagerIndex = null;
    target.tvPagerCount = null;
    target.workAudioPlayer = null;
    target.vpTopic = null;
  }
}
