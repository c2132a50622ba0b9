/*
 * Binds the view fields of CommonAnalyzeFragment to views found in an inflated layout, and
 * releases them again. The constructor looks up each view by its R.id resource, checks its type
 * and writes it into the fragment's package-private field. unbind clears the same fields and the
 * held fragment reference. Each field assigned in the constructor is set to null in unbind, so the
 * two lists must be kept in step when a bound view is added or removed.
 */
package com.calvevan.practice.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.practice.R;
import com.calvevan.practice.view.AudioPlayer;
import com.calvevan.practice.view.FlexibleView;
import com.calvevan.practice.view.QuestionWebView;

public class CommonAnalyzeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are bound. It becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    private CommonAnalyzeFragment target;

    /**
     * source must be the inflated root that holds every listed id. findRequiredViewAsType throws
     * when a view is missing or of the wrong type, so a layout change that drops an id breaks
     * binding.
     */
    public CommonAnalyzeFragment_ViewBinding(CommonAnalyzeFragment target, View source) {
        this.target = target;
        // The quoted field name is used only to describe the field in the error thrown on failure.
        target.wvTopicContent = Utils.findRequiredViewAsType(source, R.id.wv_topic_content, "field 'wvTopicContent'", QuestionWebView.class);
        target.llOptionContainer = Utils.findRequiredViewAsType(source, R.id.ll_option_container, "field 'llOptionContainer'", LinearLayout.class);
        target.tvAnswerInfo = Utils.findRequiredViewAsType(source, R.id.tv_answer_info, "field 'tvAnswerInfo'", TextView.class);
        target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
        target.wvAnswer = Utils.findRequiredViewAsType(source, R.id.wv_answer, "field 'wvAnswer'", QuestionWebView.class);
        target.tvAnalyzeInfo = Utils.findRequiredViewAsType(source, R.id.tv_analyze_info, "field 'tvAnalyzeInfo'", TextView.class);
        target.wvTopicAnalyze = Utils.findRequiredViewAsType(source, R.id.wv_topic_analyze, "field 'wvTopicAnalyze'", QuestionWebView.class);
        target.wvTopicParsing = Utils.findRequiredViewAsType(source, R.id.wv_topic_parsing, "field 'wvTopicParsing'", QuestionWebView.class);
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
        // layoutView is a plain View field, so no type check is needed and findRequiredView is
        // used instead.
        target.layoutView = Utils.findRequiredView(source, R.id.layout_teacher_mark, "field 'layoutView'");
    }

    /**
     * Must run at most once per binding; a second call finds target null and throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        CommonAnalyzeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The fragment reference is dropped before the fields, so this binding no longer holds
            // the fragment.
            this.target = null;
            // Clearing the fields lets the fragment outlive its views without holding them; any
            // use of these fields after this point meets null.
            target.wvTopicContent = null;
            target.llOptionContainer = null;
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
            target.layoutView = null;
        }
    }
}
