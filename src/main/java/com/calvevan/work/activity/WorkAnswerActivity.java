/*
 * Runs one answering session for a piece of work. It fetches the work's question group and, when a
 * merged content file is named, downloads it into WorkWebView.questionMap before building one
 * WorkAnswerFragment per top-level question in a ViewPager. Answers live in userAnswerMap, one
 * entry per answerable question with sub-questions flattened in order. setUserAnswer updates that
 * map and writes it, with the work entity, to a file cache keyed by work and task id. A background
 * TimerThread ticks once a second, counting usedTime up or limitTime down, and at zero forces a
 * submit with state 3. The answer card (WorkViewAcitvity) opens from a button, a swipe past the
 * last page, auto-scroll at the end or a StopPeerTestEvent; back either saves with state 2 or
 * force-submits limited work that has started.
 */
package com.calvevan.work.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.jess.arms.integration.AppManager;

import com.project.common.base.BaseEvent;
import com.project.common.base.BasicActivity;
import com.project.common.base.BasicFragment;
import com.project.common.base.entity.ResultEntity;
import com.project.common.event.IEventBus;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.entity.ServerUploadResultEntity;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.common.res.utils.FileUtils;
import com.calvevan.common.res.utils.RxJavaUtil;
import com.calvevan.work.R;
import com.calvevan.work.adapter.WorkPagerAdapter;
import com.calvevan.work.entity.PracticeGroupEntity;
import com.calvevan.work.entity.PracticeGroupPostEntity;
import com.calvevan.work.entity.PracticeGroupPostParamEntity;
import com.calvevan.work.event.RefreshPracticeListEvent;
import com.calvevan.work.event.StopPeerTestEvent;
import com.calvevan.work.fragment.WorkAnswerFragment;
import com.calvevan.work.utils.ApiUtil;
import com.calvevan.work.utils.Constant;
import com.calvevan.work.utils.TimeOverListener;
import com.calvevan.work.view.AudioPlayer;
import com.calvevan.work.view.CommonDialogView;
import com.calvevan.work.view.WorkWebView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkAnswerActivity extends BasicActivity implements ViewPager.OnPageChangeListener, TimeOverListener, IEventBus {

    @BindView(2572)
    ImageView ivBack;
    @BindView(2608)
    LinearLayout layoutContainer;
    @BindView(2972)
    TextView tvPagerCount;
    @BindView(2973)
    TextView tvPagerIndex;
    @BindView(2976)
    TextView tvPracticeName;
    @BindView(2998)
    TextView tvTitle;
    @BindView(3054)
    ViewPager vpPractice;
    @BindView(3066)
    AudioPlayer workAudioPlayer;

    @BindView(2570)
    ImageView ivAnimation;
    @BindView(2807)
    RelativeLayout rlLoadAnimation;

    @BindView(2571)
    ImageView ivAnswerCard;
    @BindView(2591)
    ImageView ivRightImage;

    /**
     * Sent as the class id in every post built here.
     */
    private long receiverId;

    /**
     * Holds one fragment per top-level question, so a list index equals both the question index
     * and the ViewPager position; onActivityResult and onPageSelected cast entries back to
     * WorkAnswerFragment.
     */
    private List<BasicFragment> fragmentList = new ArrayList<>();
    /**
     * Created in setupView but started only from showLitmitDialog, once the content is built (for
     * limited work, only after the user confirms).
     */
    private TimerThread timerThread;
    /**
     * Formatted as mm:ss on the timer thread, then read by the UI runnable it posts.
     */
    private String currentTime;
    /**
     * Seconds spent answering. For unlimited work it resumes from the server's useTime; for
     * limited work it starts at 0 and grows with each countdown tick. The answer card's result
     * replaces it.
     */
    private int usedTime;
    private long workId;
    private long taskId;
    private String parcticeName;
    /**
     * Server response at first, but createUserAnswerList swaps in the cached entity when both
     * cache files exist.
     */
    private PracticeGroupEntity workEntity;
    // 是否为限时作业
    private int submitLimit;
    private long releaseId;
    private long exerciseId;
    private int moduleType;
    /**
     * Pause flag checked by TimerThread each tick; while false the loop keeps sleeping without
     * counting.
     */
    private boolean isTimerRun = true;
    /**
     * Keyed by question id in insertion order, so values() in list form line up with the flattened
     * question index used by setViewPagerIndex. A repeated id keeps one entry, holding the last
     * params put for it.
     */
    private LinkedHashMap<Long, PracticeGroupPostEntity.QuestionBizCommitFormList> userAnswerMap = new LinkedHashMap<>();
    private WorkPagerAdapter pagerAdapter;
    private boolean canBack;

    /**
     * Both keys join work and task id, e.g. work 12 and task 7 give "12_7_workcache" and
     * "12_7_useranswermap", so each work/task pair resumes its own saved answers.
     */
    private String workCacheKey;
    private String userAnswerMapKey;

    /**
     * Seconds left for limited work, counted down by initTimerCountDown; passed to the answer card
     * as "limit_time".
     */
    private int limitTime;
    /**
     * Shared guard for forceCommitStudentAnswer and requestSaveStudentAnswer so only one post runs
     * at a time.
     */
    private boolean isSubmiting;
    // 是否为限时作业开始答题
    private boolean isStartAnswer = false;
    /**
     * submitLimit equal to this value marks limited work; any other value takes the count-up path.
     */
    private static final int IS_LIMIT = 1;
    @SuppressWarnings("unused")
    private static final int UN_LIMIT = 0;
    /**
     * Number of answerable questions, where a question with children counts each child instead of
     * itself; shown as the "/N" total.
     */
    private int questionTotalCount = 0;
    /**
     * Set false when a drag starts and true once the pager settles, so an idle state with it still
     * false means the drag on the last page moved no page.
     */
    private boolean misScrolled;
    /**
     * Loop condition of TimerThread; cleared in onDestroy to end the thread.
     */
    private boolean timerIsRun = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_answer;
    }

    @Override
    public void setupView() {
        // 清空题目内容记录
        WorkWebView.questionMapClear();
        // Ids default to -1 when the extra is absent; the submit paths check for 0, not -1.
        canBack = getIntent().getBooleanExtra("canBack", true);
        workId = getIntent().getLongExtra("work_id", -1);
        taskId = getIntent().getLongExtra("task_id", -1);
        releaseId = getIntent().getLongExtra("release_id", -1);
        exerciseId = getIntent().getLongExtra("exercise_id", -1);
        receiverId = getIntent().getLongExtra("receiver_id", -1);
        moduleType = getIntent().getIntExtra("moduleType", -1);
        parcticeName = getIntent().getStringExtra("practice_name");

        ((AnimationDrawable) ivAnimation.getDrawable()).start();

        // The request's callback needs workCacheKey and userAnswerMapKey, which are assigned below
        // from the same work and task id.
        requestPracticeGroupList();
        timerThread = new TimerThread();
        vpPractice.addOnPageChangeListener(this);
        // In peer tests without permission to go back, the back arrow is hidden and onBackPressed
        // also ignores the back key.
        if (!canBack && moduleType == Constant.MODULE_TYPE_PEER_TEST) {
            ivBack.setVisibility(View.INVISIBLE);
        }

        workCacheKey = workId + "_" + taskId + "_workcache";
        userAnswerMapKey = workId + "_" + taskId + "_useranswermap";
    }

    /**
     * Peer tests load with getWorkDetails and the current user id; other module types use
     * requsetPracticeGroupList with only work and task id.
     */
    private void requestPracticeGroupList() {
        Observable<ResultEntity<PracticeGroupEntity>> observable;
        PracticeGroupPostParamEntity paramEntity = new PracticeGroupPostParamEntity(workId, taskId);
        if (moduleType == Constant.MODULE_TYPE_PEER_TEST) {
            paramEntity.setUserId(SpUtil.getUserId());
            observable = ApiUtil.getApiService(activity).getWorkDetails(paramEntity);
        } else {
            observable = ApiUtil.getApiService(activity).requsetPracticeGroupList(paramEntity);
        }
        HttpManager.getInstance().doHttpRequest(activity, observable,
                new HttpOnNextListener<PracticeGroupEntity>() {
                    @Override
                    public void onNext(PracticeGroupEntity practiceGroupEntity) {
                        workEntity = practiceGroupEntity;
                        // A null entity is stored but nothing is built, so the screen stays on the
                        // loading animation.
                        if (practiceGroupEntity != null) {
                            if (TextUtils.isEmpty(practiceGroupEntity.getMergePath())) {
                                // 无合并文件,直接处理内容
                                handleContent();
                            } else {
                                // 先下载合并的题目内容
                                handleMergePath();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the merged content with a fresh OkHttpClient inside RxJavaUtil's background step and
     * parses it in onFinish. The body must be a JSON array of objects with "key" and "value"
     * strings, each stored in WorkWebView.questionMap, which setupView cleared.
     */
    private void handleMergePath() {
        RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<String>() {

            @Override
            public String doInBackground() throws Throwable {
                Response response = new OkHttpClient.Builder()
                        .build().newCall(new Request.Builder().url(workEntity.getMergePath()).build()).execute();
                return response.body().string();
            }

            @Override
            public void onFinish(String s) {
                try {
                    JSONArray mergeListJsonArray = new JSONArray(s);
                    for (int i = 0; i < mergeListJsonArray.length(); i++) {
                        JSONObject jsonObject = mergeListJsonArray.getJSONObject(i);
                        WorkWebView.questionMap.put(jsonObject.getString("key"), jsonObject.getString("value"));
                    }

                    // An empty array leaves the map empty, so handleContent is not called and
                    // loading continues to show.
                    if (WorkWebView.questionMap.size() > 0) {
                        handleContent();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(activity, "题内容出现问题");
                    activity.finish();
                }
            }

            @Override
            public void onError(Throwable t) {
                // A download failure with a non-null throwable shows its message and closes the
                // screen; a null throwable leaves the screen loading.
                if (t != null) {
                    ToastUtil.show(activity, t.getMessage());
                    activity.finish();
                }
            }
        });
    }

    private void handleContent() {
        // 判断是否为限时作业
        if (IS_LIMIT == workEntity.getSubmitLimit()) {
            limitTime = workEntity.getUseTimeLimit() - workEntity.getUseTime();
        } else {
            usedTime = workEntity.getUseTime();
        }
        // Only the first work attachment is given to the audio player, which stays hidden when
        // there is none.
        if (workEntity.getWorkEnclosure() != null && workEntity.getWorkEnclosure().size() > 0) {
            workAudioPlayer.setVisibility(View.VISIBLE);
            workAudioPlayer.setRecordPath(workEntity.getWorkEnclosure().get(0).getPath());
        }
        if (workEntity.getQuestionList() != null && workEntity.getQuestionList().size() > 0) {
            // 创建答案记录列表
            createUserAnswerList();
            for (int i = 0; i < workEntity.getQuestionList().size(); i++) {
                PracticeGroupEntity.QuestionListBean questionBean = workEntity.getQuestionList().get(i);
                // Each fragment gets the flattened index of its first question from
                // getCurrentPageSize(i), so numbering continues across sub-questions.
                fragmentList.add(new WorkAnswerFragment().getInstance(questionBean,
                        getCurrentPageSize(i), moduleType));
            }
            vpPractice.setOffscreenPageLimit(1);
            pagerAdapter = new WorkPagerAdapter(getSupportFragmentManager(), fragmentList);
            vpPractice.setAdapter(pagerAdapter);
            rlLoadAnimation.setVisibility(View.GONE);
            // Read after createUserAnswerList, so this comes from the cached entity when one was
            // restored.
            submitLimit = workEntity.getSubmitLimit();
            showLitmitDialog();
            // Shows "1", the total and the first question's score.
            setViewPagerIndex(0);
        } else {
            // An empty or missing question list shows the content-error toast and closes the
            // screen.
            ToastUtil.show(activity, "题内容出现问题");
            activity.finish();
        }
    }

    private void createUserAnswerList() {
        // A restore happens only when both objects are read back; with one of them missing, the
        // map is rebuilt from the server data.
        Object cacheUserAnswerMap = FileUtils.readObject(activity, userAnswerMapKey);
        Object cachePracticeGroupEntity = FileUtils.readObject(activity, workCacheKey);

        boolean hasCache = false;
        if (cacheUserAnswerMap != null && cachePracticeGroupEntity != null) {
            userAnswerMap = (LinkedHashMap<Long, PracticeGroupPostEntity.QuestionBizCommitFormList>) cacheUserAnswerMap;
            workEntity = (PracticeGroupEntity) cachePracticeGroupEntity;
            hasCache = true;
        }

        // Example: questions [A with children A1 and A2, B] produce entries A1 (parent 0, sub 0),
        // A2 (parent 0, sub 1) and B (parent 0 becomes parent 1), and questionTotalCount ends at
        // 3.
        for (int i = 0; i < workEntity.getQuestionList().size(); i++) {
            PracticeGroupEntity.QuestionListBean questionBean = workEntity.getQuestionList().get(i);
            List<PracticeGroupEntity.AnswerListBean> answerList = workEntity.getAnswerList();
            List<PracticeGroupEntity.QuestionListBean.ChildrenBean> children = questionBean.getChildren();
            // A question with children contributes only its children; the parent itself gets no
            // entry.
            if (children != null && children.size() != 0) {
                for (int j = 0; j < children.size(); j++) {
                    PracticeGroupEntity.QuestionListBean.ChildrenBean childrenBean = children.get(j);
                    PracticeGroupPostEntity.QuestionBizCommitFormList params = new PracticeGroupPostEntity.QuestionBizCommitFormList();
                    params.setQuestionId(childrenBean.getId());
                    // Each entry starts with use time 0 and an empty answer, which a matching
                    // server answer then overwrites.
                    params.setUseTime(0);
                    params.setHasParent(true);
                    params.setParentIndex(i);
                    params.setSubQuestuinIndex(j);
                    params.setBaseType(childrenBean.getBaseType());
                    params.setScore(childrenBean.getScore());
                    params.setAnswer("");
                    if (answerList != null) {
                        // Every answer with a matching question id is applied, so the last match
                        // in answerList wins.
                        for (int k = 0; k < answerList.size(); k++) {
                            PracticeGroupEntity.AnswerListBean answerListBean = answerList.get(k);
                            if (childrenBean.getId() == answerListBean.getQuestionId()) {
                                // 保存用户答案列表(没获取到缓存时才赋值)
                                if (!hasCache)
                                    childrenBean.setAnswerList(answerList.get(k));
                                // Server attachments become post attachments, with the file type
                                // as answer type and the path as content.
                                if (answerListBean.getAnswerEnclosures() != null) {
                                    List<PracticeGroupPostEntity.AnswerEnclosures> answerEnclosures = new ArrayList<>();
                                    for (PracticeGroupEntity.AnswerListBean.AnswerEnclosuresBean itemAnswerEnclosure : answerListBean.getAnswerEnclosures()) {
                                        PracticeGroupPostEntity.AnswerEnclosures answerEnclosure = new PracticeGroupPostEntity.AnswerEnclosures();
                                        answerEnclosure.setAnswerType(itemAnswerEnclosure.getFileType());
                                        answerEnclosure.setContent(itemAnswerEnclosure.getPath());
                                        answerEnclosures.add(answerEnclosure);
                                    }
                                    params.setAnswerEnclosures(answerEnclosures);
                                }
                                params.setAnswer(answerListBean.getAnswer());
                            }
                        }
                    }
                    // With a cache, the entry built here is discarded and the restored entry
                    // stays, but the count below still grows so the total matches.
                    if (!hasCache)
                        userAnswerMap.put(childrenBean.getId(), params);
                    questionTotalCount++;
                }
            } else {
                // A question without children is answered directly and keeps hasParent false, so
                // no sub-question index is set.
                PracticeGroupPostEntity.QuestionBizCommitFormList params = new PracticeGroupPostEntity.QuestionBizCommitFormList();
                params.setQuestionId(questionBean.getId());
                params.setUseTime(0);
                params.setHasParent(false);
                params.setParentIndex(i);
                params.setBaseType(questionBean.getBaseType());
                params.setScore(questionBean.getScore());
                params.setAnswer("");
                if (answerList != null) {
                    for (int k = 0; k < answerList.size(); k++) {
                        PracticeGroupEntity.AnswerListBean answerListBean = answerList.get(k);
                        if (questionBean.getId() == answerListBean.getQuestionId()) {
                            // 保存用户答案列表(没获取到缓存时才赋值)
                            if (!hasCache)
                                questionBean.setAnswer(answerList.get(k));
                            if (answerListBean.getAnswerEnclosures() != null) {
                                List<PracticeGroupPostEntity.AnswerEnclosures> answerEnclosures = new ArrayList<>();
                                for (PracticeGroupEntity.AnswerListBean.AnswerEnclosuresBean itemAnswerEnclosure : answerListBean.getAnswerEnclosures()) {
                                    PracticeGroupPostEntity.AnswerEnclosures answerEnclosure = new PracticeGroupPostEntity.AnswerEnclosures();
                                    answerEnclosure.setAnswerType(itemAnswerEnclosure.getFileType());
                                    answerEnclosure.setContent(itemAnswerEnclosure.getPath());
                                    answerEnclosures.add(answerEnclosure);
                                }
                                params.setAnswerEnclosures(answerEnclosures);
                            }
                            params.setAnswer(answerListBean.getAnswer());
                        }
                    }
                }
                // Same rule as for children: restored entries win over freshly built ones.
                if (!hasCache)
                    userAnswerMap.put(questionBean.getId(), params);
                questionTotalCount++;
            }
        }
    }

    private void showLitmitDialog() {
        // Limited work waits for confirmation; cancel closes the screen and confirm sets
        // isStartAnswer before starting the thread, so the countdown path is taken from the first
        // tick.
        if (submitLimit == IS_LIMIT) {
            CommonDialogView dialogView = new CommonDialogView(this);
            dialogView.setTitle("提示").setContent("该作业为限时作业，开始后需在规定的时间内答完，是否开始？")
                    .setDialogClickListener(new CommonDialogView.DialogClickListener() {
                        @Override
                        public void cancel() {
                            activity.finish();
                        }

                        @Override
                        public void confirm() {
                            isStartAnswer = true;
                            timerThread.start();
                        }
                    }).show();
        } else {
            // Unlimited work starts counting up at once.
            timerThread.start();
        }
    }

    public void autoScrollNextPage() {
        // Waits 500 ms off the main thread, then on the main thread moves one page forward without
        // animation, or opens the answer card from the last page. Example: with 5 pages, item 3
        // goes to 4, and item 4 opens the card.
        if (vpPractice != null && pagerAdapter != null) {
            RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<Object>() {
                @Override
                public Object doInBackground() throws Throwable {
                    // 延迟500毫秒再翻页
                    Thread.sleep(500);
                    return "";
                }

                @Override
                public void onFinish(Object o) {
                    // Checked again after the delay because the views may be gone by then.
                    if (pagerAdapter != null && vpPractice != null) {
                        int count = pagerAdapter.getCount();
                        int currentItem = vpPractice.getCurrentItem();
                        if (currentItem < (count - 1)) {
                            currentItem++;
                            vpPractice.setCurrentItem(currentItem, false);
                        } else {
                            startWorkViewAcitvity(false);
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    ToastUtil.show(activity, t.getMessage());
                }
            });
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The label uses the flattened index: the page's first question plus the sub-question the
        // fragment shows. Example: after a first question with two children, page 1 at sub index 0
        // gives setViewPagerIndex(2), shown as "3".
        WorkAnswerFragment fragment = (WorkAnswerFragment) fragmentList.get(vpPractice.getCurrentItem());
        if (fragment != null) {
            int currentIndex = fragment.getCurrentIndex();
            setViewPagerIndex(getCurrentPageSize(position) + currentIndex);
        }
    }

    /**
     * Counts answerable questions before the given pager position, taking children where present.
     * With [A(2 children), B, C], position 0 gives 0, 1 gives 2, 2 gives 3; a position past the
     * end returns the full count.
     */
    public int getCurrentPageSize(int position) {
        int pageSize = 0;
        if (workEntity != null) {
            for (int i = 0; i < workEntity.getQuestionList().size(); i++) {
                if (i >= position) {
                    return pageSize;
                }
                if (workEntity.getQuestionList().get(i).getChildren() != null
                        && workEntity.getQuestionList().get(i).getChildren().size() > 0) {
                    pageSize += workEntity.getQuestionList().get(i).getChildren().size();
                } else {
                    pageSize++;
                }
            }
        }
        return pageSize;
    }

    /**
     * Turns a sub-question index on the current page into its flattened index; returns 0 before
     * the views are bound.
     */
    public int getCurrentSubPageSize(int page) {
        if (vpPractice != null)
            return getCurrentPageSize(vpPractice.getCurrentItem()) + page;
        return 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                misScrolled = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                misScrolled = true;
                break;
        }

        // Reaching idle on the last page without a settle means the user dragged past the end,
        // which opens the answer card. Setting the flag true afterwards keeps later idle events,
        // such as those from setCurrentItem without animation, from doing the same.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            //获取当前位置
            int currentItem = vpPractice.getCurrentItem();
            if (currentItem == vpPractice.getAdapter().getCount() - 1 && !misScrolled) {
                startWorkViewAcitvity(false);
            }
            misScrolled = true;
        }
    }

    /**
     * Posted to the main thread by initTimerCountDown on each tick once time is up.
     */
    @Override
    public void onTimeOver() {
        forceCommitStudentAnswer();
    }

    /**
     * Submits everything with state 3 and usedTime, sending a snapshot of the map's values in
     * question order.
     */
    private void forceCommitStudentAnswer() {
        if (isSubmiting) {
            return;
        }
        isSubmiting = true;
        PracticeGroupPostEntity postEntity = new PracticeGroupPostEntity();
        postEntity.setWorkId(workId);
        postEntity.setTaskId(taskId);
        postEntity.setReleaseId(releaseId);
        postEntity.setClassId(receiverId);
        postEntity.setExerciseId(exerciseId);
        postEntity.setState(3);
        postEntity.setUseTime(usedTime);
        postEntity.setQuestionBizCommitFormList(new ArrayList<>(userAnswerMap.values()));
        boolean hasInvalidQuestionId = false;
        for (PracticeGroupPostEntity.QuestionBizCommitFormList answer : postEntity.getQuestionBizCommitFormList()) {
            if (answer.getQuestionId() == 0) {
                hasInvalidQuestionId = true;
                break;
            }
        }
        // Any entry with question id 0, or a missing work, release or exercise id, stops the
        // request, shows the toast and closes the screen.
        if (hasInvalidQuestionId || postEntity.getWorkId() == 0 || postEntity.getReleaseId() == 0 || postEntity.getExerciseId() == 0) {
            ToastUtil.show(activity, "作业加载出了点小问题，你可以退出作业重新进入哦~");
            finish();
        } else {
            // The progress dialog is dismissed in startWorkResultActivity.
            DialogUtil.showProgressDialog(activity, "", "正在提交...");
            Observable<ResultEntity<String>> observable = ApiUtil.getApiService(activity).requsetAddStudentAnswer(postEntity);
            HttpManager.getInstance().doHttpRequest(activity, observable,
                    new HttpOnNextListener<String>() {
                        @Override
                        public void onNext(String s) {
                            // After a successful submit it waits three seconds off the main
                            // thread, then opens the result screen whether the wait finishes or
                            // fails.
                            RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<Object>() {
                                @Override
                                public Object doInBackground() throws Throwable {
                                    Thread.sleep(3000);
                                    return "";
                                }

                                @Override
                                public void onFinish(Object o) {
                                    startWorkResultActivity();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    startWorkResultActivity();
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Clearing the guard after a failed request lets the next countdown
                            // tick, which calls onTimeOver again, retry the submit.
                            isSubmiting = false;
                        }
                    });
        }
    }

    private void startWorkResultActivity() {
        // Posts RefreshPracticeListEvent so list screens can reload, starts the result screen with
        // the same ids and flags, then closes this screen through AppManager.
        DialogUtil.dismissProgressDialog();
        // 刷新练习列表
        EventBus.getDefault().post(new RefreshPracticeListEvent(getClass(), true));
        Intent intent = new Intent(this, WorkResultActivity.class);
        intent.putExtra("work_id", workId);
        intent.putExtra("release_id", releaseId);
        intent.putExtra("exercise_id", exerciseId);
        intent.putExtra("moduleType", moduleType);
        intent.putExtra("task_id", taskId);
        intent.putExtra("canBack", canBack);
        startActivity(intent);
        AppManager.getAppManager().killActivity(WorkAnswerActivity.class);
        isSubmiting = false;
    }

    private void startWorkViewAcitvity(boolean isAutoCommit) {
        // For work that is not limited, the clock pauses while the answer card is open. Limited
        // work keeps counting down. onActivityResult resumes the clock for request code INTENT_REQUEST_OPEN_STATE_PAGE.
        setTimerRun(submitLimit == IS_LIMIT);
        // Builds the same state-3 snapshot as the forced submit so the answer card can show and
        // submit the current answers.
        PracticeGroupPostEntity postEntity = new PracticeGroupPostEntity();
        postEntity.setWorkId(workId);
        postEntity.setTaskId(taskId);
        postEntity.setReleaseId(releaseId);
        postEntity.setClassId(receiverId);
        postEntity.setExerciseId(exerciseId);
        postEntity.setState(3);
        postEntity.setUseTime(usedTime);
        postEntity.setQuestionBizCommitFormList(new ArrayList<>(userAnswerMap.values()));
        Intent intent = new Intent(this, WorkViewAcitvity.class);
        intent.putExtra("practice_group_entity", postEntity);
        intent.putExtra("practice_name", parcticeName);
        intent.putExtra("is_limit", submitLimit == IS_LIMIT);
        intent.putExtra("moduleType", moduleType);
        // True only for StopPeerTestEvent; the button, the last-page swipe and auto-scroll pass
        // false.
        intent.putExtra("is_auto_commit", isAutoCommit);
        // Passes the seconds still left, so the answer card continues the countdown from there.
        intent.putExtra("limit_time", limitTime);
        intent.putExtra("canBack", canBack);
        // Request code INTENT_REQUEST_OPEN_STATE_PAGE is matched in onActivityResult.
        startActivityForResult(intent, Constant.INTENT_REQUEST_OPEN_STATE_PAGE);
    }

    @OnClick({2591, 2571})
    public void onViewClicked(View view) {
        // Dispatches on R.id: the right image opens the draft paper screen and the answer-card
        // icon opens the answer card.
        if (view.getId() == R.id.iv_right_image) {
            // 打开草稿纸
            startActivity(new Intent(this, DraftPaperActivity.class));
        } else if (view.getId() == R.id.iv_answer_card) {
            // 打开答题卡
            startWorkViewAcitvity(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventReceiver(BaseEvent event) {
        // Delivered on the main thread; only StopPeerTestEvent is acted on, opening the answer
        // card in auto-commit mode.
        if (event instanceof StopPeerTestEvent) {
            startWorkViewAcitvity(true);
        }
    }

    class TimerThread extends Thread {
        @Override
        public void run() {
            // One loop turn per second until onDestroy clears timerIsRun. When paused, the thread
            // still sleeps; an interrupt is printed and the loop continues.
            while (timerIsRun) {
                try {
                    if (isTimerRun()) {
                        // Countdown only for limited work that the user has started; everything
                        // else counts up.
                        if (submitLimit == IS_LIMIT && isStartAnswer) {
                            initTimerCountDown();
                        } else {
                            initTimer();
                        }
                    }
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        private void initTimer() {
            // Example: usedTime 125 is formatted as "02:05" and shown in the title.
            usedTime++;
            currentTime = String.format("%02d:%02d", (usedTime / 60), (usedTime % 60));
            runOnUiThread(() -> {
                if (tvTitle != null)
                    tvTitle.setText(currentTime);
            });
        }

    }

    /**
     * Runs on TimerThread. Once limitTime reaches 0 it posts onTimeOver to the main thread on every tick, and the
     * isSubmiting guard turns repeats into no-ops while a submit is in flight.
     */
    private void initTimerCountDown() {
        // Counts down only while time remains, so usedTime stops growing at zero. Example:
        // limitTime 90 becomes 89 and shows "01:29"; limitTime 1 becomes 0 and goes straight to
        // onTimeOver without updating the title. A limit already at 0 when counting starts submits
        // on the first tick.
        if (limitTime > 0) {
            limitTime--;
            usedTime++;
        }
        if (limitTime <= 0) {
            runOnUiThread(this::onTimeOver);
            return;
        }
        currentTime = String.format("%02d:%02d", (limitTime / 60), (limitTime % 60));
        runOnUiThread(() -> {
            tvTitle.setText("倒计时：" + currentTime);
        });
    }

    /**
     * Polled by TimerThread each second; false pauses counting.
     */
    public boolean isTimerRun() {
        return isTimerRun;
    }

    /**
     * Cleared while the answer card is open for unlimited work and set again in onActivityResult.
     */
    public void setTimerRun(boolean timerRun) {
        isTimerRun = timerRun;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constant.INTENT_REQUEST_OPEN_STATE_PAGE) {
            // Counting resumes whatever result the answer card returns.
            setTimerRun(true);
            // Result code INTENT_REQUEST_CLOSE_STATE_PAGE returns the page to jump to and the time counted on the answer card,
            // which replaces usedTime.
            if (resultCode == Constant.INTENT_REQUEST_CLOSE_STATE_PAGE) {
                int parentIndex = data.getIntExtra("parent_index", 0);
                int subQuestionIndex = data.getIntExtra("sub_question_index", 0);
                boolean hasParent = data.getBooleanExtra("has_parent", false);
                usedTime = data.getIntExtra("used_time", 0);
                // parent_index is the pager position of the chosen question; for a sub-question,
                // the fragment at that position is then moved to sub_question_index.
                vpPractice.setCurrentItem(parentIndex, false);
                if (hasParent) {
                    ((WorkAnswerFragment) fragmentList.get(parentIndex)).setCurrentItem(subQuestionIndex);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An id missing from the map is ignored. Image answers replace the attachments with the
     * uploaded paths and clear the text. Type ANSWER_TYPE_TEXT stores the JSON as a single attachment. Types SINGLE
     * and MULTI keep the JSON as the answer text.
     */
    public void setUserAnswer(long questionId, String answerJson, List<ServerUploadResultEntity> resultList, int baseType) {
        // The map is filled by createUserAnswerList, so answers for ids it did not build are
        // dropped.
        PracticeGroupPostEntity.QuestionBizCommitFormList params = userAnswerMap.get(questionId);
        if (params != null) {
            if (baseType == Constant.ANSWER_TYPE_IMG && resultList != null) {
                List<PracticeGroupPostEntity.AnswerEnclosures> answerEnclosures = new ArrayList<>();
                for (ServerUploadResultEntity result : resultList) {
                    PracticeGroupPostEntity.AnswerEnclosures itemAnswerEnclosures = new PracticeGroupPostEntity.AnswerEnclosures();
                    itemAnswerEnclosures.setAnswerType(baseType);
                    // Prefers the relative path; otherwise joins save path and file name, e.g.
                    // "img/a" and "b.jpg" give "img/a/b.jpg".
                    itemAnswerEnclosures.setContent(result.getRelativePath() != null ? result.getRelativePath() :  result.getSave_path() + "/" + result.getSave_file());
                    answerEnclosures.add(itemAnswerEnclosures);
                }
                params.setAnswerEnclosures(answerEnclosures);
                params.setAnswer("");
            } else if (baseType == Constant.ANSWER_TYPE_TEXT) {
                List<PracticeGroupPostEntity.AnswerEnclosures> answerEnclosures = new ArrayList<>();
                PracticeGroupPostEntity.AnswerEnclosures itemAnswerEnclosures = new PracticeGroupPostEntity.AnswerEnclosures();
                itemAnswerEnclosures.setAnswerType(baseType);
                itemAnswerEnclosures.setContent(answerJson);
                answerEnclosures.add(itemAnswerEnclosures);
                params.setAnswerEnclosures(answerEnclosures);
                params.setAnswer("");
            } else if (baseType == Constant.SINGLE || baseType == Constant.MULTI) {
                params.setAnswer(answerJson);
            }
            // 缓存用户答案参数
            if (workEntity != null && userAnswerMap != null && userAnswerMap.size() > 0) {
                FileUtils.writeObject(activity, userAnswerMap, userAnswerMapKey);
                FileUtils.writeObject(activity, workEntity, workCacheKey);
            }
            // In peer tests each answer is also sent at once, with user, work, release, task and
            // question ids set on the same map entry; the response is ignored.
            if (moduleType == Constant.MODULE_TYPE_PEER_TEST) {
                params.setUserId(SpUtil.getUserId());
                params.setWorkId(workId);
                params.setReleaseId(releaseId);
                params.setTaskId(taskId);
                params.setQuestionId(questionId);
                Observable<ResultEntity<String>> observable = ApiUtil.getApiService(activity).singleQuestionSubmit(params);
                HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {
                    }
                });
            }
        }
    }

    public void setViewPagerIndex(int position) {
        // position is the 0-based flattened index; the score comes from the map entry at that
        // index. Example: a score of 5.0 gives "5.0分", trimmed to "5分".
        if (tvPagerIndex != null && tvPagerCount != null) {
            tvPagerIndex.setText(String.valueOf(position + 1));
            tvPagerCount.setText("/" + questionTotalCount);
            List<PracticeGroupPostEntity.QuestionBizCommitFormList> formLists = new ArrayList<>(userAnswerMap.values());
            if (position < formLists.size()) {
                PracticeGroupPostEntity.QuestionBizCommitFormList formList = formLists.get(position);
                tvPracticeName.setText((formList.getScore() + "分").replace(".0", ""));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In peer tests back only closes the screen when allowed and never saves.
        if (moduleType == Constant.MODULE_TYPE_PEER_TEST) {
            if (canBack) {
                finish();
            }
        } else {
            // Limited work that has started gets the auto-submit dialog instead; otherwise
            // confirming exit saves the answers with state 2.
            if (showDialogRequestFinish()) return;
            CommonDialogView dialogView = new CommonDialogView(this);
            dialogView.setTitle("提示").setContent("确定退出吗？").setDialogClickListener(new CommonDialogView.DialogClickListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void confirm() {
                    // 保存答题记录
                    requestSaveStudentAnswer();
                }
            }).show();
        }

    }

    private boolean showDialogRequestFinish() {
        // usedTime > 0 means at least one tick has passed, so a limited session that has not begun
        // can be left without submitting. Returns true when it showed its dialog so the caller
        // stops.
        if (submitLimit == IS_LIMIT && usedTime > 0) {
            CommonDialogView dialogView = new CommonDialogView(this);
            dialogView.setTitle("提示").setContent("该作业为限时作业，退出后自动提交，是否退出？").setDialogClickListener(new CommonDialogView.DialogClickListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void confirm() {
                    forceCommitStudentAnswer();
                }
            }).show();
            return true;
        }
        return false;
    }

    /**
     * Saves with state 2 and closes the screen whether the request succeeds or fails. Invalid ids
     * show the toast and close the screen.
     */
    private void requestSaveStudentAnswer() {
        // Same guard as the forced submit, so a save cannot overlap a submit.
        if (isSubmiting) {
            return;
        }
        isSubmiting = true;
        PracticeGroupPostEntity postEntity = new PracticeGroupPostEntity();
        postEntity.setWorkId(workId);
        postEntity.setTaskId(taskId);
        postEntity.setReleaseId(releaseId);
        postEntity.setClassId(receiverId);
        postEntity.setExerciseId(exerciseId);
        // State 2 stores progress; the forced submit uses state 3.
        postEntity.setState(2);
        postEntity.setUseTime(usedTime);
        postEntity.setQuestionBizCommitFormList(new ArrayList<>(userAnswerMap.values()));
        boolean hasInvalidQuestionId = false;
        for (PracticeGroupPostEntity.QuestionBizCommitFormList answer : postEntity.getQuestionBizCommitFormList()) {
            if (answer.getQuestionId() == 0) {
                hasInvalidQuestionId = true;
                break;
            }
        }
        if (hasInvalidQuestionId || postEntity.getWorkId() == 0 || postEntity.getReleaseId() == 0 || postEntity.getExerciseId() == 0) {
            ToastUtil.show(activity, "作业加载出了点小问题，你可以退出作业重新进入哦~");
            // The guard is cleared before closing so no submit stays blocked.
            isSubmiting = false;
            finish();
        } else {
            Observable<ResultEntity<String>> observable = ApiUtil.getApiService(activity).requsetAddStudentAnswer(postEntity);
            HttpManager.getInstance().doHttpRequest(activity, observable,
                    new HttpOnNextListener<String>() {
                        @Override
                        public void onNext(String s) {
                            isSubmiting = false;
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            isSubmiting = false;
                            finish();
                        }
                    }, true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is visible only when the work has an audio attachment, so only then is
        // playback paused.
        if (workAudioPlayer != null && workAudioPlayer.getVisibility() == View.VISIBLE) {
            workAudioPlayer.pausePlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer thread sees this on its next check, at most about one second later, and exits
        // its loop.
        timerIsRun = false;
        if (workAudioPlayer != null && workAudioPlayer.getVisibility() == View.VISIBLE) {
            workAudioPlayer.stopPlay();
        }
    }
}
