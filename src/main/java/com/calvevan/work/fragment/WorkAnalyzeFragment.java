/*
 * Shows the analysis of one question on a paper analysis page hosted by WorkAnalyzeActivity.
 * initData reads the question, object type and module type from arguments built by getInstance. A
 * question with children becomes a ViewPager of WorkAnalyzeSubFragment pages whose selection
 * reports an overall index back to the activity; any other question goes through
 * showAnalyzeContent. That method picks the option layout, fills options, right answer, user
 * answer and teacher marking by base type, then loads the stem, analysis and parsing pages. The
 * option adapter receives this fragment, and the public getAnswerState maps one option to a
 * display state using the rightAnswer text built earlier and the activity's viewableResolution
 * flag.
 */
package com.calvevan.work.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.luck.picture.lib.entity.LocalMedia;
import com.project.common.base.BasicFragment;
import com.calvevan.common.res.media.MediaConfig;
import com.calvevan.work.R;
import com.calvevan.work.R2;
import com.calvevan.work.activity.WorkAnalyzeActivity;
import com.calvevan.work.adapter.WorkAnswerAndCheckMarkingAdapter;
import com.calvevan.work.adapter.WorkImageAdapter;
import com.calvevan.work.adapter.WorkOptionAdapter;
import com.calvevan.work.adapter.WorkPagerAdapter;
import com.calvevan.work.entity.CommonAnalyzeQuestionEntity;
import com.calvevan.work.entity.PracticeAnswerEntity;
import com.calvevan.work.entity.WorkOptionEntity;
import com.calvevan.work.utils.Constant;
import com.calvevan.work.utils.WebViewUtil;
import com.calvevan.work.view.AudioPlayer;
import com.calvevan.work.view.FlexibleView;
import com.calvevan.work.view.WorkOptionView;
import com.calvevan.work.view.WorkWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：试卷解析中每道题解析的fragment
 */
public class WorkAnalyzeFragment extends BasicFragment {

    @BindView(R2.id.rv_img)
    RecyclerView rv_img;
    @BindView(R2.id.rv_option)
    RecyclerView mRv_option;
    @BindView(R2.id.rl_teacher_marking)
    RelativeLayout rlTeacherMarking;
    @BindView(R2.id.fb_container)
    FlexibleView fbContainer;
    @BindView(R2.id.wv_topic_content)
    WorkWebView wvTopicContent;
    @BindView(R2.id.wv_topic_parsing)
    WorkWebView wvTopicParsing;
    @BindView(R2.id.tv_answer)
    TextView tvAnswer;
    @BindView(R2.id.wv_topic_analyze)
    WorkWebView wvTopicAnalyze;
    @BindView(R2.id.vp_subPractice)
    public ViewPager vpSubPractice;
    @BindView(R2.id.tvPracticeName)
    TextView tvPracticeName;
    @BindView(R2.id.ivUserScoreFlag)
    ImageView ivUserScoreFlag;
    //用户答案(文本形式)
    @BindView(R2.id.tvUserAnswerText)
    TextView userAnswerText;
    @BindView(R2.id.rlAnswer)
    LinearLayout rlAnswer;
    @BindView(2984)
    TextView tv_rightAnswer;
    @BindView(R2.id.tvNoMarking)
    TextView tvNoMarking;
    //用户答案(语音形式)
    @BindView(R2.id.audioPlayer)
    AudioPlayer userAnswerAudioPlayer;
    @BindView(R2.id.wv_answer)
    WorkWebView wvAnswer;
    @BindView(R2.id.rvUserAnswer)
    RecyclerView rvUserAnswer;
    @BindView(R2.id.tvUserScore)
    TextView tvUserScore;
    @BindView(R2.id.layoutInfo)
    LinearLayout layoutInfo;
    @BindView(R2.id.llTitleContainer)
    RelativeLayout llTitleContainer;
    @BindView(R2.id.tvAnalyzeInfo)
    TextView tvAnalyzeInfo;
    @BindView(R2.id.tvAnswerInfo)
    TextView tvAnswerInfo;
    @BindView(R2.id.rvTeacherMarking)
    RecyclerView rvTeacherMarking;
    @BindView(R2.id.layout_teacher_mark)
    View layoutTeacherMark;
    @BindView(R2.id.tvTeacherMarkingInfo)
    TextView tvTeacherMarkingInfo;
    @BindView(R2.id.tvPagerIndex)
    TextView tvPagerIndex;
    @BindView(R2.id.tvPagerCount)
    TextView tvPagerCount;
    /**
     * The single question entity shown by this fragment, read from the "question_list" argument in
     * initData.
     */
    private CommonAnalyzeQuestionEntity questionList;
    /**
     * Answer images for card-work fill-in and subjective questions; kept as a field because the
     * preview click listener reads it later, when an image is tapped.
     */
    private List<CommonAnalyzeQuestionEntity.AnswersListBean> answersListBean;

    /**
     * Option values whose correctFlag equals TYPE_RIGHT, concatenated in option-list order;
     * correct options A and C give "AC". getAnswerState compares the user's answer string to this
     * exact text, so the order matters.
     */
    private StringBuilder rightAnswer = new StringBuilder();
    private final int TYPE_RIGHT = 1; // 判断对错选项类型
    private WorkOptionAdapter mOptionAdapter;
    private WorkImageAdapter mImgAdapter;
    private WorkAnalyzeActivity workAnalyzeActivity;
    private int objectType;
    /**
     * The user's selected answer; null means no answer, which the code shows as an empty string.
     */
    private PracticeAnswerEntity userAnswerList;
    /**
     * The user's answer record, holding the enclosures, the gained score and the correct code that
     * showMarkingData reads.
     */
    private CommonAnalyzeQuestionEntity.AnswerListBean questionListAnswerList;
    private WorkPagerAdapter pagerAdapter;
    private int moduleType;
    // 内容为空时显示的页面
    String htmlStr = "<html><body><p>内容为空</p></body><html>";


    /**
     * Builds and returns a new fragment instead of configuring this instance. initData reads the
     * three argument keys back under the same names, so renaming a key here must be mirrored
     * there.
     */
    public WorkAnalyzeFragment getInstance(CommonAnalyzeQuestionEntity analyzeEntity, int objectType, int moduleType) {
        WorkAnalyzeFragment analyzeFragment = new WorkAnalyzeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_list", analyzeEntity);
        bundle.putInt("object_type", objectType);
        bundle.putInt("moduleType", moduleType);
        analyzeFragment.setArguments(bundle);
        return analyzeFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_work_analyze;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Cleared because the field lives as long as the fragment instance; if initData ran again
        // on the same instance, the correct option values would otherwise be appended a second
        // time, for example "ACAC".
        rightAnswer.setLength(0);
        // Answer images are laid out three per row.
        rv_img.setLayoutManager(new GridLayoutManager(activity, 3));
        // Nested scrolling is turned off on both lists so they move with the enclosing page
        // instead of scrolling on their own.
        rv_img.setNestedScrollingEnabled(false);
        mRv_option.setNestedScrollingEnabled(false);
        // getArguments() is null unless the arguments were set, as getInstance does, so this line
        // throws a NullPointerException for a fragment created any other way.
        questionList = (CommonAnalyzeQuestionEntity) getArguments().get("question_list");
        objectType = getArguments().getInt("object_type");
        moduleType = getArguments().getInt("moduleType");
        userAnswerList = questionList.getAnswerListBean();
        questionListAnswerList = questionList.getAnswerList();
        // The host must be a WorkAnalyzeActivity, or this cast throws a ClassCastException;
        // getAnswerState and the pager listener both depend on the reference.
        workAnalyzeActivity = (WorkAnalyzeActivity) activity;
        // The activity's viewableResolution flag shows or hides the info block and both
        // teacher-marking views together.
        if (workAnalyzeActivity.viewableResolution) {
            layoutInfo.setVisibility(View.VISIBLE);
            rlTeacherMarking.setVisibility(View.VISIBLE);
            rvTeacherMarking.setVisibility(View.VISIBLE);
        } else {
            layoutInfo.setVisibility(View.GONE);
            rlTeacherMarking.setVisibility(View.GONE);
            rvTeacherMarking.setVisibility(View.GONE);
        }
        // A non-empty child list marks a composite question: the stem is shown here and each child
        // is analysed on its own pager page. A null or empty list falls through to the
        // single-question display.
        if (questionList.getChildren() != null && questionList.getChildren().size() > 0) {
            tvAnalyzeInfo.setVisibility(View.GONE);
            tvAnswerInfo.setVisibility(View.GONE);
            fbContainer.setVisibility(View.VISIBLE);
            if (questionList.getStem() != null) {
                // The stem is loaded only when present; its path is used as the page address.
                wvTopicContent.loadUrl(questionList.getStem().getPath());
            }
            // The title comes from the first child's type name.
            tvPracticeName.setText(questionList.getChildren().get(0).getTypeName());

            List<WorkAnalyzeSubFragment> fragmentList = new ArrayList<>();
            for (int i = 0; i < questionList.getChildren().size(); i++) {
                // Each child page receives its index within this question, plus the module type.
                fragmentList.add(new WorkAnalyzeSubFragment().getInstance(questionList.getChildren().get(i), i, moduleType));
            }
            // For three children, the label starts as "1" and "/3".
            tvPagerIndex.setText("1");
            tvPagerCount.setText("/" + fragmentList.size());
            pagerAdapter = new WorkPagerAdapter(getChildFragmentManager(), fragmentList);
            vpSubPractice.setAdapter(pagerAdapter);
            // Keeps one page on each side of the current page alive.
            vpSubPractice.setOffscreenPageLimit(1);
            vpSubPractice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Guards the callback, which uses the activity reference to update the overall
                    // question index.
                    if (workAnalyzeActivity != null) {
                        tvPagerIndex.setText(String.valueOf(position + 1));
                        tvPagerCount.setText("/" + fragmentList.size());
                        // The overall index is the value getCurrentPageSize gives for the question
                        // of the outer pager's current page plus this child's position. For example,
                        // 4 + 1 = 5 when the second child is selected.
                        workAnalyzeActivity.setViewPagerIndex(workAnalyzeActivity.getCurrentPageSize(workAnalyzeActivity.pageQuestionIndexList.get(workAnalyzeActivity.vpTopic.getCurrentItem())) + position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // A question without children is shown directly in this fragment.
            showAnalyzeContent();
        }

    }

    /**
     * 显示解析
     */
    private void showAnalyzeContent() {
        // Options that contain HTML, or moduleType MODULE_TYPE_PEER_TEST, use a vertical list, except objectType CARDWORKTYPE,
        // which keeps the 5-column grid. Plain options always use 5 columns.
        if (questionList.isOptionHtmlExist() || moduleType == Constant.MODULE_TYPE_PEER_TEST) {
            if (objectType == Constant.CARDWORKTYPE) {
                mRv_option.setLayoutManager(new GridLayoutManager(activity, 5));
            } else {
                mRv_option.setLayoutManager(new LinearLayoutManager(activity));
            }
        } else {
            //选项不是html时，5列
            mRv_option.setLayoutManager(new GridLayoutManager(activity, 5));
        }

        // Switching on a null base type would throw a NullPointerException. A base type outside
        // the five listed cases fills no answer area, but the stem, analysis and parsing pages are
        // still loaded after the switch.
        switch (questionList.getBaseType()) {
            case "radio": //单选题
            case "multiple": //多选题
                tvAnswer.setVisibility(View.VISIBLE);
                if (questionList.getOptionList() != null) {
                    // Builds the right-answer text that the label below and getAnswerState both
                    // use.
                    for (CommonAnalyzeQuestionEntity.OptionListBean optionListBean : questionList.getOptionList()) {
                        if (optionListBean.getCorrectFlag() == TYPE_RIGHT) {
                            rightAnswer.append(optionListBean.getOptionVal());
                        }
                    }
                    // The adapter receives this fragment so that it can reach getAnswerState.
                    mOptionAdapter = new WorkOptionAdapter();
                    mRv_option.setAdapter(mOptionAdapter);
                    mOptionAdapter.setWorkAnalyzeFragment(this);
                    List<WorkOptionEntity> list = new ArrayList<>();
                    for (CommonAnalyzeQuestionEntity.OptionListBean optionListBean : questionList.getOptionList()) {
                        WorkOptionEntity entity = new WorkOptionEntity();
                        entity.setBaseType(questionList.getBaseType());
                        entity.setBean(optionListBean);
                        list.add(entity);
                    }
                    // Each option is wrapped together with the question's base type, which
                    // getAnswerState uses to choose single-choice or multi-choice states.
                    mOptionAdapter.setNewData(list);
                }

                // Right options A and C with user answer "AC" give "正确答案：AC  你的答案：AC"; when there
                // is no user answer record, the second value is empty.
                tvAnswer.setText(String.format("正确答案：%s  你的答案：%s", rightAnswer.toString(), userAnswerList != null ? userAnswerList.getAnswer() : ""));
                break;
            case "fillblank": //填空
            case "subjective": //解答

                // Card-work questions show the right-answer text and answer images; other object
                // types show an answer page.
                if (objectType == Constant.CARDWORKTYPE) {
                    layoutTeacherMark.setVisibility(View.VISIBLE);
                    tvAnswerInfo.setVisibility(View.VISIBLE);
                    answersListBean = questionList.getAnswersList();
                    String rightAnswerText = questionList.getRightAnswer();
                    rlAnswer.setVisibility(View.VISIBLE);
                    // An empty right-answer text leaves the view unchanged.
                    if (!TextUtils.isEmpty(rightAnswerText)) {
                        tv_rightAnswer.setText(rightAnswerText);
                    }

                    // Answer images take precedence; the answer page is loaded only when there are
                    // no images.
                    if (answersListBean != null && answersListBean.size() > 0) {
                        mImgAdapter = new WorkImageAdapter();
                        rv_img.setAdapter(mImgAdapter);
                        mImgAdapter.setNewData(answersListBean);
                        mImgAdapter.setOnItemClickListener(new WorkImageAdapter.OnItemClickListener() {
                            @Override
                            public void setOnItemClickListener(int position) {
                                // The preview list is rebuilt from every answer image on each tap,
                                // and the tapped position selects the first image shown.
                                List<LocalMedia> temp = new ArrayList<>();
                                for (int i = 0; i < answersListBean.size(); i++) {
                                    LocalMedia localMedia = new LocalMedia();
                                    localMedia.setPath(answersListBean.get(i).getPath());
                                    temp.add(localMedia);
                                }
                                MediaConfig.picturePreview(activity, position, temp);
                            }
                        });
                    } else if (questionList.getAnswer() != null) {
                        wvAnswer.setVisibility(View.VISIBLE);
                        wvAnswer.loadUrl(questionList.getAnswer().getPath());
                    }
                    if (questionListAnswerList != null && questionListAnswerList.getAnswerEnclosures() != null
                            && questionListAnswerList.getAnswerEnclosures().size() > 0) {
                        // Only the first enclosure's type decides the display. Type ANSWER_TYPE_TEXT shows its
                        // path field as text. Type ANSWER_TYPE_IMG lists every enclosure as an image. This
                        // branch handles no other types.
                        if (questionListAnswerList.getAnswerEnclosures().get(0).getFileType() == Constant.ANSWER_TYPE_TEXT) {
                            userAnswerText.setVisibility(View.VISIBLE);
                            userAnswerText.setText(questionListAnswerList.getAnswerEnclosures().get(0).getPath());
                        } else if (questionListAnswerList.getAnswerEnclosures().get(0).getFileType() == Constant.ANSWER_TYPE_IMG) {
                            rvUserAnswer.setLayoutManager(new GridLayoutManager(activity, 3));
                            List<WorkAnswerAndCheckMarkingAdapter.AnswerAndMarkingEntity> markingEntities = new ArrayList<>();
                            if (questionListAnswerList != null && questionListAnswerList.getAnswerEnclosures() != null) {
                                for (CommonAnalyzeQuestionEntity.AnswerListBean.AnswerEnclosuresBean bean : questionListAnswerList.getAnswerEnclosures()) {
                                    markingEntities.add(new WorkAnswerAndCheckMarkingAdapter.AnswerAndMarkingEntity(bean.getPath()));
                                }
                            }
                            rvUserAnswer.setAdapter(new WorkAnswerAndCheckMarkingAdapter(activity, markingEntities));
                        }
                    }


                } else {
                    // Outside card work, the answer page appears only when the question carries an
                    // answer.
                    layoutTeacherMark.setVisibility(View.VISIBLE);
                    tvAnswerInfo.setVisibility(View.VISIBLE);
                    if (questionList.getAnswer() != null) {
                        wvAnswer.setVisibility(View.VISIBLE);
                        wvAnswer.loadUrl(questionList.getAnswer().getPath());
                    }
                    if (questionListAnswerList != null && questionListAnswerList.getAnswerEnclosures() != null && questionListAnswerList.getAnswerEnclosures().size() > 0) {
                        // 按用户答案的文件类型显示：1 图片，3 语音，4 文本
                        switch (questionListAnswerList.getAnswerEnclosures().get(0).getFileType()) {
                            // The recording path is read and set only when the player is tapped,
                            // and only the first enclosure is played.
                            case Constant.ANSWER_TYPE_AUDIO:
                                userAnswerAudioPlayer.setVisibility(View.VISIBLE);
                                userAnswerAudioPlayer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        userAnswerAudioPlayer.setRecordPath(questionListAnswerList.getAnswerEnclosures().get(0).getPath());
                                        userAnswerAudioPlayer.play();
                                    }
                                });
                                break;
                            // Every enclosure is listed as an image, even though only the first
                            // enclosure's type was checked.
                            case Constant.ANSWER_TYPE_IMG:
                                rvUserAnswer.setLayoutManager(new GridLayoutManager(activity, 3));
                                List<WorkAnswerAndCheckMarkingAdapter.AnswerAndMarkingEntity> markingEntities = new ArrayList<>();
                                if (questionListAnswerList != null && questionListAnswerList.getAnswerEnclosures() != null) {
                                    for (CommonAnalyzeQuestionEntity.AnswerListBean.AnswerEnclosuresBean bean : questionListAnswerList.getAnswerEnclosures()) {
                                        markingEntities.add(new WorkAnswerAndCheckMarkingAdapter.AnswerAndMarkingEntity(bean.getPath()));
                                    }
                                }
                                rvUserAnswer.setAdapter(new WorkAnswerAndCheckMarkingAdapter(activity, markingEntities));
                                break;
                            // A text answer is stored in the first enclosure's path field.
                            case Constant.ANSWER_TYPE_TEXT:
                                userAnswerText.setVisibility(View.VISIBLE);
                                userAnswerText.setText(questionListAnswerList.getAnswerEnclosures().get(0).getPath());
                                break;
                        }
                    }
                }

                // Both fill-in branches end with the teacher marking and score display.
                showMarkingData();
                break;
            case "determine": //判断
                this.tvAnswer.setVisibility(View.VISIBLE);
                // This local variable shadows the field; the field stays empty for this type. If
                // several options are flagged correct, the last one wins.
                String rightAnswer = "";
                if (questionList.getOptionList() != null) {
                    for (CommonAnalyzeQuestionEntity.OptionListBean optionListBean : questionList.getOptionList()) {
                        if (optionListBean.getCorrectFlag() == TYPE_RIGHT) {
                            // Option value "T" shows as 对 and any other correct option as 错.
                            rightAnswer = "T".equals(optionListBean.getOptionVal()) ? "对" : "错";
                        }
                    }
                }
                mOptionAdapter = new WorkOptionAdapter();
                mRv_option.setAdapter(mOptionAdapter);
                mOptionAdapter.setWorkAnalyzeFragment(this);
                List<WorkOptionEntity> list = new ArrayList<>();
                // A null option list gives the adapter an empty list instead of failing.
                for (CommonAnalyzeQuestionEntity.OptionListBean optionListBean : questionList.getOptionList() != null ? questionList.getOptionList() : new ArrayList<CommonAnalyzeQuestionEntity.OptionListBean>()) {
                    WorkOptionEntity entity = new WorkOptionEntity();
                    entity.setBaseType(questionList.getBaseType());
                    entity.setBean(optionListBean);
                    list.add(entity);
                }
                mOptionAdapter.setNewData(list);

                String selectAnswer = "";
                if (userAnswerList != null) {
                    selectAnswer = userAnswerList.getAnswer();
                }
                // "T" maps to 对, an empty answer to blank and every other value to 错.
                this.tvAnswer.setText(String.format("正确答案：%s   我的答案：%s", rightAnswer, selectAnswer == null || selectAnswer.isEmpty() ? "" : "T".equals(selectAnswer) ? "对" : "错"));
                break;
        }

        // The stem falls back to the placeholder only when the stem object is null, while parsing
        // and analysis also fall back when their path is null.
        String stemHtml = questionList.getStem() == null ? htmlStr : questionList.getStem().getPath();
        String parsingHtml = questionList.getParsing() == null || questionList.getParsing().getPath() == null ? htmlStr : questionList.getParsing().getPath();
        String analysisHtml = questionList.getAnalysis() == null || questionList.getAnalysis().getPath() == null ? htmlStr : questionList.getAnalysis().getPath();
        // Pages are loaded in this order: stem, then analysis, then parsing.
        loadPage(wvTopicContent, stemHtml);
        loadPage(wvTopicAnalyze, analysisHtml);
        loadPage(wvTopicParsing, parsingHtml);
    }

    /**
     * Loads a page by its address; the placeholder is HTML and is loaded as content.
     */
    private void loadPage(WorkWebView view, String page) {
        // Only the placeholder is sent as inline HTML, with no base URL and UTF-8 encoding; every
        // other value is treated as an address.
        if (htmlStr.equals(page)) {
            view.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
        } else {
            view.loadUrl(page);
        }
    }

    /**
     * 显示老师批阅的数据
     */
    private void showMarkingData() {
        // Collects the path of every teacher-marking image across all answer enclosures, in
        // enclosure order.
        List<WorkAnswerAndCheckMarkingAdapter.AnswerAndMarkingEntity> entities = new ArrayList<>();
        if (questionListAnswerList != null && questionListAnswerList.getAnswerEnclosures() != null) {
            for (CommonAnalyzeQuestionEntity.AnswerListBean.AnswerEnclosuresBean bean : questionListAnswerList.getAnswerEnclosures()) {
                // The "no marking" label is hidden as soon as any enclosure has a non-null marking
                // list, even if that list is empty.
                if (bean.getMarkingEncloures() != null) {
                    tvNoMarking.setVisibility(View.GONE);
                    for (CommonAnalyzeQuestionEntity.MarkingEnclouresBean markingEnclouresBean : bean.getMarkingEncloures()) {
                        entities.add(new WorkAnswerAndCheckMarkingAdapter.AnswerAndMarkingEntity(markingEnclouresBean.getPath()));
                    }

                }
            }
        }
        // The marking grid is always set up, even when the list is empty.
        rvTeacherMarking.setLayoutManager(new GridLayoutManager(activity, 3));
        rvTeacherMarking.setAdapter(new WorkAnswerAndCheckMarkingAdapter(activity, entities));
        if (questionListAnswerList != null) {
            // A gained score of 3 on a 5-point question reads "得分：3/5". Nothing in this block runs
            // when there is no answer record, so the score text is left as it was.
            tvUserScore.setText(String.format("得分：%s/%s", questionListAnswerList.getGainScore(), questionList.getScore()));
            // Codes WORD_SPLIT_ANSWER_RIGHT, WORD_SPLIT_ANSWER_WRONG and WORD_SPLIT_ANSWER_HALF_RIGHT pick the right, wrong and half-right icons. Any other value hides
            // the score, the icon and the marking list.
            if (questionListAnswerList.getCorrect() == Constant.WORD_SPLIT_ANSWER_RIGHT) {
                ivUserScoreFlag.setImageResource(R.drawable.ic_word_split_user_answer_right);
            } else if (questionListAnswerList.getCorrect() == Constant.WORD_SPLIT_ANSWER_WRONG) {
                ivUserScoreFlag.setImageResource(R.drawable.ic_word_split_user_answer_wrong);
            } else if (questionListAnswerList.getCorrect() == Constant.WORD_SPLIT_ANSWER_HALF_RIGHT) {
                ivUserScoreFlag.setImageResource(R.drawable.ic_word_split_user_answer_half_right);
            } else {
                ivUserScoreFlag.setVisibility(View.GONE);
                tvUserScore.setVisibility(View.GONE);
                rvTeacherMarking.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据当前选项和用户答案返回选项的显示状态
     *
     * @param optionListBean 当前选项
     * @return 当前选项的状态
     */
    public WorkOptionView.STATE getAnswerState(CommonAnalyzeQuestionEntity.OptionListBean optionListBean) {
        WorkOptionView.STATE state;
        // Without an answer record, the empty string matches no option value, so every option
        // falls into a NONE state.
        String selectAnswer = "";
        if (userAnswerList != null) {
            selectAnswer = userAnswerList.getAnswer();
        }
        // When the analysis is viewable, correct options are always marked. When it is not
        // viewable, only the options the user picked are marked.
        if (workAnalyzeActivity.viewableResolution) {
            //可查看解析时
            if ("radio".equals(questionList.getBaseType()) ||
                    "determine".equals(questionList.getBaseType())) {
                //单选题、判断题
                if (optionListBean.getCorrectFlag() == TYPE_RIGHT) {
                    // Every correct option shows as right, whether or not the user chose it.
                    state = WorkOptionView.STATE.ANSWER_SINGLE_RIGHT;
                } else {
                    //当前选项不是正确答案且与我的答案一致时,显示错误状态
                    if (selectAnswer.equals(optionListBean.getOptionVal())) {
                        state = WorkOptionView.STATE.ANSWER_SINGLE_ERROR;
                    } else {
                        state = WorkOptionView.STATE.ANSWER_SINGLE_NONE;
                    }
                }
            } else {
                //多选题
                if (optionListBean.getCorrectFlag() == TYPE_RIGHT) {
                    // An exact match of the whole string is required, so "CA" does not equal "AC".
                    if (rightAnswer.toString().equals(selectAnswer)) {
                        state = WorkOptionView.STATE.ANSWER_MULTI_RIGHT;
                    } else {
                        //根据我的答案中包括当前选项,则设置为半对
                        if (selectAnswer.contains(optionListBean.getOptionVal())) {
                            state = WorkOptionView.STATE.ANSWER_MULTI_HELF_RIGHT;
                        } else {
                            state = WorkOptionView.STATE.ANSWER_MULTI_RIGHT;
                        }

                    }
                } else {
                    // A wrong option that the user picked shows as an error; for user answer "AB",
                    // option B is an error.
                    if (selectAnswer.contains(optionListBean.getOptionVal())) {
                        state = WorkOptionView.STATE.ANSWER_MULTI_ERROR;
                    } else {
                        state = WorkOptionView.STATE.ANSWER_MULTI_NONE;
                    }
                }
            }


        } else {
            //不可查看解析时
            if ("radio".equals(questionList.getBaseType()) ||
                    "determine".equals(questionList.getBaseType())) {
                //单选题、判断题
                //我的答案与当前选项一致
                if (selectAnswer.equals(optionListBean.getOptionVal())) {
                    // Only the option the user chose gets a right or error state, depending on its
                    // correctFlag.
                    if (optionListBean.getCorrectFlag() == TYPE_RIGHT) {
                        state = WorkOptionView.STATE.ANSWER_SINGLE_RIGHT;
                    } else {
                        state = WorkOptionView.STATE.ANSWER_SINGLE_ERROR;
                    }

                } else {
                    state = WorkOptionView.STATE.ANSWER_SINGLE_NONE;
                }

            } else {
                //多选题
                String correctAnswer = "";
                // The correct text is rebuilt from the option list here rather than read from the
                // field. A null option list would throw at this point.
                for (CommonAnalyzeQuestionEntity.OptionListBean bean : questionList.getOptionList()) {
                    if (bean.getCorrectFlag() == TYPE_RIGHT) {
                        correctAnswer = correctAnswer + bean.getOptionVal();
                    }
                    mImgAdapter = new WorkImageAdapter();
                    rv_img.setAdapter(mImgAdapter);
                }
                // For correct answer "AC" and user answer "AB", options A and B show as errors and
                // option C as none. User answer "AC" marks A and C as right.
                if (selectAnswer.contains(optionListBean.getOptionVal())) {
                    //我的答案中是否包含当前选项
                    if (selectAnswer.equals(correctAnswer)) {
                        //我的答案等于正确答案
                        state = WorkOptionView.STATE.ANSWER_MULTI_RIGHT;
                    } else {
                        //我的答案和正确答案不同
                        state = WorkOptionView.STATE.ANSWER_MULTI_ERROR;
                    }
                } else {
                    state = WorkOptionView.STATE.ANSWER_MULTI_NONE;
                }
            }
        }

        return state;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each of the four web views is handed to WebViewUtil after the parent class has run its
        // teardown.
        WebViewUtil.destroyWebView(wvTopicContent);
        WebViewUtil.destroyWebView(wvAnswer);
        WebViewUtil.destroyWebView(wvTopicAnalyze);
        WebViewUtil.destroyWebView(wvTopicParsing);
        // Drops the adapter reference, which holds this fragment through setWorkAnalyzeFragment.
        if (mOptionAdapter != null) {
            mOptionAdapter = null;
        }
        System.gc();
    }
}
