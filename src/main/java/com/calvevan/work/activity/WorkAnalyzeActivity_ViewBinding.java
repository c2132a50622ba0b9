/*
 * Assigns WorkAnalyzeActivity's view fields by id from a view tree, and nulls them again in
 * unbind. The one-argument constructor uses the activity window's decor view as that tree. Each
 * lookup uses ButterKnife's required-view helpers, so a missing id or a view of the wrong type
 * fails during construction rather than at first use.
 */
package com.calvevan.work.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.work.R;
import com.calvevan.work.view.AudioPlayer;

public class WorkAnalyzeActivity_ViewBinding implements Unbinder {
  private WorkAnalyzeActivity target;

  public WorkAnalyzeActivity_ViewBinding(WorkAnalyzeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkAnalyzeActivity_ViewBinding(WorkAnalyzeActivity target, View source) {
    this.target = target;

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
    // The icRight field is filled from iv_right_text, matching the id on its @BindView.
    target.icRight = Utils.findRequiredViewAsType(source, R.id.iv_right_text, "field 'icRight'", ImageView.class);
    target.ivRightAnalysis = Utils.findRequiredViewAsType(source, R.id.iv_right_analysis, "field 'ivRightAnalysis'", ImageView.class);
  }

  @Override
  public void unbind() {
    WorkAnalyzeActivity target = this.target;
    // Clearing target on the first call makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references means the activity no longer holds its views after unbinding.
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
    target.icRight = null;
    target.ivRightAnalysis = null;
  }
}
