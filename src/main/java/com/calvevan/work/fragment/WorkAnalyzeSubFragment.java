/*
 * Shows one child question on the work analysis screen: its stem, its options or reference answer,
 * the student's answer, the teacher's marking, and the parsing and analysis pages. initData reads
 * the child question from the arguments and the display mode from the hosting WorkAnalyzeActivity,
 * then showAnalyzeContent branches on the base type. For choice questions it builds the
 * correct-answer string before creating the option views, because getAnswerState reads that string
 * to style each option. Subjective and fill-in questions go on to showMarkingData. onDestroyView
 * destroys every web view loaded here, including those inside the option views.
 */
package com.calvevan.work.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.common.base.BasicFragment;
import com.calvevan.work.R;
import com.calvevan.work.R2;
import com.calvevan.work.activity.WorkAnalyzeActivity;
import com.calvevan.work.adapter.WorkAnswerAndCheckMarkingAdapter;
import com.calvevan.work.entity.CommonAnalyzeQuestionEntity;
import com.calvevan.work.entity.PracticeAnswerEntity;
import com.calvevan.work.utils.Constant;
import com.calvevan.work.utils.WebViewUtil;
import com.calvevan.work.view.AudioPlayer;
import com.calvevan.work.view.WorkOptionView;
import com.calvevan.work.view.WorkWebView;

import java.util.ArrayList;
import java.util.List;

public class WorkAnalyzeSubFragment extends BasicFragment {

    /**
     * initData and showAnalyzeContent use these views directly, so they must be bound before
     * initData runs.
     */
    @BindView(R2.id.wv_sub_stem)
    WorkWebView         wvSubStem;
    @BindView(R2.id.ll_option_container)
    LinearLayout        llOptionContainer;
    @BindView(R2.id.tv_answer)
    TextView            tvAnswer;
    @BindView(R2.id.wv_answer)
    WorkWebView         wvAnswer;
    @BindView(R2.id.tv_answer_info)
    TextView            tvAnswerInfo;
    @BindView(R2.id.tv_analyze_info)
    TextView            tvAnalyzeInfo;
    @BindView(R2.id.wv_topic_analyze)
    WorkWebView         wvTopicAnalyze;
    @BindView(R2.id.wv_topic_parsing)
    WorkWebView         wvTopicParsing;
    @BindView(R2.id.layout_info)
    LinearLayout        layoutInfo;
    @BindView(R2.id.user_answer_audio_player)
    AudioPlayer         userAnswerAudioPlayer;
    @BindView(R2.id.user_answer_text)
    TextView            userAnswerText;
    @BindView(R2.id.rv_user_answer)
    RecyclerView        rvUserAnswer;
    @BindView(R2.id.tv_teacher_marking_info)
    TextView            tvTeacherMarkingInfo;
    @BindView(R2.id.tv_no_marking)
    TextView            tvNoMarking;
    @BindView(R2.id.iv_user_score_flag)
    ImageView           ivUserScoreFlag;
    @BindView(R2.id.tv_user_score)
    TextView            tvUserScore;
    @BindView(R2.id.rv_teacher_marking)
    RecyclerView        rvTeacherMarking;
    @BindView(R2.id.layout_teacher_mark)
    View                layoutTeacherMark;
    @BindView(R2.id.rl_teacher_marking)
    RelativeLayout      rlTeacherMarking;

    /**
     * Host activity: its viewableResolution flag selects the display mode, and its
     * currentQuestionIndex supplies currentPos.
     */
    private WorkAnalyzeActivity workAnalyzeActivity;
    private CommonAnalyzeQuestionEntity.ChildrenBean    childrenBean;
    /**
     * The student's answer to this child question. When it is null, the answer text shows empty
     * and showMarkingData returns at once.
     */
    private CommonAnalyzeQuestionEntity.AnswerListBean answerListAnswer;
    /**
     * Values of the correct options joined in list order, e.g. "AC". It is built in
     * showAnalyzeContent before the option views are created, because getAnswerState reads it.
     */
    private StringBuilder rightAnswer;
    private int moduleType;     //模块分类
    /**
     * Set from the host activity in initData, not from the currentPos argument.
     */
    private int currentPos;
    /**
     * Fixed page loaded into the parsing and analysis views when the question gives no page path
     * for them.
     */
    String htmlStr = "<html><body><p>内容为空</p></body><html>";


    /**
     * Returns a new fragment rather than configuring this one. The child question must be
     * Serializable because it travels in the arguments Bundle. initData reads it back under the
     * same keys.
     */
    public WorkAnalyzeSubFragment getInstance(CommonAnalyzeQuestionEntity.ChildrenBean childrenBean, int currentPos, int moduleType) {
        WorkAnalyzeSubFragment fragment = new WorkAnalyzeSubFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_children_list", childrenBean);
        bundle.putInt("currentPos", currentPos);
        bundle.putInt("moduleType", moduleType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_work_analyze_sub;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getArguments must be non-null, so the fragment has to be created through getInstance or
        // given the same keys. A missing child question fails on the next line.
        childrenBean = (CommonAnalyzeQuestionEntity.ChildrenBean) getArguments().getSerializable("question_children_list");
        answerListAnswer=childrenBean.getAnswerList();
        moduleType = getArguments().getInt("moduleType");
        // This cast requires the fragment to be hosted by WorkAnalyzeActivity.
        workAnalyzeActivity = (WorkAnalyzeActivity) activity;
        // One flag shows or hides the analysis block and both teacher-marking views together.
        if (workAnalyzeActivity.viewableResolution) {
            layoutInfo.setVisibility(View.VISIBLE);
            rlTeacherMarking.setVisibility(View.VISIBLE);
            rvTeacherMarking.setVisibility(View.VISIBLE);
        } else {
            layoutInfo.setVisibility(View.GONE);
            rlTeacherMarking.setVisibility(View.GONE);
            rvTeacherMarking.setVisibility(View.GONE);
        }
        currentPos = workAnalyzeActivity.currentQuestionIndex;
        if (childrenBean.getStem() != null) {
            // With no stem, the stem view is never loaded.
            wvSubStem.loadUrl(childrenBean.getStem().getPath());
        }
        // A fresh builder on each initData, so correct options are not appended twice if the view
        // is recreated.
        rightAnswer = new StringBuilder();
        showAnalyzeContent();

    }

    private void showAnalyzeContent() {
        // Without option HTML, options are laid out side by side and centred. Module type MODULE_TYPE_PEER_TEST keeps
        // the layout's own arrangement.
        if (!childrenBean.isOptionHtmlExist()) {
            if (moduleType != Constant.MODULE_TYPE_PEER_TEST) {
                llOptionContainer.setGravity(Gravity.CENTER);
                llOptionContainer.setOrientation(LinearLayout.HORIZONTAL);
            }
        }
        String baseType = childrenBean.getBaseType();
        // A Java switch on a null String throws NullPointerException. Unknown types reach default,
        // so only the parsing and analysis pages load.
        switch (baseType) {
            case "radio":
            case "multiple":
                tvAnswer.setVisibility(View.VISIBLE);
                //拼接正确选项
                if (childrenBean.getOptionList() != null) {
                    // This loop must finish before the option views below are built, since
                    // getAnswerState compares the full correct string with the student's answer.
                    for (CommonAnalyzeQuestionEntity.ChildrenBean.OptionListBean optionListBean : childrenBean.getOptionList()) {
                        if (optionListBean.getCorrectFlag() == Constant.TYPE_RIGHT) {
                            rightAnswer.append(optionListBean.getOptionVal());
                        }
                    }
                    //移除所有选项
                    llOptionContainer.removeAllViews();
                    //添加所有选项
                    for (CommonAnalyzeQuestionEntity.ChildrenBean.OptionListBean optionListBean :
                            childrenBean.getOptionList()) {
                        // Each option shows its file's path if it has one, else its own path, in
                        // display-only state, styled by getAnswerState.
                        llOptionContainer
                                .addView(new WorkOptionView(getActivity(), childrenBean.getBaseType())
                                        .initAnswerOptionWithUrl(optionListBean.getOptionVal(),
                                                optionListBean.getOptionFile() == null ?
                                                        optionListBean.getPath() :
                                                        optionListBean.getOptionFile().getPath())
                                        .setState(WorkOptionView.OPTION_STATE.OPTION_DISPLAY)
                                        .setDisplayStyle(getAnswerState(optionListBean)));
                    }
                }
                // With no answer attached the student part stays empty; a null answer inside an
                // attached record prints as "null" through String.format.
                String userAnswer="";
                if(answerListAnswer!=null){
                    userAnswer=answerListAnswer.getAnswer();
                }
                // For correct options A and C and student answer "A", this reads 正确答案：AC  你的答案：A.
                tvAnswer.setText(String.format("正确答案：%s  你的答案：%s", rightAnswer.toString(), userAnswer));

                break;
            case "determine":
                tvAnswer.setVisibility(View.VISIBLE);
                //拼接正确选项

                String rightAnswerStr = "";
                String judgeAnswer = "";
                // If several options are flagged correct, the last one wins. A correct value of
                // "T" shows as 对 and any other value as 错.
                if (childrenBean.getOptionList() != null) {
                    for (CommonAnalyzeQuestionEntity.ChildrenBean.OptionListBean optionListBean : childrenBean.getOptionList()) {
                        if (optionListBean.getCorrectFlag() == Constant.TYPE_RIGHT) {
                            rightAnswerStr = "T".equals(optionListBean.getOptionVal()) ? "对" : "错";
                        }
                    }
                }
                if(answerListAnswer!=null){
                    judgeAnswer=answerListAnswer.getAnswer();
                }
                // The student's answer maps the same way: "T" to 对, any other non-empty value to
                // 错, and null or empty to an empty string.
                tvAnswer.setText(String.format("正确答案：%s   我的答案：%s", rightAnswerStr, judgeAnswer == null || judgeAnswer.isEmpty() ? "" : "T".equals(judgeAnswer) ? "对" : "错"));
                break;
            case "subjective":
            case "fillblank":
                // For these two types the teacher-marking block is shown whatever
                // viewableResolution is. The visibility initData set on the inner marking views
                // still applies.
                layoutTeacherMark.setVisibility(View.VISIBLE);
                tvAnswerInfo.setVisibility(View.VISIBLE);
                //主观题、填空题拼接正确答案
                if (childrenBean.getAnswer() != null) {
                    // The reference answer view appears only when the question carries an answer.
                    wvAnswer.setVisibility(View.VISIBLE);
                    wvAnswer.loadUrl(childrenBean.getAnswer().getPath());
                }
                //显示学生作答附件
                if (answerListAnswer != null) {
                    if(answerListAnswer.getAnswerEnclosures()!=null){
                        if (answerListAnswer.getAnswerEnclosures().size() > 0) {
                            // Only the first enclosure's file type decides how the answer is
                            // shown. Images list every enclosure in a 3-column grid, type ANSWER_TYPE_VIDEO shows
                            // nothing, and types ANSWER_TYPE_AUDIO and ANSWER_TYPE_TEXT use the first enclosure only.
                            switch (answerListAnswer.getAnswerEnclosures().get(0).getFileType()) {
                                case Constant.ANSWER_TYPE_IMG:
                                    //图片答案
                                    rvUserAnswer.setLayoutManager(new GridLayoutManager(activity, 3));
                                    ArrayList<WorkAnswerAndCheckMarkingAdapter.AnswerAndMarkingEntity> answerMarkingEnclosures = new ArrayList<>();
                                    if (answerListAnswer.getAnswerEnclosures() != null) {
                                        for (CommonAnalyzeQuestionEntity.AnswerListBean.AnswerEnclosuresBean markingEnclosure : answerListAnswer.getAnswerEnclosures()) {
                                            answerMarkingEnclosures.add(new WorkAnswerAndCheckMarkingAdapter.AnswerAndMarkingEntity(markingEnclosure.getPath()));
                                        }
                                    }
                                    rvUserAnswer.setAdapter(new WorkAnswerAndCheckMarkingAdapter(activity, answerMarkingEnclosures));
                                    break;
                                case Constant.ANSWER_TYPE_VIDEO:
                                    //不显示
                                    break;
                                case Constant.ANSWER_TYPE_AUDIO:
                                    //音频
                                    userAnswerAudioPlayer.setVisibility(View.VISIBLE);
                                    // Playback starts only on tap, and each tap sets the first
                                    // enclosure's path again before playing.
                                    userAnswerAudioPlayer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            userAnswerAudioPlayer.setRecordPath(answerListAnswer.getAnswerEnclosures().get(0).getPath());
                                            userAnswerAudioPlayer.play();
                                        }
                                    });
                                    break;
                                case Constant.ANSWER_TYPE_TEXT:
                                    //文字
                                    userAnswerText.setVisibility(View.VISIBLE);
                                    // For text answers, the enclosure's path field holds the text
                                    // that is shown.
                                    userAnswerText.setText(answerListAnswer.getAnswerEnclosures().get(0).getPath());
                                    break;
                                    default:
                                        break;
                            }
                        }
                    }
                }
                // Runs for every subjective or fill-in question, even without enclosures.
                showMarkingData();
                break;
            default:
                break;

        }

        //解析
        if (childrenBean.getParsing() != null) {
            // A parsing object with a null path falls back to the placeholder page, as a missing
            // one does; the analysis block below follows the same rule.
            if (childrenBean.getParsing().getPath() != null) {
                wvTopicParsing.loadUrl(childrenBean.getParsing().getPath());
            } else {
                wvTopicParsing.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
            }
        } else {
            wvTopicParsing.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
        }
        //分析
        if (childrenBean.getAnalysis() != null) {
            if (childrenBean.getAnalysis().getPath() != null) {
                wvTopicAnalyze.loadUrl(childrenBean.getAnalysis().getPath());
            } else {
                wvTopicAnalyze.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
            }

        } else {
            wvTopicAnalyze.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
        }
    }

    /**
     * 展示老师批阅
     */

    private void showMarkingData() {
        // Without a student answer the marking grid, score and icon keep their layout state.
        if (answerListAnswer == null) {
            return;
        }

        ArrayList<WorkAnswerAndCheckMarkingAdapter.AnswerAndMarkingEntity> checkAnswerMarkingEnclosures = new ArrayList<>();
        if (answerListAnswer.getAnswerEnclosures() != null) {
            for (CommonAnalyzeQuestionEntity.AnswerListBean.AnswerEnclosuresBean answerEnclosure : answerListAnswer.getAnswerEnclosures()) {
                // Any enclosure with a non-null marking list hides the no-marking notice, even if
                // that list is empty. Marking images from all enclosures go into one list.
                if (answerEnclosure.getMarkingEncloures() != null) {
                    tvNoMarking.setVisibility(View.GONE);
                    for (CommonAnalyzeQuestionEntity.MarkingEnclouresBean markingEnclosure : answerEnclosure.getMarkingEncloures()) {
                        checkAnswerMarkingEnclosures.add(new WorkAnswerAndCheckMarkingAdapter.AnswerAndMarkingEntity(markingEnclosure.getPath()));
                    }
                }
            }
        }

        // The grid and adapter are set even when the list is empty.
        rvTeacherMarking.setLayoutManager(new GridLayoutManager(activity, 3));
        rvTeacherMarking.setAdapter(new WorkAnswerAndCheckMarkingAdapter(activity, checkAnswerMarkingEnclosures));
        // Shows gained score over full score, e.g. 得分：3/5 for 3 of 5 points.
        tvUserScore.setText(String.format("得分：%s/%s", answerListAnswer.getGainScore(),childrenBean.getScore()));
        // Correct codes WORD_SPLIT_ANSWER_RIGHT, WORD_SPLIT_ANSWER_WRONG and WORD_SPLIT_ANSWER_HALF_RIGHT pick the right, wrong and half-right icons. Any other value
        // hides the icon, the score and the marking grid.
        if (answerListAnswer.getCorrect() == Constant.WORD_SPLIT_ANSWER_RIGHT) {
            ivUserScoreFlag.setImageResource(R.drawable.ic_word_split_user_answer_right);
        } else if (answerListAnswer.getCorrect() == Constant.WORD_SPLIT_ANSWER_WRONG){
            ivUserScoreFlag.setImageResource(R.drawable.ic_word_split_user_answer_wrong);
        }else if(answerListAnswer.getCorrect() == Constant.WORD_SPLIT_ANSWER_HALF_RIGHT){
            ivUserScoreFlag.setImageResource(R.drawable.ic_word_split_user_answer_half_right);
        }else{
            ivUserScoreFlag.setVisibility(View.GONE);
            tvUserScore.setVisibility(View.GONE);
            rvTeacherMarking.setVisibility(View.GONE);
        }
    }

    /**
     * 获取答案状态
     */
    private WorkOptionView.STATE getAnswerState(CommonAnalyzeQuestionEntity.ChildrenBean.OptionListBean optionListBean) {
        //获取答题状态，根据答题状态判断答案选项状态
        String answerStr="";
        // The student's answer is read from getAnswerListBean, not from answerListAnswer, which
        // supplies the answer text. With none, it counts as empty, so no option matches as chosen.
        PracticeAnswerEntity answerListBean=childrenBean.getAnswerListBean();
        if(answerListBean==null){
            answerStr="";
        }else {
            answerStr=childrenBean.getAnswerListBean().getAnswer();
        }
        WorkOptionView.STATE currentState;
        // With analysis shown, correct options always get a right or half-right style and only
        // chosen wrong options get an error style. Otherwise only the options the student chose
        // are styled.
        if (workAnalyzeActivity.viewableResolution) {
            //展示解析
            if ("radio".equals(childrenBean.getBaseType())||"determine".equals(childrenBean.getBaseType())) {
                if (optionListBean.getCorrectFlag() == Constant.TYPE_RIGHT) {
                    currentState = WorkOptionView.STATE.ANSWER_SINGLE_RIGHT;
                } else {
                    if (answerStr.equals(optionListBean.getOptionVal())) {
                        currentState = WorkOptionView.STATE.ANSWER_SINGLE_ERROR;
                    } else {
                        currentState = WorkOptionView.STATE.ANSWER_SINGLE_NONE;
                    }
                }
            } else {
                // Example with correct options A and C (rightAnswer "AC") and student answer "A":
                // A is chosen but the whole answer differs, so it is half right. C is not chosen
                // and still gets the right style. An unchosen wrong B gets none. The match is
                // exact string equality, so "CA" does not equal "AC".
                if (optionListBean.getCorrectFlag() == Constant.TYPE_RIGHT) {
                    if (rightAnswer.toString().equals(answerStr)) {
                        currentState = WorkOptionView.STATE.ANSWER_MULTI_RIGHT;
                    } else {
                        if(answerStr.contains(optionListBean.getOptionVal())){
                        currentState = WorkOptionView.STATE.ANSWER_MULTI_HELF_RIGHT;
                    }else{
                            currentState = WorkOptionView.STATE.ANSWER_MULTI_RIGHT;
                        }
                    }
                } else {
                    if(answerStr.contains(optionListBean.getOptionVal())){
                        currentState = WorkOptionView.STATE.ANSWER_MULTI_ERROR;
                    }else{
                        currentState = WorkOptionView.STATE.ANSWER_MULTI_NONE;
                    }
                }

            }
        } else {
            if ("radio".equals(childrenBean.getBaseType())||"determine".equals(childrenBean.getBaseType())) {
                if (answerStr.equals(optionListBean.getOptionVal())) {
                    if (optionListBean.getCorrectFlag() == Constant.TYPE_RIGHT) {
                        currentState = WorkOptionView.STATE.ANSWER_SINGLE_RIGHT;
                    } else {
                        currentState = WorkOptionView.STATE.ANSWER_SINGLE_ERROR;
                    }
                } else {
                    currentState = WorkOptionView.STATE.ANSWER_SINGLE_NONE;
                }
            } else {
                // Recomputes the correct string locally instead of reading rightAnswer. This needs
                // a non-null option list.
                String newRightAnswer="";
                for (CommonAnalyzeQuestionEntity.ChildrenBean.OptionListBean optionListBean1 : childrenBean.getOptionList()) {
                    if(optionListBean1.getCorrectFlag()==Constant.TYPE_RIGHT){

                        newRightAnswer+=optionListBean1.getOptionVal();
                    }
                }
                // Example with correct "AC": student answer "AC" marks A and C right. "AB" marks
                // both A and B as errors and leaves C and D unstyled.
                if(answerStr.contains(optionListBean.getOptionVal())){
                    //当前选项在学生选择答案中存在
                    if(answerStr.equals(newRightAnswer)){
                        currentState = WorkOptionView.STATE.ANSWER_MULTI_RIGHT;
                    }else{
                        currentState = WorkOptionView.STATE.ANSWER_MULTI_ERROR;
                    }
                }else{
                    currentState = WorkOptionView.STATE.ANSWER_MULTI_NONE;

                }
            }

        }
        return currentState;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //清除题目内容 wv
        WebViewUtil.destroyWebView(wvSubStem);
        WebViewUtil.destroyWebView(wvAnswer);
        WebViewUtil.destroyWebView(wvTopicAnalyze);
        WebViewUtil.destroyWebView(wvTopicParsing);

        //清除 options wv
        for (int i = 0; i < llOptionContainer.getChildCount(); i++) {
            WebViewUtil.destroyWebView(((WorkOptionView) llOptionContainer.getChildAt(i)).getWebView());
        }
        // Asks the JVM for a garbage collection once all web views are destroyed; the JVM may
        // ignore the request.
        System.gc();
    }
}
