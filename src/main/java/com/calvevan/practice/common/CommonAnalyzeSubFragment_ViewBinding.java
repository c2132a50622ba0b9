/*
 * Connects each bound view field of CommonAnalyzeSubFragment to the view with the matching id
 * inside the given layout root, and clears the fields again on unbind. The constructor fills every
 * field at once, so the fragment's setup code can rely on all its views being present. unbind
 * drops its fragment reference before clearing the fields, which lets a repeated call be detected
 * and rejected.
 */
package com.calvevan.practice.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.practice.R;
import com.calvevan.practice.view.AudioPlayer;
import com.calvevan.practice.view.QuestionWebView;

/**
 * Holds the fragment only between construction and unbind; a null target marks the bindings as
 * already cleared.
 */
public class CommonAnalyzeSubFragment_ViewBinding implements Unbinder {
  private CommonAnalyzeSubFragment target;

  /**
   * Each lookup throws when the id is missing from the layout or the view has a different type;
   * the quoted field name goes into that error message so the failing field can be identified.
   */
  public CommonAnalyzeSubFragment_ViewBinding(CommonAnalyzeSubFragment target, View source) {
    this.target = target;

    target.wvSubStem = Utils.findRequiredViewAsType(source, R.id.wv_sub_stem, "field 'wvSubStem'", QuestionWebView.class);
    target.llOptionContainer = Utils.findRequiredViewAsType(source, R.id.ll_option_container, "field 'llOptionContainer'", LinearLayout.class);
    target.tvAnswerInfo = Utils.findRequiredViewAsType(source, R.id.tv_answer_info, "field 'tvAnswerInfo'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.wvAnswer = Utils.findRequiredViewAsType(source, R.id.wv_answer, "field 'wvAnswer'", QuestionWebView.class);
    target.tvAnalyzeInfo = Utils.findRequiredViewAsType(source, R.id.tv_analyze_info, "field 'tvAnalyzeInfo'", TextView.class);
    target.wvTopicAnalyze = Utils.findRequiredViewAsType(source, R.id.wv_topic_analyze, "field 'wvTopicAnalyze'", QuestionWebView.class);
    target.wvTopicParsing = Utils.findRequiredViewAsType(source, R.id.wv_topic_parsing, "field 'wvTopicParsing'", QuestionWebView.class);
    target.userAnswerAudioPlayer = Utils.findRequiredViewAsType(source, R.id.user_answer_audio_player, "field 'userAnswerAudioPlayer'", AudioPlayer.class);
    target.userAnswerText = Utils.findRequiredViewAsType(source, R.id.user_answer_text, "field 'userAnswerText'", TextView.class);
    target.rvUserAnswer = Utils.findRequiredViewAsType(source, R.id.rv_user_answer, "field 'rvUserAnswer'", RecyclerView.class);
    target.tvTeacherMarkingInfo = Utils.findRequiredViewAsType(source, R.id.tv_teacher_marking_info, "field 'tvTeacherMarkingInfo'", TextView.class);
    target.tvNoMarking = Utils.findRequiredViewAsType(source, R.id.tv_no_marking, "field 'tvNoMarking'", TextView.class);
    target.ivUserScoreFlag = Utils.findRequiredViewAsType(source, R.id.iv_user_score_flag, "field 'ivUserScoreFlag'", ImageView.class);
    target.tvUserScore = Utils.findRequiredViewAsType(source, R.id.tv_user_score, "field 'tvUserScore'", TextView.class);
    target.rvTeacherMarking = Utils.findRequiredViewAsType(source, R.id.rv_teacher_marking, "field 'rvTeacherMarking'", RecyclerView.class);
    // layoutView is only required to exist, with no type check, because its field is a plain View.
    target.layoutView = Utils.findRequiredView(source, R.id.layout_teacher_mark, "field 'layoutView'");
  }

  @Override
  public void unbind() {
    CommonAnalyzeSubFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's view fields are all null, so any view code that runs
    // after unbind would fail on them.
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
    target.layoutView = null;
  }
}
