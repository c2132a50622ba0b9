/*
 * Assigns WorkAnswerActivity's view fields by id and routes clicks on the answer-card and
 * right-image views to the activity's onViewClicked. It keeps those two views in fields so unbind
 * can detach their listeners after the activity fields are cleared. The other fields are plain
 * typed lookups with no listeners. The one-argument constructor binds against the activity
 * window's decor view.
 */
package com.calvevan.work.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.work.R;
import com.calvevan.work.view.AudioPlayer;

public class WorkAnswerActivity_ViewBinding implements Unbinder {
  private WorkAnswerActivity target;

  /**
   * Held only so unbind can remove this view's click listener; it is cleared there.
   */
  private View viewAnswerCard;

  private View viewRightImage;

  public WorkAnswerActivity_ViewBinding(WorkAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkAnswerActivity_ViewBinding(final WorkAnswerActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // The view is looked up first and cast separately, so the same raw view can then get the
    // listener. The description names both the field and the method, and it appears in the error
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_answer_card, "field 'ivAnswerCard' and method 'onViewClicked'");
    target.ivAnswerCard = Utils.castView(view, R.id.iv_answer_card, "field 'ivAnswerCard'", ImageView.class);
    viewAnswerCard = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks before calling doClick. Both
    // clickable views share onViewClicked, which gets the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_image, "field 'ivRightImage' and method 'onViewClicked'");
    target.ivRightImage = Utils.castView(view, R.id.iv_right_image, "field 'ivRightImage'", ImageView.class);
    viewRightImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPracticeName = Utils.findRequiredViewAsType(source, R.id.tv_practice_name, "field 'tvPracticeName'", TextView.class);
    target.tvPagerIndex = Utils.findRequiredViewAsType(source, R.id.tv_pager_index, "field 'tvPagerIndex'", TextView.class);
    target.tvPagerCount = Utils.findRequiredViewAsType(source, R.id.tv_pager_count, "field 'tvPagerCount'", TextView.class);
    target.vpPractice = Utils.findRequiredViewAsType(source, R.id.vp_practice, "field 'vpPractice'", ViewPager.class);
    target.rlLoadAnimation = Utils.findRequiredViewAsType(source, R.id.rl_load_animation, "field 'rlLoadAnimation'", RelativeLayout.class);
    target.ivAnimation = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'ivAnimation'", ImageView.class);
    target.workAudioPlayer = Utils.findRequiredViewAsType(source, R.id.work_audio_player, "field 'workAudioPlayer'", AudioPlayer.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WorkAnswerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw above instead of clearing twice.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivAnswerCard = null;
    target.ivRightImage = null;
    target.tvPracticeName = null;
    target.tvPagerIndex = null;
    target.tvPagerCount = null;
    target.vpPractice = null;
    target.rlLoadAnimation = null;
    target.ivAnimation = null;
    target.workAudioPlayer = null;
    target.layoutContainer = null;

    // The saved views are used here because the activity fields were already set to null. Removing
    // the listeners stops clicks from reaching the unbound activity.
    viewAnswerCard.setOnClickListener(null);
    viewAnswerCard = null;
    viewRightImage.setOnClickListener(null);
    viewRightImage = null;
  }
}
