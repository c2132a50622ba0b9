/*
 * Connects a WorkAnalyzeSubFragment to the views of an already inflated layout, and later
 * disconnects it. The constructor looks up each view by resource id inside the given source view
 * and stores it straight into the fragment's matching field. unbind then sets the same fields back
 * to null. The binder holds the fragment only between construction and the first unbind, so it can
 * be unbound only once.
 */
package com.calvevan.work.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.work.R;
import com.calvevan.work.view.AudioPlayer;
import com.calvevan.work.view.WorkWebView;

public class WorkAnalyzeSubFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already
   * released.
   */
  private WorkAnalyzeSubFragment target;

  /**
   * source must be the root of a view hierarchy that contains every id below, or construction
   * fails partway with some fragment fields already assigned.
   */
  public WorkAnalyzeSubFragment_ViewBinding(WorkAnalyzeSubFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name goes into that error message.
    target.wvSubStem = Utils.findRequiredViewAsType(source, R.id.wv_sub_stem, "field 'wvSubStem'", WorkWebView.class);
    target.llOptionContainer = Utils.findRequiredViewAsType(source, R.id.ll_option_container, "field 'llOptionContainer'", LinearLayout.class);
    target.tvAnswerInfo = Utils.findRequiredViewAsType(source, R.id.tv_answer_info, "field 'tvAnswerInfo'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.wvAnswer = Utils.findRequiredViewAsType(source, R.id.wv_answer, "field 'wvAnswer'", WorkWebView.class);
    target.tvAnalyzeInfo = Utils.findRequiredViewAsType(source, R.id.tv_analyze_info, "field 'tvAnalyzeInfo'", TextView.class);
    target.wvTopicAnalyze = Utils.findRequiredViewAsType(source, R.id.wv_topic_analyze, "field 'wvTopicAnalyze'", WorkWebView.class);
    target.wvTopicParsing = Utils.findRequiredViewAsType(source, R.id.wv_topic_parsing, "field 'wvTopicParsing'", WorkWebView.class);
    target.userAnswerAudioPlayer = Utils.findRequiredViewAsType(source, R.id.user_answer_audio_player, "field 'userAnswerAudioPlayer'", AudioPlayer.class);
    target.userAnswerText = Utils.findRequiredViewAsType(source, R.id.user_answer_text, "field 'userAnswerText'", TextView.class);
    target.rvUserAnswer = Utils.findRequiredViewAsType(source, R.id.rv_user_answer, "field 'rvUserAnswer'", RecyclerView.class);
    target.tvTeacherMarkingInfo = Utils.findRequiredViewAsType(source, R.id.tv_teacher_marking_info, "field 'tvTeacherMarkingInfo'", TextView.class);
    target.tvNoMarking = Utils.findRequiredViewAsType(source, R.id.tv_no_marking, "field 'tvNoMarking'", TextView.class);
    target.ivUserScoreFlag = Utils.findRequiredViewAsType(source, R.id.iv_user_score_flag, "field 'ivUserScoreFlag'", ImageView.class);
    target.tvUserScore = Utils.findRequiredViewAsType(source, R.id.tv_user_score, "field 'tvUserScore'", TextView.class);
    target.rvTeacherMarking = Utils.findRequiredViewAsType(source, R.id.rv_teacher_marking, "field 'rvTeacherMarking'", RecyclerView.class);
    // Only the untyped lookup is used here, so no cast is checked and the field takes the plain
    // View.
    target.layoutTeacherMark = Utils.findRequiredView(source, R.id.layout_teacher_mark, "field 'layoutTeacherMark'");
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
    target.rlTeacherMarking = Utils.findRequiredViewAsType(source, R.id.rl_teacher_marking, "field 'rlTeacherMarking'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled before the fragment's view fields are cleared.
    WorkAnalyzeSubFragment target = this.target;
    // A second unbind call lands here, because the first call already set the field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fields the constructor assigned, so the fragment keeps no view references
    // after unbinding.
    target.wvSubStem = null;
    target.llOptionContainer = null;
    target.tvAnswerInfo = null;
    target.tvAnswer = null;
    target.wvAnswer = null;
    target.tvAnalyzeInfo = null;
    target.wvTopicAnalyze = null;
    target.wvTopicParsing = null;
    target.userAnswerAudioPlayer = null;
    target.userAnswerText = null;
    target.rvUserAnswer = null;
    target.tvTeacherMarkingInfo = null;
    target.tvNoMarking = null;
    target.ivUserScoreFlag = null;
    target.tvUserScore = null;
    target.rvTeacherMarking = null;
    target.layoutTeacherMark = null;
    target.layoutInfo = null;
    target.rlTeacherMarking = null;
  }
}
