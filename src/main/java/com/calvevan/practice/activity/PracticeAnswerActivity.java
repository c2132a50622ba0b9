/*
 * Runs one timed practice session. Setup requests a difficulty value, then uses it to request the
 * question set. From that set it builds one pager page per root question and one answer slot in
 * userAnswerList per leaf question, meaning each child question or each root that has no children.
 * Answers are written into those slots by flat index, either from UserAnswerEvent or from
 * autoScrollNextPage. Leaving the last page opens PracticeFinishActivity with the answers, the
 * correct option values and the elapsed seconds read from the chronometer text. When the user
 * comes back, the timer resumes and the pager may jump to a chosen slot.
 */
package com.calvevan.practice.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.project.common.base.BaseEvent;
import com.project.common.base.BasicActivity;
import com.project.common.base.BasicFragment;
import com.project.common.base.entity.ResultEntity;
import com.project.common.event.IEventBus;
import com.project.common.network.exception.ResultException;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.utils.RxJavaUtil;
import com.calvevan.practice.R;
import com.calvevan.practice.R2;
import com.calvevan.practice.adapter.PracticeViewPagerAdapter;
import com.calvevan.practice.entity.CreatePracticeEntity;
import com.calvevan.practice.entity.PracticeAnswerEntity;
import com.calvevan.practice.entity.PracticeRequestEntity;
import com.calvevan.practice.event.SendExerciseIdEvent;
import com.calvevan.practice.event.UserAnswerEvent;
import com.calvevan.practice.fragment.PracticeAnswerFragment;
import com.calvevan.practice.utils.ApiUtil;
import com.calvevan.practice.utils.Constant;
import com.calvevan.practice.view.CommonDialogView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PracticeAnswerActivity extends BasicActivity implements ViewPager.OnPageChangeListener ,IEventBus {
    /**
     * Value of getCorrectFlag that marks an option as correct; the getOptionVal of each such
     * option is collected into rightAnswerList.
     */
    private static final int TYPE_RIGHT_OPTION = 1;


    @BindView(R2.id.vp_practice)
    public ViewPager vpPractice;
    private PracticeViewPagerAdapter pagerAdapter;
    @BindView(R2.id.rl_load_animation)
    RelativeLayout rlLoadAnimation;
    @BindView(R2.id.iv_animation)
    ImageView ivAnimation;
    @BindView(R2.id.chronometer)
    Chronometer chronometerTimer;
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_pager_index)
    TextView tvPagerIndex;
    /**
     * One PracticeAnswerFragment per root question, in the same order as the pager positions.
     */
    private List<BasicFragment> fragmentList = new ArrayList<>();
    /**
     * 提交给映射答案页面的用户答案集合
     */
    public ArrayList<PracticeAnswerEntity> userAnswerList = new ArrayList<>();
    /**
     * Seconds value that setUserAnswerUsedTime subtracts from the current chronometer reading.
     */
    private int currentAnswerTime = 0;
    private String userAnswer;
    private float practiceDiffCode;
    private long subjectId;
    private String practiceName;
    private int lastValue = -1;
    private boolean isLeft = true;
    /**
     * Option values flagged correct, taken only from roots without children, in question order; a
     * question with several correct options adds several entries.
     */
    private ArrayList<String> rightAnswerList = new ArrayList<>();
    /**
     * isLastPage, isDragPage and canJumpFinishPage together gate submission in onPageScrolled.
     */
    private boolean isLastPage = false;
    private boolean isDragPage = false;
    private boolean canJumpFinishPage = true;
    private long exerciseId;
    /**
     * Number of answer slots, equal to userAnswerList.size() once loading finishes.
     */
    private int questionTotalCount;
    /**
     * Number of root questions, which is also the number of pager pages.
     */
    private int rootQuestionSize = 0;
    @BindView(R2.id.practice_type)
    TextView practiceType;
    @BindView(R2.id.practice_level)
    TextView practiceLevel;
    private String navigationCode;
    @BindView(R2.id.tv_practice_name)
    TextView tvPracticeName;
    @BindView(R2.id.tv_pager_count)
    TextView tvPagerCount;
    private int currentPagerPos;
    /**
     * Flat answer-slot index (not pager position); autoScrollNextPage writes into this slot and
     * the label shows it plus one.
     */
    public int currentQuestionIndex;
    private CreatePracticeEntity entityList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_answer;
    }

    @Override
    public void setupView() {
        ((AnimationDrawable) ivAnimation.getDrawable()).start();
        vpPractice.addOnPageChangeListener(this);
        // Defaults to -1 when the extra is absent.
        subjectId = getIntent().getLongExtra("subjectId", -1);
        practiceName = getIntent().getStringExtra("practice_name");
        tvPracticeName.setText(practiceName);
        navigationCode = getIntent().getStringExtra("navigation_code");
        practiceType.setText(practiceName);
        // Asynchronous; the pager has no adapter until the second request succeeds.
        getNextPracticeData();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }



    /**
     * Chains two requests: the practice request is built inside the first onNext so it can carry
     * the returned difficulty. Any error finishes the activity, except onError302 on the second
     * request, which only shows a toast.
     */
    private void getNextPracticeData() {
        Observable<ResultEntity<Float>> diffCodeObservable = ApiUtil.
                getApiService(activity).requestNextPracticeDiffCode(navigationCode,SpUtil.getUserId());
        HttpManager.getInstance().doHttpRequest(activity, diffCodeObservable, new HttpOnNextListener<Float>() {
            @Override
            public void onNext(Float diffCode) {
                // Shows the requested difficulty; practiceDiffCode is overwritten below with the
                // set's average difficulty.
                practiceLevel.setText("难度系数：" + diffCode);
                practiceDiffCode = diffCode;
                //获取练习题详细信息
                PracticeRequestEntity request = new PracticeRequestEntity();
                request.setTermId(SpUtil.getTermId());
                request.setContentFinalFlag(false);
                request.setName(practiceName);
                request.setNavigationCode(navigationCode);
                request.setDiff(diffCode);
                request.setSubjectId(subjectId);
                request.setUserId(SpUtil.getUserId());
                Observable<ResultEntity<CreatePracticeEntity>> practiceObservable = ApiUtil.
                        getApiService(activity).requsetPracticeData(request);
                HttpManager.getInstance().doHttpRequest(activity, practiceObservable, new HttpOnNextListener<CreatePracticeEntity>() {
                    @Override
                    public void onNext(CreatePracticeEntity entity) {
                        /**
                        * 遍历题目集合，如果有小题把小题添加进去，没有把大题添加进去
                        * */
                        if (entity == null) {
                            ToastUtil.show(activity, "题内容为空");
                            activity.finish();
                            return;
                        }
                        // entityList must be set before any pager callback, because
                        // getCurrentPageSize reads it.
                        entityList = entity;
                        exerciseId = entityList.getId();
                        // This average is the difficulty that is later sent to the finish page.
                        practiceDiffCode = Float.valueOf(entityList.getAvgDifficulty());
                        // Sticky, so EventBus also delivers it to subscribers that register after
                        // this post.
                        EventBus.getDefault().postSticky(new SendExerciseIdEvent(getClass(), exerciseId));
                        // Example: roots A (3 children) and B (no children) give 2 pages and slots
                        // A1, A2, A3, B, so rootQuestionSize is 2 and questionTotalCount is 4.
                        for (int i = 0; i < entityList.getQuestionList().size(); i++) {
                            BasicFragment instace = new PracticeAnswerFragment().getInstance(entityList.getQuestionList().get(i),i);
                            fragmentList.add(instace);
                            rootQuestionSize++;
                            // A root with a children list gets one slot per child and no slot of
                            // its own.
                            if (entityList.getQuestionList().get(i).getChildren() != null) {
                                for (int i1 = 0; i1 < entityList.getQuestionList().get(i).getChildren().size(); i1++) {
                                    PracticeAnswerEntity answerEntity = new PracticeAnswerEntity();
                                    answerEntity.setExerciseId(exerciseId);
                                    answerEntity.setQuestionId(entityList.getQuestionList().get(i).getChildren().get(i1).getId());
                                    answerEntity.setCreaterId(SpUtil.getUserId());
                                    answerEntity.setSubjectId(entityList.getSubjectId());
                                    answerEntity.setPracticeName(practiceName);
                                    answerEntity.setAnswer("");
                                    userAnswerList.add(answerEntity);
                                    questionTotalCount++;
                                }
                            } else {
                                PracticeAnswerEntity answerEntity = new PracticeAnswerEntity();
                                answerEntity.setExerciseId(exerciseId);
                                answerEntity.setQuestionId(entityList.getQuestionList().get(i).getId());
                                answerEntity.setCreaterId(SpUtil.getUserId());
                                answerEntity.setSubjectId(entityList.getSubjectId());
                                answerEntity.setPracticeName(practiceName);
                                answerEntity.setAnswer("");
                                userAnswerList.add(answerEntity);
                                questionTotalCount++;
                                // Only childless roots have their options scanned here.
                                List<CreatePracticeEntity.QuestionListBean.OptionListBean> optionList = entityList.getQuestionList().get(i).getOptionList();
                                // Returning abandons the whole load, so the adapter is never set.
                                if (optionList == null) {
                                    ToastUtil.show(activity, "题内容出现问题");
                                    activity.finish();
                                    return;
                                }
                                for (int ii = 0; ii < optionList.size(); ii++) {
                                    if (optionList.get(ii).getCorrectFlag() == TYPE_RIGHT_OPTION) {
                                        rightAnswerList.add(optionList.get(ii).getOptionVal());
                                    }
                                }
                            }
                        }
                        // Keeps up to 5 pages on each side alive, so their fragments keep their
                        // state.
                        vpPractice.setOffscreenPageLimit(5);
                        pagerAdapter = new PracticeViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                        vpPractice.setAdapter(pagerAdapter);
                        rlLoadAnimation.setVisibility(View.GONE);
                        startTimer();
                        // Starts at slot 0, so the label shows "1/" plus the slot total.
                        setViewPagerIndex(0);
                        // With a single page, the first page is already the last, so a drag
                        // past it submits.
                        if (rootQuestionSize == 1) {
                            isLastPage = true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.finish();
                    }

                    @Override
                    public void onError302(ResultException e) {
                        ToastUtil.show(PracticeAnswerActivity.this, "本章节暂无试题");
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                activity.finish();
            }
        });
    }


    /**
     * 记录答案后延时滑到下一页，最后一页则提交
     */
    public void autoScrollNextPage(final String userAnswer) {
        RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                Thread.sleep(500);
                return "";
            }

            @Override
            public void onFinish(Object answer) {
                // Example: with 3 pages, item 1 moves to item 2, and item 2 submits.
                int count = pagerAdapter.getCount();
                int currentItem = vpPractice.getCurrentItem();
                if (currentItem < count - 1) {
                    userAnswerList.get(currentQuestionIndex).setAnswer(userAnswer);
                    vpPractice.setCurrentItem(currentItem + 1);
                } else {
                    //提交结束页面
                    userAnswerList.get(currentQuestionIndex).setAnswer(userAnswer);
                    commitStudentAnswer();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }


    /**
     * 设置用户答案详细信息
     *
     * @param userAnswer
     */
    private void setUserAnserDetail(int currentQuestionIndex, String userAnswer) {
        userAnswerList.get(currentQuestionIndex).setAnswer(userAnswer);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (isLastPage && isDragPage && positionOffsetPixels == 0 && canJumpFinishPage) {
            //提交结束页面
            canJumpFinishPage = false;
            commitStudentAnswer();
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Compared against root pages, not answer slots.
        isLastPage = position == rootQuestionSize - 1;
        int currentIndex = 0;
        // A page with a sub-pager adds that pager's current child index to the slot where the page
        // starts. Example: roots A (3 children) and B. Selecting A while its sub-pager is on child
        // 2 gives slot 2. Selecting B gives getCurrentPageSize(1) = 3, which is slot 3 and is
        // shown as 4.
        if (((PracticeAnswerFragment) fragmentList.get(vpPractice.getCurrentItem())).vpSubPractice != null) {
            currentIndex = ((PracticeAnswerFragment) fragmentList.get(vpPractice.getCurrentItem())).vpSubPractice.getCurrentItem();
        }
        setViewPagerIndex(getCurrentPageSize(position)+currentIndex );

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only DRAGGING sets the flag; SETTLING and IDLE clear it, so setCurrentItem calls made
        // from code do not trigger submission in onPageScrolled.
        isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code INTENT_REQUEST_OPEN_STATE_PAGE matches the call in commitStudentAnswer. The timer resumes from its
        // displayed text, so time spent on the finish page is not added. Result code INTENT_REQUEST_CLOSE_STATE_PAGE returns the
        // pager to the given page.
        if (requestCode == Constant.INTENT_REQUEST_OPEN_STATE_PAGE) {
            // Allows the next drag on the last page to submit again.
            canJumpFinishPage = true;
            startTimer();
            if (resultCode == Constant.INTENT_REQUEST_CLOSE_STATE_PAGE) {
                int currentPage = data.getIntExtra("currentPage", 0);
                int parentIndex = data.getIntExtra("parent_index", 0);
                int spIndex = data.getIntExtra("sub_question_index", 0);
                boolean isChild = data.getBooleanExtra("has_parent", false);
                // currentPage is a flat answer slot; the page is the root question that holds it.
                int page = 0;
                // Example: roots A (3 children) and B. currentPage 3 satisfies
                // getCurrentPageSize(1) = 3 <= 3, giving page 1. currentPage 2 stays on page 0.
                while (page + 1 < rootQuestionSize && getCurrentPageSize(page + 1) <= currentPage) {
                    page++;
                }
                vpPractice.setCurrentItem(page);
            }
        }
    }

    /**
     * 提交用户答案信息
     */
    private void commitStudentAnswer() {
        // Stopping freezes the displayed text, which used_time reads here and startTimer reads
        // later.
        chronometerTimer.stop();
        Intent intent = new Intent(this, PracticeFinishActivity.class);
        // Answers are in slot order, and every slot is present; a slot never answered keeps the
        // empty string.
        intent.putParcelableArrayListExtra("question_list", userAnswerList);
        intent.putStringArrayListExtra("right_answer_list", rightAnswerList);
        intent.putExtra("diff_code", practiceDiffCode);
        intent.putExtra("navigation_code", navigationCode);
        intent.putExtra("practice_name", practiceName);
        intent.putExtra("subjectId", subjectId);
        // Whole seconds, parsed from the chronometer's displayed text.
        intent.putExtra("used_time", getTotalSec(chronometerTimer.getText().toString()));
        startActivityForResult(intent, Constant.INTENT_REQUEST_OPEN_STATE_PAGE);

    }


    /**
     * Sets currentAnswerTime to the current reading minus its previous value and adds that
     * difference to the slot's usedTime. Example: text "01:30" with currentAnswerTime 0 adds 90.
     */
    private void setUserAnswerUsedTime(int currentQuestionIndex) {
        currentAnswerTime = getTotalSec(chronometerTimer.getText().toString()) - currentAnswerTime;
        int useTime = (int) userAnswerList.get(currentQuestionIndex).getUsedTime();
        useTime = useTime + currentAnswerTime;
        userAnswerList.get(currentQuestionIndex).setUsedTime(useTime);
    }

    /**
     * Reads colon-separated fields as "mm:ss" or "h:mm:ss". Example: "12:34"
     * gives 12 * 60 + 34 = 754.
     */
    private int getTotalSec(String timeStr) {
        // Also handles "h:mm:ss": "1:02:03" gives (1 * 60 + 2) * 60 + 3 = 3723. A non-numeric
        // field throws NumberFormatException.
        String[] split1 = timeStr.split(":");
        int total = 0;
        for (String field : split1) {
            total = total * 60 + Integer.parseInt(field);
        }
        return total;
    }

    /**
     * Elapsed seconds as currently displayed.
     */
    public int getCurrentAnswerTime() {
        return getTotalSec(chronometerTimer.getText().toString());
    }

    /**
     * 计时器开始计时
     */
    private void startTimer() {
        // Setting the base from the displayed text makes counting continue from that value instead
        // of restarting at zero.
        chronometerTimer.setBase(convertStrTimeToLong(chronometerTimer.getText().toString()));
        chronometerTimer.start();
    }

    /**
     * string 转时间
     *
     * @return 计时器的基准时间
     */
    private long convertStrTimeToLong(String strTime) {
        // Returns a chronometer base, meaning the current elapsedRealtime minus the displayed
        // duration in milliseconds.
        String[] split = strTime.split(":");
        long time = 0;
        // Example: "02:05" gives 125000 ms, so the base is now minus 125000 and the display keeps
        // showing 02:05 and counts up from there. A text with any other field count gives 0, so
        // counting starts from zero.
        if (split.length == 2) {
            //分:秒
            int min = (Integer.parseInt(split[0])) * 1000 * 60;
            int sec = (Integer.parseInt(split[1])) * 1000;
            time = min + sec;

        } else if (split.length == 3) {
            //时:分:秒
            int hor = (Integer.parseInt(split[0])) * 60 * 60 * 1000;
            int min = (Integer.parseInt(split[1]) * 1000 * 60);
            int sec = (Integer.parseInt(split[2])) * 1000;
            time = hor + min + sec;
        }
        return SystemClock.elapsedRealtime() - time;
    }

    /**
     * Returns the number of answer slots that come before root page position, which is the flat
     * index of that page's first slot. A root with a null or empty children list counts as one
     * slot. Example: A (3 children), B, C gives 0, 3 and 4 for positions 0, 1 and 2.
     */
    public int getCurrentPageSize(int position){
        int currentPageSize = 0;
        for (int i = 0; i < entityList.getQuestionList().size(); i++) {
            if (i >= position) {
                break;
            }
            if (entityList.getQuestionList().get(i).getChildren() != null && entityList.getQuestionList().get(i).getChildren().size() > 0) {
                currentPageSize += entityList.getQuestionList().get(i).getChildren().size();
            } else {
                currentPageSize += 1;
            }
        }
        return currentPageSize;
    }

    /**
     * 设置答题所在题位置索引
     * @param currentQuestionIndex
     */
    public void setViewPagerIndex(int currentQuestionIndex) {
        // The index is stored even when it equals the total; in that case the labels keep their
        // previous text.
        this.currentQuestionIndex = currentQuestionIndex;
        if (currentQuestionIndex == questionTotalCount) {
            return;
        }
        tvPagerIndex.setText(String.valueOf(currentQuestionIndex + 1));
        tvPagerCount.setText("/" + questionTotalCount);
    }

    /**
     * Jumps to the given root page, refreshes the adapter and resumes the timer from the displayed
     * value.
     */
    public void setCurrentPagerPos(int pos) {
        vpPractice.setCurrentItem(pos);
        pagerAdapter.notifyDataSetChanged();
        startTimer();
    }

    @Override
    public void onBackPressed() {
      // The back icon and the system back button both come here; the screen closes only when the
      // user confirms.
      new CommonDialogView(this).setTitle("提示")
              .setContent(getString(R.string.answer_exit_dialog_msg)).setDialogClickListener(new CommonDialogView.DialogClickListener() {
          @Override
          public void confirm() {
              activity.finish();
          }

          @Override
          public void cancel() {

          }
      }).show();
    }

    /**
     * Delivered on the main thread. Only UserAnswerEvent is handled; its position is treated as a
     * flat slot index in userAnswerList.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiver(BaseEvent event) {
        if (event instanceof UserAnswerEvent) {
            UserAnswerEvent userEvent = (UserAnswerEvent) event;
            userAnswer = userEvent.getUserAnswer();
            currentPagerPos = userEvent.getCurrentPos();
            setUserAnserDetail(currentPagerPos, userAnswer);
        }
    }
}
