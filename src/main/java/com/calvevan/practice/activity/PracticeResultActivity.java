/*
 * Shows the report for a finished practice: it reads difficulty, time used and ids from the
 * intent, shows them, and stores the current time as the last practice time. It then fetches the
 * user's answers for this exercise. The response fills a right/wrong grid and a percentage circle.
 * Each answer is also copied into userAnswerList. That list goes to PracticeAnalyzeActivity when a
 * grid item or the view-answer button is tapped. The next button starts PracticeAnswerActivity for
 * the same subject and closes this screen.
 */
package com.calvevan.practice.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.calvevan.practice.R;
import com.calvevan.practice.R2;
import com.calvevan.practice.entity.PracticeAnswerEntity;
import com.calvevan.practice.entity.QuestionAnswerEntity;
import com.calvevan.practice.entity.UserAnswerEntity;
import com.calvevan.practice.utils.ApiUtil;
import com.calvevan.practice.utils.Constant;
import com.calvevan.practice.view.AnswerResultView;
import com.calvevan.practice.view.PercentCircleView;
import com.calvevan.webframework.WebPageActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习报告
 */
public class PracticeResultActivity extends BasicActivity {

    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.pcv_percent)
    PercentCircleView percentCircleView;
    @BindView(R2.id.arv_result)
    AnswerResultView answerResultView;
    @BindView(R2.id.tv_diff)
    TextView tvDiffCode;
    @BindView(R2.id.tv_practice_during)
    TextView tvPracticeDuring;
    @BindView(R2.id.ll_h5_result)
    LinearLayout llH5Result;

    /**
     * Incremented once per correct answer in initUserAnswerResult and used for the percentage;
     * starts at zero.
     */
    private int righCount = 0;
    private float diffCode;
    private int usedTime;
    private long exerciseId;
    private long subjectId;
    private String navigationCode;
    private ArrayList<String> rightAnswerList;

    /**
     * Filled only when the answer request succeeds; before that, the analyze screen is sent an
     * empty list.
     */
    private ArrayList<PracticeAnswerEntity> userAnswerList;
    private String name;

    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_result;
    }

    @Override
    public void setupView() {
        userAnswerList = new ArrayList<>();
        // Each numeric extra falls back to -1 when the caller did not supply it.
        diffCode = getIntent().getFloatExtra("diff_code",-1);
        usedTime = getIntent().getIntExtra("used_time",-1);
        exerciseId = getIntent().getLongExtra("exercise_id",-1);
        subjectId = getIntent().getLongExtra("subjectId",-1);
        navigationCode = getIntent().getStringExtra("navigation_code");
        name = getIntent().getStringExtra("practice_name");

        tvDiffCode.setText("难度：" + diffCode);
        // Splits seconds into minutes and seconds, e.g. usedTime 125 shows 2分5秒.
        tvPracticeDuring.setText(String.format("答题用时：%d分%d秒",usedTime / 60,usedTime % 60));
        SpUtil.setLastPracticeTime(System.currentTimeMillis());
        // The request is asynchronous, so the grid and the percentage stay empty until the
        // response arrives.
        getUserExerciseAnswer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvTitle.setText("练习报告");
    }

    /**
     * 获取本次练习题的及成绩
     */
    private void getUserExerciseAnswer() {
        // Asks for the answers of this exercise for the user id kept in SpUtil.
        Observable<ResultEntity<UserAnswerEntity>> answerData = ApiUtil.getApiService(activity).getUserExerciseAnswer(exerciseId,SpUtil.getUserId());
        HttpManager.getInstance().doHttpRequest(activity, answerData, new HttpOnNextListener<UserAnswerEntity>() {
            @Override
            public void onNext(UserAnswerEntity entity) {
                List<UserAnswerEntity.AnswerListBean> answerList = entity.getAnswerList();
                // INVISIBLE hides the detail-report entry while keeping its space in the layout.
                llH5Result.setVisibility(entity.isReportMark() ? View.VISIBLE : View.INVISIBLE);
                // Each server answer is copied field by field into a PracticeAnswerEntity, the
                // type that can be passed as a parcelable list extra.
                for (int i = 0;i < answerList.size();i++){
                    PracticeAnswerEntity practiceAnswerEntity = new PracticeAnswerEntity();
                    practiceAnswerEntity.setUsedTime(answerList.get(i).getUsedTime());
                    practiceAnswerEntity.setExerciseId(answerList.get(i).getExerciseId());
                    practiceAnswerEntity.setCreaterId(answerList.get(i).getCreaterId());
                    practiceAnswerEntity.setAnswer(answerList.get(i).getAnswer());
                    practiceAnswerEntity.setQuestionId(answerList.get(i).getQuestionId());
                    userAnswerList.add(practiceAnswerEntity);
                }
                initUserAnswerResult(answerList);
            }
        });

    }

    /**
     * Turns the answers into one right/wrong cell each, counts the correct ones and hooks up taps
     * on the cells.
     */
    private void initUserAnswerResult(List<UserAnswerEntity.AnswerListBean> list){

        List<QuestionAnswerEntity> boolList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++){
            QuestionAnswerEntity questionAnswerEntity = new QuestionAnswerEntity();
            // Every cell is given the radio base type, whatever the question was.
            questionAnswerEntity.setBaseType("radio");
            // An answer counts as right only when its correct value equals
            // WORD_SPLIT_ANSWER_RIGHT; any other value is shown as wrong.
            if (list.get(i).getCorrect() == Constant.WORD_SPLIT_ANSWER_RIGHT){
                questionAnswerEntity.setAnswerState(true);
                boolList.add(questionAnswerEntity);
                righCount = righCount + 1;
            }else {
                questionAnswerEntity.setAnswerState(false);
                boolList.add(questionAnswerEntity);
            }
        }
        // Integer math rounds down to a multiple of ten, e.g. 7 right out of 9: 7*10=70, 70/9=7,
        // 7*10=70. The list must be non-empty, since its size is the divisor.
        percentCircleView.setTargetPercent(righCount * 10 / list.size() * 10);
        answerResultView.setResults(boolList,AnswerResultView.TYPE_RIGHT_WRONG);
        answerResultView.setItemClickListener(new AnswerResultView.OnItemClickListener() {
            @Override
            public void itemClick(boolean hasParent, int position, int parentIndex, int subQuestionIndex) {
                Intent intent = new Intent(PracticeResultActivity.this,PracticeAnalyzeActivity.class);
                intent.putExtra("practice_name",name);
                intent.putExtra("answer_index",position);
                intent.putExtra("exercise_id",exerciseId);
                intent.putParcelableArrayListExtra("user_answer_list",userAnswerList);
                startActivity(intent);
            }
        });
    }

    /**
     * One handler serves three views: the annotation uses R2 ids and the branches below compare R
     * ids.
     */
    @OnClick({R2.id.tv_view_answer, R2.id.tv_next, R2.id.ll_h5_result})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_view_answer) {
            Intent intent = new Intent(PracticeResultActivity.this, PracticeAnalyzeActivity.class);
            intent.putExtra("practice_name", name);
            intent.putParcelableArrayListExtra("user_answer_list", userAnswerList);
            intent.putExtra("exercise_id", exerciseId);
            startActivity(intent);
        } else if (id == R.id.tv_next) {
            Intent intent = new Intent(PracticeResultActivity.this, PracticeAnswerActivity.class);
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("navigation_code", navigationCode);
            intent.putExtra("practice_name", name);
            startActivity(intent);
            // Finishing here means Back from the new practice does not return to this report.
            finish();
        } else if (id == R.id.ll_h5_result) {
            jump2H5ResultPage();
        }
    }

    /**
     * 跳转练习报告详情页
     */
    private void jump2H5ResultPage() {
        StringBuffer buffer = new StringBuffer();
        // Builds the detail URL from the constant base, e.g. exerciseId 42 gives the base followed
        // by ?exerciseId=42.
        buffer.append(Constant.SMART_EXERCISE_H5_RESULT).append("?exerciseId=" + exerciseId);
        WebPageActivity.openWebPage(activity, buffer.toString());
    }
}
