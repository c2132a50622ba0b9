/*
 * Shows the review screen for one practice question: its stem, the correct answer and the user's
 * answer, any teacher marking and score, and the analysis and parsing pages. getInstance packs the
 * question entity into the arguments, and initData reads it back and takes one of two paths. A
 * question with children gets a ViewPager of CommonAnalyzeSubFragment pages, one per child, and
 * reports page changes to the host CommonAnalyzeActivity; any other question is drawn in place by
 * showAnalyzeContent. That method fills rightAnswer before it builds option views, because
 * getAnswerState reads it, and its subjective branches call showMarkingData for the score and
 * marking images.
 */
package com.calvevan.practice.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.project.common.base.BasicFragment;
import com.calvevan.practice.R;
import com.calvevan.practice.adapter.PracticeViewPagerAdapter;
import com.calvevan.practice.adapter.WordSplitAnswerAndCheckMarkingAdapter;
import com.calvevan.practice.entity.CommonAnalyzeQuestionEntity;
import com.calvevan.practice.entity.PracticeAnswerEntity;
import com.calvevan.practice.utils.Constant;
import com.calvevan.practice.view.AudioPlayer;
import com.calvevan.practice.view.FlexibleView;
import com.calvevan.practice.view.PracticeOptionView;
import com.calvevan.practice.view.QuestionWebView;

import java.util.ArrayList;
import java.util.List;

public class CommonAnalyzeFragment extends BasicFragment {
    /**
     * The bound view fields are written by CommonAnalyzeFragment_ViewBinding and set back to null
     * by its unbind; they are package-private so that class can assign them.
     */
    @BindView(4117)
    RecyclerView rvTeacherMarking;
    @BindView(4118)
    RecyclerView rvUserAnswer;
    @BindView(4371)
    QuestionWebView wvAnswer;
    @BindView(4374)
    QuestionWebView wvTopicAnalyze;
    @BindView(4375)
    QuestionWebView wvTopicContent;
    @BindView(4376)
    QuestionWebView wvTopicParsing;


    @BindView(4228)
    TextView tvAnswer;
    @BindView(4266)
    TextView tvPagerCount;
    @BindView(4267)
    TextView tvPagerIndex;
    @BindView(4270)
    TextView tvPracticeName;
    @BindView(4261)
    TextView tvNoMarking;
    @BindView(4294)
    TextView tvTeacherMarkingInfo;
    @BindView(4301)
    TextView tvUserScore;
    @BindView(4332)
    TextView userAnswerText;
    @BindView(4229)
    TextView tvAnswerInfo;
    @BindView(4227)
    TextView tvAnalyzeInfo;

    @BindView(3813)
    FlexibleView fbContainer;
    @BindView(3966)
    LinearLayout llOptionContainer;
    @BindView(3972)
    RelativeLayout llTitleContainer;
    @BindView(3907)
    View layoutView;
    @BindView(3894)
    ImageView ivUserScoreFlag;
    /**
     * Public, unlike the other bound views, so code outside this class can reach the sub-question
     * pager.
     */
    @BindView(4354)
    public ViewPager vpSubPractice;
    @BindView(4331)
    AudioPlayer userAnswerAudioPlayer;

    /**
     * Correct option values joined in option order, for example "BD". It is cleared in initData
     * and read back by getAnswerState for multiple-choice styles.
     */
    private StringBuilder rightAnswer = new StringBuilder();
    private CommonAnalyzeQuestionEntity questionList;
    private PracticeViewPagerAdapter pagerAdapter;
    /**
     * Value of an option's correct flag that marks it as a right answer.
     */
    private final int TYPE_RIGHT =1;
    /**
     * The user's answer record with its enclosures, gained score and correctness value. When it is
     * null, the user-answer and score display is skipped.
     */
    private  CommonAnalyzeQuestionEntity.AnswerListBean questionListAnswerList;
    /**
     * Holds the answer value that the choice branches compare with option values; a null record is
     * treated as an empty answer.
     */
    private PracticeAnswerEntity userAnswerList;
    /**
     * Placeholder page used when a stem, analysis or parsing page is absent. loadPage recognizes
     * it by equality and loads it as inline HTML.
     */
    String htmlStr = "<html><body><p>内容为空</p></body><html>";

    /**
     * Builds a fresh instance rather than configuring this one, and stores the question under the
     * "question_list" key that initData reads back.
     */
    public CommonAnalyzeFragment getInstance(CommonAnalyzeQuestionEntity detail){
        CommonAnalyzeFragment currentFragment = new CommonAnalyzeFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("question_list",detail);
        currentFragment.setArguments(arguments);
        return currentFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_analyze;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Clears values appended by an earlier run, so correct options are not repeated in the
        // answer text.
        rightAnswer.setLength(0);
        // Requires arguments set through getInstance, with the question entity present under this
        // key.
        questionList = (CommonAnalyzeQuestionEntity) getArguments().get("question_list");
        userAnswerList = questionList.getAnswerListBean();
        questionListAnswerList = questionList.getAnswerList();
        // A question with sub-questions shows them in a pager instead of options and answers, so
        // the answer and analysis headings are hidden.
        if(questionList.getChildren() != null && questionList.getChildren().size() > 0){
            tvAnalyzeInfo.setVisibility(View.GONE);
            tvAnswerInfo.setVisibility(View.GONE);
            fbContainer.setVisibility(View.VISIBLE);
            if(questionList.getStem()!=null){
                wvTopicContent.loadUrl(questionList.getStem().getPath()); //题目的题干
            }
            // The title uses the first child's type name, so every child is shown under that one
            // label.
            tvPracticeName.setText(questionList.getChildren().get(0).getTypeName());

            final List<Fragment> fragmentList = new ArrayList<>();
            // Creates one sub-fragment per child, each given its index, in the children's order.
            for (int i = 0;i<questionList.getChildren().size();i++){
                fragmentList.add(new CommonAnalyzeSubFragment()
                        .getInstance(questionList.getChildren().get(i),i));
            }
            // The counter starts at the first page, for example "1" and "/3" for three children.
            tvPagerIndex.setText("1");
            tvPagerCount.setText("/" + fragmentList.size());
            pagerAdapter = new PracticeViewPagerAdapter(getChildFragmentManager(),fragmentList);
            vpSubPractice.setAdapter(pagerAdapter);
            // Keeps one page on each side of the current one alive.
            vpSubPractice.setOffscreenPageLimit(1);
            vpSubPractice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Shows the 1-based page number, then passes the host activity the sum of its
                // getCurrentPageSize for the current vpTopic item and this position. The host must
                // be a CommonAnalyzeActivity or the cast fails.
                @Override
                public void onPageSelected(int position) {
                    tvPagerIndex.setText(String.valueOf((position+1))); //题目顺序+1
                    tvPagerCount.setText("/" + fragmentList.size());
                    ((CommonAnalyzeActivity)activity).setViewPagerIndex(((CommonAnalyzeActivity)activity).getCurrentPageSize(((CommonAnalyzeActivity)activity).vpTopic.getCurrentItem()) + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }else {
            // Questions without children are drawn directly in this fragment.
            showAnalyzeContent();
        }
    }


    private void showAnalyzeContent(){
        // Options are laid out horizontally and centered only when none has an image path; any
        // image keeps the layout's own arrangement.
        boolean isOptionImage = false;
        if (questionList.getOptionList() != null) {
            for (CommonAnalyzeQuestionEntity.OptionListBean opt : questionList.getOptionList()) {
                if(opt.getOptionFile() != null && opt.getOptionFile().getPath()!=null){
                    isOptionImage = true;
                    break;
                }
            }
        }
        if(!isOptionImage) {
            llOptionContainer.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            llOptionContainer.setOrientation(LinearLayout.HORIZONTAL);
        }

        // A null base type throws from the string switch. Values other than the listed ones skip
        // the answer section but still load the pages below.
        switch (questionList.getBaseType()){
            case "radio":
            case "multiple":
                tvAnswer.setVisibility(View.VISIBLE);
                // Correct values are collected first because getAnswerState compares the user's
                // answer with the whole rightAnswer string for multiple choice.
                if (questionList.getOptionList() != null) {
                    for (CommonAnalyzeQuestionEntity.OptionListBean opt : questionList.getOptionList()) {
                        if(opt.getCorrectFlag()==TYPE_RIGHT){
                            rightAnswer.append(opt.getOptionVal());
                        }
                    }

                    llOptionContainer.removeAllViews();
                    for (CommonAnalyzeQuestionEntity.OptionListBean opt : questionList.getOptionList()) {
                        // Each option shows its file's path when it has a file, else its own path,
                        // and is styled by getAnswerState.
                        llOptionContainer.addView(new PracticeOptionView(getActivity())
                                .initAnswerOptionWithUrl(opt.getOptionVal(),opt.getOptionFile()==null?opt.getPath():opt.getOptionFile().getPath())
                                .setState(PracticeOptionView.OPTION_STATE.OPTION_DISPLAY)
                                .setDisplayStyle(getAnswerState(opt))
                        );
                    }
                }

                // The user's answer is shown as empty when there is no answer record.
                tvAnswer.setText(String.format("正确答案：%s  你的答案：%s",rightAnswer.toString(),userAnswerList!=null?userAnswerList.getAnswer():""));
                break;
            case "determine":
                tvAnswer.setVisibility(View.VISIBLE);
                String rightDetermineAnswerStr="";
                if (questionList.getOptionList() != null) {
                    // If several options are flagged correct, the last one decides the answer
                    // shown.
                    for (CommonAnalyzeQuestionEntity.OptionListBean opt : questionList.getOptionList()) {
                        if(opt.getCorrectFlag()==TYPE_RIGHT){
                            rightDetermineAnswerStr = "T".equals(opt.getOptionVal())?"对":"错";
                        }
                    }
                }
                llOptionContainer.removeAllViews();
                for (CommonAnalyzeQuestionEntity.OptionListBean opt : questionList.getOptionList()) {
                    // True/false options are labelled by their value: "T" gets one label and every
                    // other value gets the other.
                    llOptionContainer.addView(new PracticeOptionView(getActivity())
                            .initAnswerOptionWithUrl("T".equals(opt.getOptionVal())?"对":"错",opt.getOptionFile()==null?opt.getPath():opt.getOptionFile().getPath())
                            .setState(PracticeOptionView.OPTION_STATE.OPTION_DISPLAY)
                            .setDisplayStyle(getAnswerState(opt))
                    );
                }

                String userAnswerVal = userAnswerList!=null?userAnswerList.getAnswer():"";
                // "T" is shown as 对, an empty answer as blank and any other value as 错.
                tvAnswer.setText(String.format("正确答案：%s   我的答案：%s",rightDetermineAnswerStr,userAnswerVal == null || userAnswerVal.isEmpty() ? "" : "T".equals(userAnswerVal)?"对":"错"));
                break;
            case "subjective":
            case "fillblank":
                // Subjective and fill-in questions show the reference answer page and the user's
                // uploaded answer instead of options.
                layoutView.setVisibility(View.VISIBLE);
                tvAnswerInfo.setVisibility(View.VISIBLE);
                if(questionList.getAnswer() != null){
                    wvAnswer.setVisibility(View.VISIBLE);
                    wvAnswer.loadUrl(questionList.getAnswer().getPath());
                }
                // The first enclosure's file type decides how the user's answer is shown. With no
                // enclosures, showMarkingData is not called and the score and marking views keep
                // their layout defaults.
                if(questionListAnswerList != null && questionListAnswerList.getAnswerEnclosures() != null && questionListAnswerList.getAnswerEnclosures().size() > 0){
                    switch (questionListAnswerList.getAnswerEnclosures().get(0).getFileType()){
                        case Constant.WORD_SPLIT_ANSWER_TYPE_IMG://图片
                            // Image answers show every enclosure's path in a three-column grid.
                            rvUserAnswer.setLayoutManager(new GridLayoutManager(activity,3));
                            List<WordSplitAnswerAndCheckMarkingAdapter.AnswerAndMarkingEntity> answerList = new ArrayList<>();
                            if (questionListAnswerList != null && questionListAnswerList.getAnswerEnclosures() != null) {
                                for (CommonAnalyzeQuestionEntity.AnswerListBean.AnswerEnclosuresBean bean : questionListAnswerList.getAnswerEnclosures()) {
                                    answerList.add(new WordSplitAnswerAndCheckMarkingAdapter.AnswerAndMarkingEntity(bean.getPath()));
                                }
                            }
                            rvUserAnswer.setAdapter(new WordSplitAnswerAndCheckMarkingAdapter(activity,answerList));
                            showMarkingData();
                            break;
                        case Constant.WORD_SPLIT_ANSWER_TYPE_AUDIO://音频
                            userAnswerAudioPlayer.setVisibility(View.VISIBLE);
                            // The path is set on each click, so only the first enclosure is
                            // played.
                            userAnswerAudioPlayer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    userAnswerAudioPlayer.setRecordPath(questionListAnswerList.getAnswerEnclosures().get(0).getPath());
                                    userAnswerAudioPlayer.play();

                                }
                            });
                            showMarkingData();
                            break;
                        case Constant.WORD_SPLIT_ANSWER_TYPE_TEXT://文本
                            userAnswerText.setVisibility(View.VISIBLE);
                            // For text answers, the enclosure's path field holds the text that is
                            // shown.
                            userAnswerText.setText(questionListAnswerList.getAnswerEnclosures().get(0).getPath());
                            showMarkingData();
                            break;
                    }

                }
                break;
        }

        // Each page defaults to the placeholder and is replaced only when its entity is present;
        // parsing and analysis also need a non-null path.
        String stemStr = htmlStr;
        String parsingStr = htmlStr;
        String analysisStr =  htmlStr;
        if(questionList.getStem() != null){
            stemStr = questionList.getStem().getPath();
        }
        if(questionList.getParsing() != null&&questionList.getParsing().getPath()!=null){
            parsingStr = questionList.getParsing().getPath();
        }
        if(questionList.getAnalysis() != null&&questionList.getAnalysis().getPath()!=null){
            analysisStr = questionList.getAnalysis().getPath();
        }

        loadPage(wvTopicContent, stemStr);
        loadPage(wvTopicAnalyze, analysisStr);
        loadPage(wvTopicParsing, parsingStr);

    }

    /**
     * Loads a page by its address; the placeholder is HTML and is loaded as content.
     */
    private void loadPage(QuestionWebView view, String page) {
        if (htmlStr.equals(page)) {
            view.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
        } else {
            view.loadUrl(page);
        }
    }

    /**
     * Collects the marking image paths of every answer enclosure into one grid, then shows the
     * score and flag. tvNoMarking is hidden once any enclosure has a marking list, even an empty
     * one.
     */
    private void showMarkingData(){
        List<WordSplitAnswerAndCheckMarkingAdapter.AnswerAndMarkingEntity> markingList = new ArrayList<>();
        if (questionListAnswerList != null && questionListAnswerList.getAnswerEnclosures() != null) {
            for (CommonAnalyzeQuestionEntity.AnswerListBean.AnswerEnclosuresBean bean : questionListAnswerList.getAnswerEnclosures()) {
               if(bean.getMarkingEncloures() != null){
                   tvNoMarking.setVisibility(View.GONE);
                    for (CommonAnalyzeQuestionEntity.MarkingEnclouresBean markEncloures : bean.getMarkingEncloures()){
                        markingList.add(new WordSplitAnswerAndCheckMarkingAdapter.AnswerAndMarkingEntity(markEncloures.getPath()));
                    }
                }
            }
        }
        rvTeacherMarking.setLayoutManager(new GridLayoutManager(activity,3));
        rvTeacherMarking.setAdapter(new WordSplitAnswerAndCheckMarkingAdapter(activity,markingList));

        if (questionListAnswerList != null) {
            // Shows gained score over full score; for example, a gain of 3 on a 5-point question
            // gives "3/5" after the label.
            tvUserScore.setText(String.format("得分：%s/%s",questionListAnswerList.getGainScore(),questionList.getScore()));
            // Any correctness value other than right, wrong or half right hides the flag, the
            // score and the marking grid.
            if(questionListAnswerList.getCorrect()==Constant.WORD_SPLIT_ANSWER_RIGHT){
                ivUserScoreFlag.setImageResource(R.drawable.ic_word_split_user_answer_right);
            }else if(questionListAnswerList.getCorrect()==Constant.WORD_SPLIT_ANSWER_WRONG){
                ivUserScoreFlag.setImageResource(R.drawable.ic_word_split_user_answer_wrong);
            }else if(questionListAnswerList.getCorrect()==Constant.WORD_SPLIT_ANSWER_HALF_RIGHT){
                ivUserScoreFlag.setImageResource(R.drawable.ic_word_split_user_answer_half_right);
            }else {
                ivUserScoreFlag.setVisibility(View.GONE);
                tvUserScore.setVisibility(View.GONE);
                rvTeacherMarking.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses an option's display style from its correct flag and the user's answer. Radio and
     * determine questions compare the answer with the option value exactly. Other types use
     * rightAnswer and substring checks, so rightAnswer must be filled first.
     */
    private PracticeOptionView.STATE getAnswerState(CommonAnalyzeQuestionEntity.OptionListBean opt){
        String userAnswerValue = userAnswerList==null?"":userAnswerList.getAnswer();
        if("radio".equals(questionList.getBaseType()) || "determine".equals(questionList.getBaseType())){
            if(opt.getCorrectFlag() == TYPE_RIGHT){//判断当前是否正确答案
                return PracticeOptionView.STATE.ANSWER_SINGLE_RIGHT;
            }else {
                if(userAnswerValue.equals(opt.getOptionVal())){
                    return PracticeOptionView.STATE.ANSWER_SINGLE_ERROR;
                }else {
                    return PracticeOptionView.STATE.ANSWER_SINGLE_NONE;
                }
            }
        }else {
            if(opt.getCorrectFlag() == TYPE_RIGHT){//判断当前是否正确答案
                // Example with B and D correct: the answer "BD" gives multi-right on both. The
                // answer "B" gives half-right on B and multi-right on D. The match is exact, so
                // "DB" is not a full match.
                if(rightAnswer.toString().equals(userAnswerValue)){
                    return PracticeOptionView.STATE.ANSWER_MULTI_RIGHT;
                }else {
                    if(userAnswerValue.contains(opt.getOptionVal())){
                        return PracticeOptionView.STATE.ANSWER_MULTI_HELF_RIGHT;
                    }else{
                        return PracticeOptionView.STATE.ANSWER_MULTI_RIGHT;
                    }
                }
            }else {
                // A wrong option counts as chosen when its value appears anywhere in the answer
                // string, for example "C" in "BC".
                if(userAnswerValue.contains(opt.getOptionVal())){
                    return PracticeOptionView.STATE.ANSWER_NULTI_ERROR;
                }else {
                    return PracticeOptionView.STATE.ANSWER_MULTI_NONE;
                }
            }
        }
    }

}
