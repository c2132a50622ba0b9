/*
 * Shows a summary of a finished practice before it is submitted. It reads the question list,
 * correct answers, difficulty, elapsed time and navigation code from the launching intent, then
 * draws a grid marking each question as answered or not. The user can either jump back to a
 * question or submit. Jumping returns a result to the caller and closes this screen. Submitting
 * posts the answers; on a true reply it broadcasts a list refresh, opens PracticeResultActivity
 * with the same data, closes PracticeAnswerActivity and then this screen.
 */
package com.calvevan.practice.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.integration.AppManager;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.calvevan.practice.R;
import com.calvevan.practice.R2;
import com.calvevan.practice.entity.PostUserAnswerEntity;
import com.calvevan.practice.entity.PracticeAnswerEntity;
import com.calvevan.practice.entity.QuestionAnswerEntity;
import com.calvevan.practice.event.RefreshPracticeListEvent;
import com.calvevan.practice.utils.ApiUtil;
import com.calvevan.practice.utils.Constant;
import com.calvevan.practice.utils.OnViewLaterClickListener;
import com.calvevan.practice.view.AnswerResultView;
import com.calvevan.practice.view.CommonDialogView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PracticeFinishActivity extends BasicActivity {

    @BindView(R2.id.ans_result_container)
    AnswerResultView ansResultContainer;
    @BindView(R2.id.tv_commit)
    TextView tvCommit;
    @BindView(R2.id.tv_practice_name)
    TextView tvPracticeName;
    @BindView(R2.id.tv_pager_index)
    TextView tvPagerIndex;
    @BindView(R2.id.tv_pager_count)
    TextView tvPagerCount;
    @BindView(R2.id.chronometer)
    TextView chronometer;

    //练习结果导航码
    private String navigationCode;
    //科目id
    private long subjectId;
    /**
     * Exercise id taken from the first question; it is sent in the submission and forwarded to the
     * result screen.
     */
    private long exerciseId;
    private String practiceName;
    /**
     * One entry per question, in the same order as the intent's question list, recording only
     * whether that question has an answer; both the grid and the commit check read it.
     */
    private List<QuestionAnswerEntity> isAnswered;

    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_finish;
    }

    @Override
    public void setupView() {
        ArrayList<PracticeAnswerEntity> entityArrayList = getIntent().getParcelableArrayListExtra("question_list");
        // The question list must be present and non-empty, since the exercise id comes from its
        // first element.
        exerciseId = entityArrayList.get(0).getExerciseId();
        subjectId = getIntent().getLongExtra("subjectId", -1);
        practiceName = getIntent().getStringExtra("practice_name");

        ArrayList<String> rightAnswerList = getIntent().getStringArrayListExtra("right_answer_list");
        // Difficulty and elapsed time default to -1 when the extras are absent; both are passed on
        // unchanged to the submission and to the result screen.
        float diffCode = getIntent().getFloatExtra("diff_code", -1);
        // usedTime is in seconds and the timer label splits it into minutes and seconds, so 125
        // shows as "02:05".
        int usedTime = getIntent().getIntExtra("used_time", -1);
        navigationCode = getIntent().getStringExtra("navigation_code");

        tvPracticeName.setText(practiceName);

        isAnswered = new ArrayList<>();

        //toolbar设置当前计时器时间
        chronometer.setText(String.format("%02d:%02d", usedTime / 60, usedTime % 60));

        for (PracticeAnswerEntity practiceAnswerEntity : entityArrayList) {
            QuestionAnswerEntity questionAnswerEntity = new QuestionAnswerEntity();
            // A question counts as answered when its answer string is not empty.
            questionAnswerEntity.setAnswerState(!practiceAnswerEntity.getAnswer().equals(""));
            // Every entry gets base type "radio", whatever the question.
            questionAnswerEntity.setBaseType("radio");
            isAnswered.add(questionAnswerEntity);
        }

        ansResultContainer.setResults(isAnswered, AnswerResultView.TYPE_FINISH_UNFINISH);

        // Tapping a question hands its position back to the caller with result code INTENT_REQUEST_CLOSE_STATE_PAGE and closes
        // this screen.
        ansResultContainer.setItemClickListener(new AnswerResultView.OnItemClickListener() {
            @Override
            public void itemClick(boolean hasParent, int currentPage, int parentIndex, int subQuestionIndex) {
                Intent intent = new Intent();
                intent.putExtra("currentPage", currentPage);
                intent.putExtra("has_parent", hasParent);
                intent.putExtra("parent_index", parentIndex);
                intent.putExtra("sub_question_index", subQuestionIndex);
                setResult(Constant.INTENT_REQUEST_CLOSE_STATE_PAGE, intent);
                finish();
            }
        });

        tvCommit.setOnClickListener(new OnViewLaterClickListener() {
            @Override
            public void onLaterClick(View v) {
                // Scans for the first unanswered question. Finding one shows a confirmation dialog
                // and returns, so at most one dialog appears per tap and nothing is sent until the
                // user confirms. Cancelling leaves the screen as it is.
                for (QuestionAnswerEntity questionAnswerEntity : isAnswered) {
                    if (!questionAnswerEntity.getAnswerState()) {
                        new CommonDialogView(activity)
                                .setContent("还有未做答的试题，是否确认提交？")
                                .setTitle("提示")
                                .setDialogClickListener(new CommonDialogView.DialogClickListener() {
                                    @Override
                                    public void confirm() {
                                        commitUserAnswer(entityArrayList, rightAnswerList, diffCode, usedTime);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                }).show();
                        return;
                    }
                }
                // Reached only when every question has an answer, so the submission goes ahead
                // without asking.
                commitUserAnswer(entityArrayList, rightAnswerList, diffCode, usedTime);
            }
        });
    }

    /**
     * Builds the submission from the exercise id, the class id held in SpUtil, the total time and
     * the full answer list, then sends it through HttpManager.
     */
    private void commitUserAnswer(ArrayList<PracticeAnswerEntity> entityArrayList, ArrayList<String> rightAnswerList, float diffCode,
                                  int usedTime) {
        PostUserAnswerEntity postUserAnswerEntity = new PostUserAnswerEntity();
        postUserAnswerEntity.setExerciseId(exerciseId);
        postUserAnswerEntity.setClassId(SpUtil.getClassId());
        postUserAnswerEntity.setTotalUsedTime(usedTime);
        postUserAnswerEntity.setAnswerList(entityArrayList);
        Observable<ResultEntity<Boolean>> observable = ApiUtil.getApiService(activity).requestSubmitAnswer(postUserAnswerEntity);

        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<Boolean>() {

            @Override
            public void onNext(Boolean entity) {
                // Only a true reply moves on; false leaves the user on this screen with nothing
                // changed.
                if (entity) {
                    //发送刷新练习列表的消息
                    EventBus.getDefault().post(new RefreshPracticeListEvent(getClass(), true));
                    //跳转练习结果页面
                    Intent intent = new Intent(PracticeFinishActivity.this, PracticeResultActivity.class);
                    intent.putExtra("navigation_code", navigationCode);
                    // The result screen receives the user's answers alongside the correct answers
                    // so it can compare them.
                    intent.putParcelableArrayListExtra("user_answer_list", entityArrayList);
                    intent.putExtra("right_answer_list", rightAnswerList);
                    intent.putExtra("diff_code", diffCode);
                    intent.putExtra("used_time", usedTime);
                    intent.putExtra("exercise_id", exerciseId);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("practice_name", practiceName);
                    startActivity(intent);
                    // Closes the answering screen before this one finishes, so that neither screen
                    // of the finished practice stays beneath the result screen.
                    AppManager.getAppManager().killActivity(PracticeAnswerActivity.class);
                    finish();
                }
            }
        }, true);
    }

    /**
     * Takes a View, so it overloads rather than overrides Activity.onBackPressed(); it closes the
     * screen without setting a result, unlike a question tap.
     */
    public void onBackPressed(View v) {
        finish();
    }
}
