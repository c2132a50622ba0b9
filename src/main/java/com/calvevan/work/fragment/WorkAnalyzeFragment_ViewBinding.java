/*
 * Binds the views of WorkAnalyzeFragment's layout to that fragment's fields and later clears them.
 * The constructor finds each view in the given root by its resource id and stores it straight into
 * the target's field. unbind reverses this by nulling every field and the stored target. The
 * constructor runs once, after the layout is inflated, and unbind may follow it at most once.
 */
package com.calvevan.work.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.work.R;
import com.calvevan.work.view.AudioPlayer;
import com.calvevan.work.view.FlexibleView;
import com.calvevan.work.view.WorkWebView;

/**
 * Implements Butter Knife's Unbinder, so the caller keeps this object and calls unbind when the
 * fragment's views go away.
 */
public class WorkAnalyzeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    private WorkAnalyzeFragment target;

    /**
     * source must be the inflated root holding every id below. Each lookup throws, naming the
     * field in its message, if its view is absent or of another class, so a layout missing one id
     * stops the whole binding.
     */
    public WorkAnalyzeFragment_ViewBinding(WorkAnalyzeFragment target, View source) {
        this.target = target;

        // Lookups run in this order and stop at the first failure, so fields after a missing view
        // stay unassigned.
        target.wvTopicContent = Utils.findRequiredViewAsType(source, R.id.wv_topic_content, "field 'wvTopicContent'", WorkWebView.class);
        target.mRv_option = Utils.findRequiredViewAsType(source, R.id.rv_option, "field 'mRv_option'", RecyclerView.class);
        target.tvAnswerInfo = Utils.findRequiredViewAsType(source, R.id.tv_answer_info, "field 'tvAnswerInfo'", TextView.class);
        target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
        target.wvAnswer = Utils.findRequiredViewAsType(source, R.id.wv_answer, "field 'wvAnswer'", WorkWebView.class);
        target.tvAnalyzeInfo = Utils.findRequiredViewAsType(source, R.id.tv_analyze_info, "field 'tvAnalyzeInfo'", TextView.class);
        target.wvTopicAnalyze = Utils.findRequiredViewAsType(source, R.id.wv_topic_analyze, "field 'wvTopicAnalyze'", WorkWebView.class);
        target.wvTopicParsing = Utils.findRequiredViewAsType(source, R.id.wv_topic_parsing, "field 'wvTopicParsing'", WorkWebView.class);
        target.tvPracticeName = Utils.findRequiredViewAsType(source, R.id.tv_practice_name, "field 'tvPracticeName'", TextView.class);
        target.tvPagerIndex = Utils.findRequiredViewAsType(source, R.id.tv_pager_index, "field 'tvPagerIndex'", TextView.class);
        target.tvPagerCount = Utils.findRequiredViewAsType(source, R.id.tv_pager_count, "field 'tvPagerCount'", TextView.class);
        target.llTitleContainer = Utils.findRequiredViewAsType(source, R.id.ll_title_container, "field 'llTitleContainer'", RelativeLayout.class);
        target.vpSubPractice = Utils.findRequiredViewAsType(source, R.id.vp_sub_practice, "field 'vpSubPractice'", ViewPager.class);
        target.fbContainer = Utils.findRequiredViewAsType(source, R.id.fb_container, "field 'fbContainer'", FlexibleView.class);
        target.userAnswerAudioPlayer = Utils.findRequiredViewAsType(source, R.id.user_answer_audio_player, "field 'userAnswerAudioPlayer'", AudioPlayer.class);
        target.userAnswerText = Utils.findRequiredViewAsType(source, R.id.user_answer_text, "field 'userAnswerText'", TextView.class);
        target.rvUserAnswer = Utils.findRequiredViewAsType(source, R.id.rv_user_answer, "field 'rvUserAnswer'", RecyclerView.class);
        target.tvTeacherMarkingInfo = Utils.findRequiredViewAsType(source, R.id.tv_teacher_marking_info, "field 'tvTeacherMarkingInfo'", TextView.class);
        target.tvNoMarking = Utils.findRequiredViewAsType(source, R.id.tv_no_marking, "field 'tvNoMarking'", TextView.class);
        target.ivUserScoreFlag = Utils.findRequiredViewAsType(source, R.id.iv_user_score_flag, "field 'ivUserScoreFlag'", ImageView.class);
        target.tvUserScore = Utils.findRequiredViewAsType(source, R.id.tv_user_score, "field 'tvUserScore'", TextView.class);
        target.rvTeacherMarking = Utils.findRequiredViewAsType(source, R.id.rv_teacher_marking, "field 'rvTeacherMarking'", RecyclerView.class);
        // Bound as a plain View with no type check, so any view class under this id is accepted.
        target.layoutTeacherMark = Utils.findRequiredView(source, R.id.layout_teacher_mark, "field 'layoutTeacherMark'");
        target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
        target.rlTeacherMarking = Utils.findRequiredViewAsType(source, R.id.rl_teacher_marking, "field 'rlTeacherMarking'", RelativeLayout.class);
        // Field name and id differ here: rlAnswer is filled from lin_answer and must be a
        // LinearLayout.
        target.rlAnswer = Utils.findRequiredViewAsType(source, R.id.lin_answer, "field 'rlAnswer'", LinearLayout.class);
        target.tv_rightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_rightAnswer, "field 'tv_rightAnswer'", TextView.class);
        // Likewise rv_img is filled from the id rv_image.
        target.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rv_img'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WorkAnalyzeFragment target = this.target;
        // A second unbind finds the target already null and throws rather than clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is dropped before the fields are cleared, so this binding no longer
        // holds the fragment; the local copy still reaches its fields.
        this.target = null;

        // Every view field is set back to null so the fragment keeps no references to the
        // discarded view tree.
        target.wvTopicContent = null;
        target.mRv_option = null;
        target.tvAnswerInfo = null;
        target.tvAnswer = null;
        target.wvAnswer = null;
        target.tvAnalyzeInfo = null;
        target.wvTopicAnalyze = null;
        target.wvTopicParsing = null;
        target.tvPracticeName = null;
        target.tvPagerIndex = null;
        target.tvPagerCount = null;
        target.llTitleContainer = null;
        target.vpSubPractice = null;
        target.fbContainer = null;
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
        target.rlAnswer = null;
        target.tv_rightAnswer = null;
        target.rv_img = null;
    }
}
