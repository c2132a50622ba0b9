/*
 * Base screen for reviewing analysed questions in a ViewPager. initData reads ids and the user's
 * answers from the launching intent and shows the practice name. It then calls the subclass's
 * getQuestionAnalyzeData and listens for page changes. A top-level page may hold several
 * sub-questions, so on page selection the page number is turned into a flat question position, the
 * sub-pager's position is added, and the result is written to the counter as index/total. A sticky
 * event can supply the exercise id when the intent carried none.
 */
package com.calvevan.practice.common;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.project.common.base.BaseEvent;
import com.project.common.base.BasicActivity;
import com.project.common.base.BasicFragment;
import com.project.common.event.IEventBus;
import com.calvevan.practice.R;
import com.calvevan.practice.R2;
import com.calvevan.practice.adapter.PracticeViewPagerAdapter;
import com.calvevan.practice.entity.CommonAnalyzeQuestionEntity;
import com.calvevan.practice.entity.PracticeAnswerEntity;
import com.calvevan.practice.event.SendExerciseIdEvent;
import com.calvevan.practice.view.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CommonAnalyzeActivity extends BasicActivity implements IEventBus {

    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_right_image)
    ImageView ivRightImage;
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
    public AudioPlayer workAudioPlayer;

    private String practiceName;

    public PracticeViewPagerAdapter pagerAdapter;
    // 存储视图数据
    public List<BasicFragment> fragmentList = new ArrayList<>();
    /**
     * Top-level questions in page order. A question with a non-empty children list takes that many
     * positions in the counter; any other question takes one.
     */
    public List<CommonAnalyzeQuestionEntity> questionAnalyzeData;
    /**
     * Shown after the slash in the counter. It is not changed in this class, so the counter shows
     * whatever value it holds when setViewPagerIndex runs.
     */
    public int questionTotalCount = 0;
    /**
     * A zero-based flat position; the counter displays it plus one.
     */
    public int currentQuestionIndex = 0;
    public boolean isSingleQuestion = true;
    public int parentIndex = 0;
    public int subQuestionInedx = 0;

    public long exerciseId;
    public long workId;
    public long questionId;
    public long releaseId;
    public ArrayList<PracticeAnswerEntity> userAnswerList;
    public int anwerIndex;
    public int moduleType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_analyze;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Missing long extras default to -1, and onEventReceiver treats -1 in exerciseId as
        // meaning no exercise was named.
        workId = getIntent().getLongExtra("work_id", -1);
        questionId = getIntent().getLongExtra("question_id", -1);
        releaseId = getIntent().getLongExtra("release_id", -1);
        practiceName = getIntent().getStringExtra("practice_name");
        userAnswerList = getIntent().getParcelableArrayListExtra("user_answer_list");
        exerciseId = getIntent().getLongExtra("exercise_id", -1);
        anwerIndex = getIntent().getIntExtra("answer_index", 0);
        moduleType = getIntent().getIntExtra("moduleType", -1);
        tvPracticeName.setText(practiceName);
        // Resets the counter to the first position before the data and the page listener are set
        // up.
        setViewPagerIndex(0);
        initViewPagerData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvTitle.setText("试题解析");
    }

    private void initViewPagerData() {
        // The subclass fills questionAnalyzeData here, and it must do so before any page change,
        // because the listener reads that list.
        getQuestionAnalyzeData();
        vpTopic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                BasicFragment mCurrentFragment = fragmentList.get(vpTopic.getCurrentItem());
                int subQuestionCurrentIndex = 0;
                // Only a CommonAnalyzeFragment whose sub-practice pager exists adds that pager's
                // position; any other page adds 0.
                if (mCurrentFragment instanceof CommonAnalyzeFragment) {
                    if (((CommonAnalyzeFragment) mCurrentFragment).vpSubPractice != null) {
                        subQuestionCurrentIndex = ((CommonAnalyzeFragment) fragmentList.get(vpTopic.getCurrentItem())).vpSubPractice.getCurrentItem();
                    }
                }
                // Example: with children sizes 3, none and 2, selecting page 2 while on sub-page 1
                // gives 3 + 1 + 1 = 5, which is shown as 6.
                setViewPagerIndex(getCurrentPageSize(i) + subQuestionCurrentIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public abstract void getQuestionAnalyzeData();

    /**
     * Counts the flat positions that come before the given page. Each earlier question adds its
     * children count, or 1 if it has none. Page 0 gives 0, and a page past the end gives the full
     * total. questionAnalyzeData must be non-null when this is called.
     */
    public int getCurrentPageSize(int page) {
        int currentPageSize = 0;
        for (int i = 0; i < questionAnalyzeData.size(); i++) {
            if (i >= page) {
                break;
            }
            if (questionAnalyzeData.get(i).getChildren() != null && questionAnalyzeData.get(i).getChildren().size() > 0) {
                currentPageSize += questionAnalyzeData.get(i).getChildren().size();
            } else {
                currentPageSize += 1;
            }
        }
        return currentPageSize;
    }

    public void setViewPagerIndex(int index) {
        currentQuestionIndex = index;
        // Converts the zero-based index to the one-based number the user sees.
        tvPagerIndex.setText(String.valueOf(index + 1));
        tvPagerCount.setText("/" + questionTotalCount);
    }

    /**
     * Because the subscription is sticky, an exercise ID posted before this activity registered is
     * still delivered. It is taken only when the intent named no exercise.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    public void onEventReceiver(BaseEvent event) {
        // ThreadMode.ASYNC delivers this on a background thread, and the -1 test matches the
        // default that initData sets.
        if (event instanceof SendExerciseIdEvent && exerciseId == -1) {
            exerciseId = ((SendExerciseIdEvent) event).getExerciseId();
        }
    }
}
