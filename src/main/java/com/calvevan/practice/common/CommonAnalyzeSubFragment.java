/*
 * Shows one sub-question on the analysis screen: its stem, the correct answer, the learner's
 * answer, any teacher marking, and the analysis and parsing pages. initData reads the serialized
 * child question from the arguments, loads the stem, then calls showAnalyzeContent, which maps the
 * baseType string to a display branch. The choice and true/false branches fill tvAnswer. Choice
 * questions also get one styled option view per option, chosen by getAnswerState. Subjective and
 * fill-blank branches show the learner's attachments and call showMarkingData. The rightAnswer
 * buffer is shared state: it is filled before the option views are styled, because getAnswerState
 * compares against it.
 */
package com.calvevan.practice.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.common.base.BasicFragment;
import com.calvevan.practice.R;
import com.calvevan.practice.R2;
import com.calvevan.practice.adapter.WordSplitAnswerAndCheckMarkingAdapter;
import com.calvevan.practice.adapter.WordSplitAnswerAndCheckMarkingAdapter.AnswerAndMarkingEntity;
import com.calvevan.practice.entity.CommonAnalyzeQuestionEntity;
import com.calvevan.practice.entity.CommonAnalyzeQuestionEntity.AnswerListBean;
import com.calvevan.practice.entity.CommonAnalyzeQuestionEntity.ChildrenBean;
import com.calvevan.practice.utils.Constant;
import com.calvevan.practice.view.AudioPlayer;
import com.calvevan.practice.view.PracticeOptionView;
import com.calvevan.practice.view.QuestionWebView;

import java.util.ArrayList;
import java.util.List;

/*
 * 解析页中的子题,按baseType类型展示答案、作答、批阅与解析.
 * */
public class CommonAnalyzeSubFragment extends BasicFragment {

    @BindView(R2.id.wv_sub_stem)
    QuestionWebView wvSubStem;
    @BindView(R2.id.ll_option_container)
    LinearLayout llOptionContainer;
    @BindView(R2.id.tv_answer_info)
    TextView tvAnswerInfo;
    @BindView(R2.id.tv_answer)
    TextView tvAnswer;
    @BindView(R2.id.wv_answer)
    QuestionWebView wvAnswer;
    @BindView(R2.id.tv_analyze_info)
    TextView tvAnalyzeInfo;
    @BindView(R2.id.wv_topic_analyze)
    QuestionWebView wvTopicAnalyze;
    @BindView(R2.id.wv_topic_parsing)
    QuestionWebView wvTopicParsing;
    @BindView(R2.id.user_answer_audio_player)
    AudioPlayer userAnswerAudioPlayer;
    @BindView(R2.id.user_answer_text)
    TextView userAnswerText;
    @BindView(R2.id.rv_user_answer)
    RecyclerView rvUserAnswer;
    @BindView(R2.id.tv_teacher_marking_info)
    TextView tvTeacherMarkingInfo;
    @BindView(R2.id.tv_no_marking)
    TextView tvNoMarking;
    @BindView(R2.id.iv_user_score_flag)
    ImageView ivUserScoreFlag;
    @BindView(R2.id.tv_user_score)
    TextView tvUserScore;
    @BindView(R2.id.rv_teacher_marking)
    RecyclerView rvTeacherMarking;
    @BindView(R2.id.layout_teacher_mark)
    View layoutView;

    /**
     * Placeholder page used when the analysis or parsing has no path; loadPage recognises it by
     * value and loads it as HTML content instead of as an address.
     */
    String htmlStr = "<html><body><p>内容为空</p></body><html>"; // 为空时页面的显示值

    /**
     * Child question being shown, read from the arguments in initData; every other method reads
     * it, so they can only run after initData.
     */
    private ChildrenBean childrenBean;
    private int currentPos = 0;
    /**
     * Values of the options flagged correct, joined in list order; for example, options A to D
     * with B and D correct give "BD". It is built in the choice branch and read by getAnswerState.
     */
    private StringBuilder rightAnswer;
    /**
     * Learner's answer record from getAnswerList; it may be null, which the branches of
     * showAnalyzeContent check before reading it.
     */
    private AnswerListBean answerListAnswer;

    /**
     * Builds and returns a new fragment rather than configuring this one; the child goes under the
     * key initData reads, and the position is stored under "currentPos".
     */
    public CommonAnalyzeSubFragment getInstance(ChildrenBean childrenBean, int position) {
        CommonAnalyzeSubFragment fragment = new CommonAnalyzeSubFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_children_list", childrenBean);
        bundle.putInt("currentPos", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_analyze_sub;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The arguments must have been set, as getInstance does; with no bundle this line fails
        // with a NullPointerException.
        childrenBean = (ChildrenBean) bundle.getSerializable("question_children_list");
        answerListAnswer = childrenBean.getAnswerList();
        // The cast requires the host activity to be a CommonAnalyzeActivity; the position comes
        // from its current question index, not from the arguments.
        currentPos = ((CommonAnalyzeActivity) activity).currentQuestionIndex;

        if (childrenBean.getStem() != null) {
            wvSubStem.loadUrl(childrenBean.getStem().getPath());
        }

        // The buffer is reset here, before showAnalyzeContent appends the correct option values to
        // it.
        rightAnswer = new StringBuilder();
        showAnalyzeContent();
    }

    private void showAnalyzeContent() {
        // A baseType outside the five names keeps -1, which matches no case below, so only the
        // analysis and parsing pages are filled; a null baseType throws NullPointerException in
        // the string switch.
        int type = -1;
        switch (childrenBean.getBaseType()) {
            case "radio":
                type = 0;
                break;
            case "multiple":
                type = 1;
                break;
            case "determine":
                type = 2;
                break;
            case "subjective":
                type = 3;
                break;
            case "fillblank":
                type = 4;
                break;
        }

        switch (type) {
            case 0:  // 单选
            case 1:  // 多选
                tvAnswer.setVisibility(View.VISIBLE);
                if (childrenBean.getOptionList() != null) {
                    for (ChildrenBean.OptionListBean option : childrenBean.getOptionList()) {
                        // The first pass collects the correct values into rightAnswer; it must
                        // finish before the second pass, because getAnswerState compares the
                        // learner's answer with the whole string.
                        if (option.getCorrectFlag() == Constant.TYPE_RIGHT) {
                            rightAnswer.append(option.getOptionVal());
                        }
                    }

                    llOptionContainer.removeAllViews();
                    for (ChildrenBean.OptionListBean option : childrenBean.getOptionList()) {
                        // Options with no attached file fall back to the option's own path for
                        // their content.
                        llOptionContainer.addView(new PracticeOptionView(getActivity())
                                .initAnswerOptionWithUrl(option.getOptionVal(), option.getOptionFile() == null ? option.getPath() : option.getOptionFile().getPath())
                                .setState(PracticeOptionView.OPTION_STATE.OPTION_DISPLAY)
                                .setDisplayStyle(getAnswerState(option))
                        );
                    }
                }
                StringBuilder sb = new StringBuilder("正确答案：");
                sb.append(rightAnswer.toString());
                sb.append("  你的答案：");
                // With no answer record the learner part stays empty, for example "正确答案：BD
                // 你的答案：".
                sb.append(answerListAnswer != null ? answerListAnswer.getAnswer() : "");
                tvAnswer.setText(sb.toString());
                break;
            case 2: // 判断
                tvAnswer.setVisibility(View.VISIBLE);
                String rightText = "";
                if (childrenBean.getOptionList() != null) {
                    // If several options are flagged correct, the last one decides; a value of "T"
                    // shows 对 and any other value shows 错.
                    for (ChildrenBean.OptionListBean option : childrenBean.getOptionList()) {
                        if (option.getCorrectFlag() == Constant.TYPE_RIGHT) {
                            rightText = "T".equals(option.getOptionVal()) ? "对" : "错";
                        }
                    }
                }

                String myAnswerText = answerListAnswer != null ? answerListAnswer.getAnswer() : "";
                // A null or empty answer shows nothing; "T" shows 对 and any other non-empty value
                // shows 错.
                String myAnswerStr = myAnswerText == null || myAnswerText.isEmpty() ? "" : ("T".equals(myAnswerText) ? "对" : "错");
                tvAnswer.setText(String.format("正确答案：%s   我的答案：%s", rightText, myAnswerStr));
                break;
            case 3: // 问答题,  多媒体题目
            case 4: // 填空题
                layoutView.setVisibility(View.VISIBLE);
                // 作答区
                tvAnswerInfo.setVisibility(View.VISIBLE);
                if (childrenBean.getAnswer() != null) {
                    wvAnswer.setVisibility(View.VISIBLE);
                    wvAnswer.loadUrl(childrenBean.getAnswer().getPath());
                }

                // The type of the first attachment decides how all attachments are shown;
                // showMarkingData is only reached through these branches, so it can rely on
                // answerListAnswer being non-null with at least one attachment.
                if (answerListAnswer != null && answerListAnswer.getAnswerEnclosures() != null && !answerListAnswer.getAnswerEnclosures().isEmpty()) {
                    // 代表有作答
                    switch (answerListAnswer.getAnswerEnclosures().get(0).getFileType()) {
                        case Constant.WORD_SPLIT_ANSWER_TYPE_IMG:  // 多图
                            // Image answers go into a three-column grid, one cell per attachment
                            // path.
                            rvUserAnswer.setLayoutManager(new GridLayoutManager(activity, 3));
                            List<AnswerAndMarkingEntity> urlList = new ArrayList<>();
                            if (answerListAnswer.getAnswerEnclosures() != null) {
                                for (AnswerListBean.AnswerEnclosuresBean answerEnclosuresBean : answerListAnswer.getAnswerEnclosures()) {
                                    urlList.add(new AnswerAndMarkingEntity(answerEnclosuresBean.getPath()));
                                }
                            }

                            rvUserAnswer.setAdapter(new WordSplitAnswerAndCheckMarkingAdapter(activity, urlList));
                            showMarkingData();
                            break;
                        case Constant.WORD_SPLIT_ANSWER_TYPE_VIDEO:
                            // Video answers show nothing here and skip the marking area.
                            break;
                        case Constant.WORD_SPLIT_ANSWER_TYPE_AUDIO: // 录音
                            userAnswerAudioPlayer.setVisibility(View.VISIBLE);
                            userAnswerAudioPlayer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The path is read at click time, and only from the first
                                    // attachment.
                                    userAnswerAudioPlayer.setRecordPath(answerListAnswer.getAnswerEnclosures().get(0).getPath());
                                    userAnswerAudioPlayer.play();
                                }
                            });
                            showMarkingData();
                            break;
                        case Constant.WORD_SPLIT_ANSWER_TYPE_TEXT: // 文本
                            userAnswerText.setVisibility(View.VISIBLE);
                            // For text answers the path field holds the text itself and is shown
                            // as is.
                            userAnswerText.setText(answerListAnswer.getAnswerEnclosures().get(0).getPath());
                            showMarkingData();
                            break;
                    }
                }
                break;
        }

        // 解析
        String parsingContent = htmlStr;
        String analyzeContent = htmlStr;
        if (childrenBean.getParsing() != null) {
            if (childrenBean.getParsing().getPath() != null) {
                parsingContent = childrenBean.getParsing().getPath();
            }
        }

        if (childrenBean.getAnalysis() != null) {
            if (childrenBean.getAnalysis().getPath() != null) {
                analyzeContent = childrenBean.getAnalysis().getPath();
            }
        }

        loadPage(wvTopicAnalyze, analyzeContent);
        loadPage(wvTopicParsing, parsingContent);
    }

    /**
     * Loads a page by its address; the placeholder is HTML and is loaded as content.
     */
    private void loadPage(QuestionWebView view, String page) {
        // String equality with the placeholder decides the mode; any other value, including a real
        // path, is loaded as an address.
        if (htmlStr.equals(page)) {
            view.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
        } else {
            view.loadUrl(page);
        }
    }

    /**
     * 展示老师的批阅状况
     */
    private void showMarkingData() {

        // Collects every marking file of every attachment into one list for the teacher grid.
        List<AnswerAndMarkingEntity> urlList = new ArrayList<>();
        if (answerListAnswer.getAnswerEnclosures() != null) {
            for (AnswerListBean.AnswerEnclosuresBean answerEnclosuresBean : answerListAnswer.getAnswerEnclosures()) {
                if (answerEnclosuresBean.getMarkingEncloures() != null) {
                    // The no-marking hint is hidden as soon as one attachment has a non-null
                    // marking list, even an empty one, and is not shown again here.
                    tvNoMarking.setVisibility(View.GONE);
                    for (CommonAnalyzeQuestionEntity.MarkingEnclouresBean markingEnclouresBean : answerEnclosuresBean.getMarkingEncloures()) {
                        urlList.add(new AnswerAndMarkingEntity(markingEnclouresBean.getPath()));
                    }
                }
            }
        }

        rvTeacherMarking.setLayoutManager(new GridLayoutManager(activity, 3));
        rvTeacherMarking.setAdapter(new WordSplitAnswerAndCheckMarkingAdapter(activity, urlList));
        // Shows the gained score over the full score; for example, 3 out of 5 gives "得分：3/5".
        tvUserScore.setText(String.format("得分：%s/%s", answerListAnswer.getGainScore(), childrenBean.getScore()));
        if (answerListAnswer.getCorrect() == Constant.WORD_SPLIT_ANSWER_RIGHT) {
            ivUserScoreFlag.setImageResource(R.drawable.ic_word_split_user_answer_right);
        } else if (answerListAnswer.getCorrect() == Constant.WORD_SPLIT_ANSWER_WRONG) {
            ivUserScoreFlag.setImageResource(R.drawable.ic_word_split_user_answer_wrong);
        } else if (answerListAnswer.getCorrect() == Constant.WORD_SPLIT_ANSWER_HALF_RIGHT) {
            ivUserScoreFlag.setImageResource(R.drawable.ic_word_split_user_answer_half_right);
        } else {
            // Any other correct value hides the flag, the score and the marking grid together.
            ivUserScoreFlag.setVisibility(View.GONE);
            tvUserScore.setVisibility(View.GONE);
            rvTeacherMarking.setVisibility(View.GONE);
        }
    }

    /**
     * 返回答案样式状态
     */
    private PracticeOptionView.STATE getAnswerState(ChildrenBean.OptionListBean option) {
        // With no answer record, every option gets the plain single style, whatever the question
        // type.
        if (childrenBean.getAnswerListBean() == null) {
            return PracticeOptionView.STATE.ANSWER_SINGLE_NONE;
        }

        if (childrenBean.getBaseType().equals("radio")) {
            // 只要是单选,如果option的 correctFlag是1,展示正确答案.否则判断用户答的选项是否跟当前option的选项一致,一致则展示红色
            if (option.getCorrectFlag() == Constant.TYPE_RIGHT) {
                return PracticeOptionView.STATE.ANSWER_SINGLE_RIGHT;
            } else if (childrenBean.getAnswerListBean().getAnswer().equals(option.getOptionVal())) {
                return PracticeOptionView.STATE.ANSWER_SINGLE_ERROR;
            } else {
                return PracticeOptionView.STATE.ANSWER_SINGLE_NONE;
            }
        } else {
            // 多选 判断option的correctFlag是否1,如果不是看看用户的选项是否包含此选项,如果是,展示红色;否则,展示系统样式
            if (option.getCorrectFlag() == Constant.TYPE_RIGHT) {
                // 用户选中的和正确答案完全一致,展示绿色;否则展示半黄
                if (rightAnswer.toString().equals(childrenBean.getAnswerListBean().getAnswer())) {
                    return PracticeOptionView.STATE.ANSWER_MULTI_RIGHT;
                } else if (childrenBean.getAnswerListBean().getAnswer().contains(option.getOptionVal())) {
                    return PracticeOptionView.STATE.ANSWER_MULTI_HELF_RIGHT;
                } else {
                    return PracticeOptionView.STATE.ANSWER_MULTI_RIGHT;
                }
            } else {
                // A wrong option that the learner's answer contains is shown as an error; contains
                // is a substring test, so with the answer "AB", option A matches.
                return childrenBean.getAnswerListBean().getAnswer().contains(option.getOptionVal()) ? PracticeOptionView.STATE.ANSWER_NULTI_ERROR : PracticeOptionView.STATE.ANSWER_MULTI_NONE;
            }
        }
    }


}
