/*
 * Wires a WorkAnswerFragment to its layout by storing each view found by resource id in a fragment
 * field. It also attaches click listeners to the upload image and answer text views. Both
 * listeners forward to the fragment's single onViewClicked, so that method tells the two apart by
 * the view it receives. unbind nulls the fragment fields and detaches those two listeners, using
 * the view references this binder keeps.
 */
package com.calvevan.work.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.common.view.TRecyclerView;
import com.calvevan.work.R;
import com.calvevan.work.view.FlexibleView;
import com.calvevan.work.view.WorkWebView;

public class WorkAnswerFragment_ViewBinding implements Unbinder {
  private WorkAnswerFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view, after the fragment's own
   * field is already nulled.
   */
  private View uploadImgView;

  private View answerTextView;

  /**
   * target is final because the anonymous listeners below capture it and call it on each click.
   */
  public WorkAnswerFragment_ViewBinding(final WorkAnswerFragment target, View source) {
    this.target = target;

    // Reused for both clickable views: each is found untyped, cast into the field, then given a
    // listener.
    View view;
    target.wvTopicContent = Utils.findRequiredViewAsType(source, R.id.wv_topic_content, "field 'wvTopicContent'", WorkWebView.class);
    target.llOptionContainer = Utils.findRequiredViewAsType(source, R.id.ll_option_container, "field 'llOptionContainer'", LinearLayout.class);
    target.fbSubContainer = Utils.findRequiredViewAsType(source, R.id.fb_container, "field 'fbSubContainer'", FlexibleView.class);
    target.vpSubPractice = Utils.findRequiredViewAsType(source, R.id.vp_sub_practice, "field 'vpSubPractice'", ViewPager.class);
    target.tvPracticeType = Utils.findRequiredViewAsType(source, R.id.tv_practice_type, "field 'tvPracticeType'", TextView.class);
    target.tvPagerIndex = Utils.findRequiredViewAsType(source, R.id.tv_pager_index, "field 'tvPagerIndex'", TextView.class);
    target.tvPagerCount = Utils.findRequiredViewAsType(source, R.id.tv_pager_count, "field 'tvPagerCount'", TextView.class);
    target.trvImgAnswer = Utils.findRequiredViewAsType(source, R.id.trv_img_answer, "field 'trvImgAnswer'", TRecyclerView.class);
    target.rlSubjectAnswerConatainer = Utils.findRequiredViewAsType(source, R.id.rl_subject_answer_conatainer, "field 'rlSubjectAnswerConatainer'", RelativeLayout.class);
    // The message names both the field and the click method, because a missing view breaks both.
    view = Utils.findRequiredView(source, R.id.iv_upload_img, "field 'ivUploadImg' and method 'onViewClicked'");
    // castView checks the type separately; the untyped view is what gets the listener and is saved
    // for unbind.
    target.ivUploadImg = Utils.castView(view, R.id.iv_upload_img, "field 'ivUploadImg'", ImageView.class);
    uploadImgView = view;
    // The debouncing listener drops rapid repeat clicks before doClick reaches the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Handled the same way as the upload image: one view is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.tv_answer_text, "field 'tvAnswerText' and method 'onViewClicked'");
    target.tvAnswerText = Utils.castView(view, R.id.tv_answer_text, "field 'tvAnswerText'", TextView.class);
    answerTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WorkAnswerFragment target = this.target;
    // After one unbind, this.target is null and any further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvTopicContent = null;
    target.llOptionContainer = null;
    target.fbSubContainer = null;
    target.vpSubPractice = null;
    target.tvPracticeType = null;
    target.tvPagerIndex = null;
    target.tvPagerCount = null;
    target.trvImgAnswer = null;
    target.rlSubjectAnswerConatainer = null;
    target.ivUploadImg = null;
    target.tvAnswerText = null;

    // Detaching the listeners drops the captured fragment reference held by each anonymous
    // listener. The saved views are then nulled so the binder keeps none.
    uploadImgView.setOnClickListener(null);
    uploadImgView = null;
    answerTextView.setOnClickListener(null);
    answerTextView = null;
  }
}
