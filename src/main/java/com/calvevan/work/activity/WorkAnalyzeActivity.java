/*
 * Shows the analysis of a finished work. setupView reads ids and flags from the launching intent,
 * then fetches the analysis with one of two API calls chosen by module type. The response callback
 * attaches each returned answer to the question or child with the same id, and fills the shared
 * lists questionListBeans, scores, fragmentList and pageQuestionIndexList. From those lists it
 * builds the pager and opens the page of the requested question. The header counter numbers
 * children one by one. So getCurrentPageSize and setViewPagerIndex turn a page, plus its inner
 * sub-pager position, into one flat question number and look up that question's full score.
 */
package com.calvevan.work.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.project.common.base.BasicActivity;
import com.project.common.base.BasicFragment;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.calvevan.common.res.utils.RxJavaUtil;
import com.calvevan.webframework.PDFActivity;
import com.calvevan.work.R;
import com.calvevan.work.R2;
import com.calvevan.work.adapter.WorkPagerAdapter;
import com.calvevan.work.entity.CommonAnalyzeQuestionEntity;
import com.calvevan.work.entity.PracticeAnswerEntity;
import com.calvevan.work.entity.PracticeGroupAnalysisEntity;
import com.calvevan.work.entity.PracticeGroupPostParamEntity;
import com.calvevan.work.fragment.WorkAnalyzeFragment;
import com.calvevan.work.fragment.WorkBlankFragment;
import com.calvevan.work.utils.ApiUtil;
import com.calvevan.work.utils.Constant;
import com.calvevan.work.view.AudioPlayer;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 普通的试题解析页面
 */
public class WorkAnalyzeActivity extends BasicActivity {

    /**
     * These fields are assigned by WorkAnalyzeActivity_ViewBinding from the layout ids and set
     * back to null by its unbind.
     */
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_right_image)
    ImageView ivRightImage;
    /**
     * This field is bound to the iv_right_text image. On card works it is shown when any
     * attachment is audio or has extend type 1, and a click opens the extend-type-1 attachments.
     */
    @BindView(R2.id.iv_right_text)
    public ImageView icRight;
    /**
     * Shown only on card works where viewableResolution is true and some attachment has extend
     * type 3; a click opens those attachments.
     */
    @BindView(R2.id.iv_right_analysis)
    public ImageView ivRightAnalysis;
    @BindView(R2.id.tv_right_text)
    TextView tvRightText;
    @BindView(R2.id.tv_practice_name)
    TextView tvPracticeName;
    @BindView(R2.id.tv_pager_index)
    TextView tvPagerIndex;
    @BindView(R2.id.tv_pager_count)
    TextView tvPagerCount;
    @BindView(R2.id.vp_topic)
    public ViewPager vpTopic;
    @BindView(R2.id.work_audio_player)
    AudioPlayer workAudioPlayer;
    /**
     * Stays -1 when the extra is missing; both analysis requests send it.
     */
    public long workId;

    /**
     * Id of the question to open first. It is compared with both top-level ids and child ids, so
     * it can point at a child.
     */
    public long questionId;
    private String practiceName;
    public long releaseId;
    public long exerciseId;
    public int anwerIndex;
    public int moduleType;
    /**
     * Defaults to 0. Only CARDWORKTYPE turns on the attachment buttons and the per-answer
     * fill-blank pages.
     */
    private int objectType;
    public boolean viewableResolution;          //true 时可显示解析附件按钮
    /**
     * Null until the response arrives. It is assigned before showStemOrAnalyBtn runs, and the
     * click listeners that call showWorkEnclosure are only attached after that.
     */
    private PracticeGroupAnalysisEntity analysisEntity;

    /**
     * Index-aligned with pageQuestionIndexList: entry n is the fragment for pager page n.
     */
    public ArrayList<BasicFragment> fragmentList = new ArrayList<>();
    //每一页对应的问题索引
    public ArrayList<Integer> pageQuestionIndexList = new ArrayList<>();
    //问题的总数量
    public int questionTotalCount = 0;
    //当前问题的索引值
    public int currentQuestionIndex = 0;
    //是否加载字问题
    public boolean isLoadSubQuestion = false;
    //viewpage父问题的索引
    public int parentIndex = 0;
    //viewpage子问题的索引
    public int subQuestionIndex = 0;

    //所有问题的列表
    public List<CommonAnalyzeQuestionEntity> questionListBeans;
    /**
     * Created once, in the response callback, over fragmentList.
     */
    public WorkPagerAdapter pagerAdapter;
    //每个题的满分
    private ArrayList<Float> scores = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_analyze;
    }

    @Override
    public void setupView() {
        tvTitle.setText("试题解析");
        // Ids default to -1 and ints to 0 or -1 when the intent lacks the extra.
        workId = getIntent().getLongExtra("work_id", -1);
        questionId = getIntent().getLongExtra("question_id", -1);
        releaseId = getIntent().getLongExtra("release_id", -1);
        practiceName = getIntent().getStringExtra("practice_name");
        exerciseId = getIntent().getLongExtra("exercise_id", -1);
        anwerIndex = getIntent().getIntExtra("answer_index", 0);
        moduleType = getIntent().getIntExtra("moduleType", -1);
        objectType = getIntent().getIntExtra("object_type", 0);
        viewableResolution = getIntent().getBooleanExtra("viewableResolution", false);
        // The page listener is registered before any data loads. It reads fragmentList and
        // pageQuestionIndexList, and pages exist only once the adapter is set in the response
        // callback.
        initViewPager();
        getQuestionAnalyzeData();
    }

    //判断是否显示题干
    private void showStemOrAnalyBtn() {
        // Set when any attachment is audio or has extend type 1; it decides the stem button.
        boolean isShowRight = false;

        // Other object types skip attachments entirely and leave the player and buttons as the
        // layout has them.
        if (objectType == Constant.CARDWORKTYPE) {
            if (analysisEntity.getWorkEnclosure() == null) return;

            for (PracticeGroupAnalysisEntity.WorkEnclosureBean fileBean : analysisEntity.getWorkEnclosure()) {
                // Each audio attachment overwrites the player path, so with several audio files
                // the last one in the list is the one played.
                if (fileBean.getFileType() == 3) {
                    workAudioPlayer.setVisibility(View.VISIBLE);
                    workAudioPlayer.setRecordPath(fileBean.getPath());
                }
                if (fileBean.getExtendType() == 3) {
                    if (viewableResolution) {
                        ivRightAnalysis.setVisibility(View.VISIBLE);
                        ivRightAnalysis.setOnClickListener(v -> showWorkEnclosure(3));
                    }
                }
                // An audio attachment also enables the stem button, even with no extend-type-1
                // files.
                if (fileBean.getFileType() == 3 || fileBean.getExtendType() == 1)
                    isShowRight = true;
            }

            if (isShowRight) {
                icRight.setVisibility(View.VISIBLE);
                icRight.setOnClickListener(v -> showWorkEnclosure(1));
            }
        }
    }

    //扩展类型1是题干显示，3是解析显示
    private void showWorkEnclosure(int extendType) {
        // Gathers matching attachments in doInBackground and opens a viewer in onFinish; onError
        // is empty, so a failure opens nothing.
        RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<Map>() {
            @Override
            public Map doInBackground() {
                ArrayList<String> imageList = new ArrayList<>();
                String pdfPath = null;

                List<PracticeGroupAnalysisEntity.WorkEnclosureBean> workEnclosureList = analysisEntity.getWorkEnclosure();
                if (workEnclosureList != null && !workEnclosureList.isEmpty()) {
                    for (PracticeGroupAnalysisEntity.WorkEnclosureBean fileBean : workEnclosureList) {

                        // Only attachments whose extend type equals the argument count. File type
                        // 1 paths go into the image list, and types 4, 5 or 6 set the path passed
                        // to PDFActivity.
                        if (fileBean.getExtendType() == extendType) {
                            if (fileBean.getFileType() == 1) {
                                imageList.add(fileBean.getPath());
                            } else if (fileBean.getFileType() == 4 || fileBean.getFileType() == 5 || fileBean.getFileType() == 6) {
                                // A later document attachment replaces an earlier one, so only the
                                // last is opened.
                                pdfPath = fileBean.getPath();
                            }
                        }
                    }
                }
                Map map = new HashMap();
                map.put("pdfPath", pdfPath);
                map.put("imageList", imageList);
                return map;
            }

            @Override
            public void onFinish(Map map) {
                String pdfPath = (String) map.get("pdfPath");
                ArrayList<String> imageList = (ArrayList<String>) map.get("imageList");

                // A document path wins over images. With no document the image screen opens even
                // if imageList is empty.
                if (!TextUtils.isEmpty(pdfPath)) {
                    PDFActivity.Companion.startActivity(activity, pdfPath);
                } else {
                    WorkSheetTopicActivity.Companion.startActivity(activity, imageList, null, extendType);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

        });
    }

    //获取试题解析
    private void getQuestionAnalyzeData() {
        // Exactly one branch below assigns it, so it is never null when the request starts.
        Observable<ResultEntity<PracticeGroupAnalysisEntity>> observable = null;
        // Module type MODULE_TYPE_PEER_TEST uses a per-student request keyed by the user id. Every other module posts
        // workId and releaseId.
        if (moduleType == Constant.MODULE_TYPE_PEER_TEST) {
            observable = ApiUtil.getApiService(activity).analysisStudentWork(SpUtil.getUserId(), workId, releaseId);
        } else {
            PracticeGroupPostParamEntity paramEntity = new PracticeGroupPostParamEntity();
            paramEntity.setWorkId(workId);
            paramEntity.setReleaseId(releaseId);
            observable = ApiUtil.getApiService(activity).requestPracticeGroupAnalyzeData(paramEntity);
        }
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<PracticeGroupAnalysisEntity>() {
            @Override
            public void onNext(PracticeGroupAnalysisEntity entity) {
                // Assigned first because showStemOrAnalyBtn reads analysisEntity.
                analysisEntity = entity;
                showStemOrAnalyBtn();

                questionListBeans = entity.getQuestionList();
                // With no question list, the pager never gets an adapter and the counter keeps its
                // initial text.
                if (questionListBeans == null) {
                    return;
                }

                List<CommonAnalyzeQuestionEntity.AnswerListBean> answerList = entity.getAnswerList();
                // A childless question counts as one flat question; a question with children
                // counts each child and not itself. For example, [A, B with 3 children, C] gives
                // questionTotalCount 5 and scores [A, B1, B2, B3, C].
                for (int i = 0; i < questionListBeans.size(); i++) {
                    CommonAnalyzeQuestionEntity questionBean = questionListBeans.get(i);
                    if (questionBean.getChildren() == null || questionBean.getChildren().size() == 0) {
                        //父问题的处理
                        //将答案标识相同的答案设置到对应的问题下
                        if (answerList != null) {
                            for (int j = 0; j < answerList.size(); j++) {
                                CommonAnalyzeQuestionEntity.AnswerListBean bean = answerList.get(j);
                                // If several answers share a question id, each overwrites the
                                // last, so the final one stays.
                                if (bean.getQuestionId() == questionBean.getId()) {
                                    PracticeAnswerEntity practiceAnswerEntity = new PracticeAnswerEntity();
                                    practiceAnswerEntity.setAnswer(bean.getAnswer());
                                    questionBean.setAnswerListBean(practiceAnswerEntity);
                                    questionBean.setAnswerList(bean);
                                }
                            }
                        }

                        //保存父问题的索引值
                        if (questionId == questionBean.getId()) {
                            // If questionId matches nothing, parentIndex stays 0 and the first
                            // page opens.
                            parentIndex = i;
                        }
                        questionTotalCount++;
                        scores.add(questionBean.getScore());
                    } else {
                        //子问题的处理
                        for (int k = 0; k < questionBean.getChildren().size(); k++) {
                            CommonAnalyzeQuestionEntity.ChildrenBean childrenBean = questionBean.getChildren().get(k);
                            if (answerList != null) {
                                for (int l = 0; l < answerList.size(); l++) {
                                    CommonAnalyzeQuestionEntity.AnswerListBean bean = answerList.get(l);
                                    if (childrenBean.getId() == bean.getQuestionId()) {
                                        PracticeAnswerEntity practiceAnswerEntity = new PracticeAnswerEntity();
                                        practiceAnswerEntity.setAnswer(bean.getAnswer());
                                        childrenBean.setAnswerListBean(practiceAnswerEntity);
                                        childrenBean.setAnswerList(bean);
                                    }
                                }
                            }

                            //保存字问题的索引值
                            if (questionId == childrenBean.getId()) {
                                // A match on a child opens its parent's page and remembers the
                                // child position for the inner pager.
                                parentIndex = i;              //父问题的索引
                                subQuestionIndex = k;         //子问题的索引
                                isLoadSubQuestion = true;
                            }
                            questionTotalCount++;
                            scores.add(childrenBean.getScore());
                        }
                    }
                }

                // Each top-level question normally gets one page. For object type CARDWORKTYPE, a fill-blank
                // question instead gets one page per matching answer, so it can have zero pages or
                // several. pageQuestionIndexList keeps the question index of each page.
                for (int im = 0; im < questionListBeans.size(); im++) {
                    // If such a question has no matching answers, it gets no page, and its index
                    // never appears in pageQuestionIndexList.
                    if (objectType == Constant.CARDWORKTYPE && TextUtils.equals(questionListBeans.get(im).getBaseType(), "fillblank-objective")) {
                        if (answerList != null) {
                            for (int in = 0; in < answerList.size(); in++) {
                                CommonAnalyzeQuestionEntity.AnswerListBean bean = answerList.get(in);
                                if (bean.getQuestionId() == questionListBeans.get(im).getId()) {
                                    String rightAnswer = questionListBeans.get(im).getRightAnswer();
                                    fragmentList.add(new WorkBlankFragment().getInstance(bean, rightAnswer));
                                    pageQuestionIndexList.add(im);
                                }
                            }
                        }
                    } else {
                        CommonAnalyzeQuestionEntity questionBean = questionListBeans.get(im);
                        fragmentList.add(new WorkAnalyzeFragment().getInstance(questionBean, objectType, moduleType));
                        pageQuestionIndexList.add(im);
                    }
                }

                // Keeps one page on each side of the current page alive.
                vpTopic.setOffscreenPageLimit(1);
                pagerAdapter = new WorkPagerAdapter(getSupportFragmentManager(), fragmentList);
                vpTopic.setAdapter(pagerAdapter);
                // The smooth-scroll flag is false, so the saved question opens without animating
                // at the first page of parentIndex. setViewPagerIndex is called directly because
                // no page change is dispatched when the pager is already at that page, for example
                // when it is page 0.
                vpTopic.setCurrentItem(pageQuestionIndexList.indexOf(parentIndex), false);

                //更新此时ViewPager的下标
                setViewPagerIndex(getCurrentPageSize(parentIndex) + subQuestionIndex);

                //设置子问题的viewpager的默认显示项
                RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<Object>() {
                    @Override
                    public Object doInBackground() throws Throwable {
                        // Waits a second so the parent page's fragment has time to create its
                        // inner pager. If it still has not, the null check below skips the move.
                        Thread.sleep(1000);
                        return "";
                    }

                    @Override
                    public void onFinish(Object o) {
                        // The guards skip cases where the parent question has no page, or its
                        // first page is a blank fragment with no inner pager.
                        if (isLoadSubQuestion && pageQuestionIndexList.contains(parentIndex)
                                && fragmentList.get(pageQuestionIndexList.indexOf(parentIndex)) instanceof WorkAnalyzeFragment) {
                            WorkAnalyzeFragment subAnalyzeFragment = (WorkAnalyzeFragment) fragmentList.get(pageQuestionIndexList.indexOf(parentIndex));
                            if (subAnalyzeFragment.vpSubPractice != null) {
                                subAnalyzeFragment.vpSubPractice.setCurrentItem(subQuestionIndex, false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        });
    }

    private void initViewPager() {
        vpTopic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //解析页要加上其子问题viewpager的当前下标
                if (fragmentList.get(position) instanceof WorkAnalyzeFragment) {
                    WorkAnalyzeFragment subAnalyzeFragment = (WorkAnalyzeFragment) fragmentList.get(position);
                    // If the inner pager does not exist yet, the header is left unchanged for this
                    // page.
                    if (subAnalyzeFragment.vpSubPractice != null) {
                        int subIndex = subAnalyzeFragment.vpSubPractice.getCurrentItem();
                        setViewPagerIndex(getCurrentPageSize(pageQuestionIndexList.get(position)) + subIndex);
                    }
                } else {
                    setViewPagerIndex(getCurrentPageSize(pageQuestionIndexList.get(position)));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // 如果子问题，那么要获取前面父问题子问题的数量
    public int getCurrentPageSize(int currentIndex) {
        // Counts the flat question numbers before top-level index currentIndex: each earlier
        // question adds its child count, or 1 if it has none. For [A, B with 3 children, C] and
        // currentIndex 2 this returns 4. It needs questionListBeans to be non-null.
        int questionSize = 0;
        for (int i = 0; i < questionListBeans.size() && i < currentIndex; i++) {
            if (questionListBeans.get(i).getChildren() != null && questionListBeans.get(i).getChildren().size() > 0) {
                questionSize += questionListBeans.get(i).getChildren().size();
            } else {
                questionSize++;
            }
        }
        return questionSize;
    }

    public void setViewPagerIndex(int index) {
        // Zero-based flat question number; the header shows it one-based out of
        // questionTotalCount.
        currentQuestionIndex = index;
        tvPagerIndex.setText(String.valueOf(index + 1));
        tvPagerCount.setText("/" + questionTotalCount);

        // An index past the scores list updates only the counter and leaves the previous score
        // text.
        if (index < scores.size()) {
            //整数分去掉末尾的".0"
            String scoreText = String.valueOf(scores.get(index));
            // For example a score of 5.0 shows as "5分", while 4.5 stays "4.5分".
            if (scoreText.endsWith(".0")) {
                scoreText = scoreText.substring(0, scoreText.length() - 2);
            }
            tvPracticeName.setText(scoreText + "分");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is only made visible when an audio attachment was set, so this pauses only
        // real playback. onDestroy stops it fully.
        if (workAudioPlayer != null && workAudioPlayer.getVisibility() == View.VISIBLE) {
            workAudioPlayer.pausePlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (workAudioPlayer != null && workAudioPlayer.getVisibility() == View.VISIBLE) {
            workAudioPlayer.stopPlay();
        }
    }
}
