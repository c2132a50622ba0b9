/*
 * Shows the graded result of one submitted work or practice. setupView reads the ids from the
 * launching Intent and calls requestAnswerResults. Its success callback fills the header, scores,
 * percent circle and per-question grid, and stores the response in resultEntity. practiceName and
 * exerciseId are also set only in that callback, and the analysis page and the report link read
 * them. canBack together with moduleType decides whether the back arrow and the back key work.
 */
package com.calvevan.work.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.webframework.WebPageActivity;
import com.calvevan.work.R;
import com.calvevan.work.R2;
import com.calvevan.work.entity.PracticeGroupPostParamEntity;
import com.calvevan.work.entity.PracticeGroupResultEntity;
import com.calvevan.work.entity.QuestionAnswerEntity;
import com.calvevan.work.event.RefreshPracticeListEvent;
import com.calvevan.work.utils.ApiUtil;
import com.calvevan.work.utils.Constant;
import com.calvevan.work.view.AnswerResultView;
import com.calvevan.work.view.PercentCircleView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WorkResultActivity extends BasicActivity {
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_right_image)
    ImageView ivRightImage;
    @BindView(R2.id.tv_right_text)
    TextView tvRightText;
    @BindView(R2.id.tv_practice_during)
    TextView tvPracticeDuring;
    @BindView(R2.id.tv_ranking)
    TextView tvRanking;

    @BindView(R2.id.pcv_percent)
    PercentCircleView pcvPercent;
    @BindView(R2.id.tv_highest_score)
    TextView tvHighestScore;
    @BindView(R2.id.tv_average_score)
    TextView tvAverageScore;
    @BindView(R2.id.arv_result)
    AnswerResultView arvResult;
    @BindView(R2.id.tv_view_answer)
    TextView tvViewAnswer;
    @BindView(R2.id.tv_next)
    TextView tvNext;
    @BindView(R2.id.ll_h5_result)
    LinearLayout llH5Result;
    @BindView(R2.id.parse_date_time)
    TextView parseDateTime;

    /**
     * Ids from the launching Intent. Each is -1 when its extra is absent.
     */
    private long workId;
    private long exerciseId;
    private long taskId;
    private long releaseId;
    /**
     * Taken from the response name and forwarded to the analysis page as practice_name.
     */
    private String practiceName;
    private int moduleType;
    private int objectType;

    /**
     * Null until a response arrives whose statistics mark is not "false". The grid's click
     * listener and jump2AnalyzePage dereference it.
     */
    private PracticeGroupResultEntity resultEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_result;
    }

    @Override
    public void setupView() {
        // Posted before the extras are read or the request is made, so it goes out on every entry
        // to this screen, even when the not-ready dialog follows.
        EventBus.getDefault().post(new RefreshPracticeListEvent(getClass(), true));
        // Defaults to true. Only false combined with moduleType MODULE_TYPE_PEER_TEST hides the back arrow and makes
        // the back key do nothing.
        canBack = getIntent().getBooleanExtra("canBack", true);
        // A missing moduleType also defaults to -1 and a missing object_type to 0. These values
        // are sent to the server or forwarded unchanged.
        workId = getIntent().getLongExtra("work_id", -1);
        taskId = getIntent().getLongExtra("task_id", -1);
        releaseId = getIntent().getLongExtra("release_id", -1);
        moduleType = getIntent().getIntExtra("moduleType", -1);
        objectType = getIntent().getIntExtra("object_type", 0);
        requestAnswerResults();
        // Same condition as onBackPressed, so a hidden arrow and an ignored back key always go
        // together.
        if (!canBack && moduleType == Constant.MODULE_TYPE_PEER_TEST) {
            ivBack.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The endpoint depends on moduleType. MODULE_TYPE_PEER_TEST queries by user, work, release and task ids. Any
     * other value posts only the work and release ids, so taskId is unused there.
     */
    private void requestAnswerResults() {
        Observable<ResultEntity<PracticeGroupResultEntity>> observable;
        if (moduleType == Constant.MODULE_TYPE_PEER_TEST) {// 获取作答结果
            observable = ApiUtil.getApiService(activity).resultStudentWork(SpUtil.getUserId(), workId, releaseId, taskId);
        } else {// 练习 获取结果
            PracticeGroupPostParamEntity entity = new PracticeGroupPostParamEntity();
            entity.setWorkId(workId);
            entity.setReleaseId(releaseId);
            observable = ApiUtil.getApiService(activity).requestPracticeGroupResults(entity);
        }

        // onNext receives the PracticeGroupResultEntity carried inside the ResultEntity that the
        // observable emits.
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<PracticeGroupResultEntity>() {
            @Override
            public void onNext(PracticeGroupResultEntity result) {
                // 统计结果尚未就绪
                if (result.getStatisticsMark() != null && result.getStatisticsMark().equals("false")) {
                    DialogUtil.showAlertDialog(activity, "", "服务器正在处理作答结果，请稍后查看", "确定", "",
                            (dialog, which) -> {
                                activity.finish();
                            }, null);
                    return;
                }
                resultEntity = result;

                practiceName = resultEntity.getName();
                tvTitle.setText(practiceName);
                exerciseId = resultEntity.getExerciseId();

                // The report row shows only when reportMark is set. Its click opens the H5 report
                // for exerciseId.
                llH5Result.setVisibility(resultEntity.isReportMark() ? View.VISIBLE : View.GONE);
                // useTime is split into minutes and seconds. For example, 125 gives 125 / 60 = 2
                // and 125 % 60 = 5, shown as 02 and 05.
                tvPracticeDuring.setText(String.format("答题用时：%02d分%02d秒", resultEntity.getUseTime() / 60, resultEntity.getUseTime() % 60));
                tvRanking.setText(String.format("第%d个提交作业", resultEntity.getRankingNum()));
                tvHighestScore.setText(resultEntity.getHighestScore());
                tvAverageScore.setText(resultEntity.getAverageScore());
                pcvPercent.setTargetPercent(resultEntity.getGainScore());

                List<PracticeGroupResultEntity.QuestionList> questionList = resultEntity.getQuestionList();
                List<QuestionAnswerEntity> list = new ArrayList<>();
                // One entry per question, in server order, so a position in arvResult indexes the
                // same element of getQuestionList(). Only isCorrect == TYPE_RIGHT counts as a correct
                // answer state.
                for (PracticeGroupResultEntity.QuestionList list1 : questionList) {
                    QuestionAnswerEntity entity = new QuestionAnswerEntity();
                    entity.setBaseType(list1.getBaseType());
                    entity.setAnswerState(list1.getIsCorrect() == Constant.TYPE_RIGHT);
                    entity.setIsCorrect(list1.getIsCorrect());
                    list.add(entity);
                }

                arvResult.setResults(list, AnswerResultView.TYPE_RIGHT_WRONG);
                // A tap uses the grid position both as answer_index and to look up the question,
                // whose string id is parsed with Long.parseLong. hasParent, parentIndex and
                // subQuestionIndex are ignored.
                arvResult.setItemClickListener(new AnswerResultView.OnItemClickListener() {
                    @Override
                    public void itemClick(boolean hasParent, int position, int parentIndex, int subQuestionIndex) {
                        // 跳转到解析页
                        jump2AnalyzePage(position, Long.parseLong(resultEntity.getQuestionList().get(position).getQuestionId()));
                    }
                });

                // Same test as jump2AnalyzePage. Parsing counts as locked only when
                // isViewableResolution() is false and a parse date is present; a false flag with
                // no date takes the unlocked branch.
                tvViewAnswer.setVisibility(View.VISIBLE);
                if (!resultEntity.isViewableResolution() && resultEntity.getParseDateTime() != null) {
                    tvViewAnswer.setText("查看作答");
                    // 显示可查看解析的时间
                    parseDateTime.setVisibility(View.VISIBLE);
                    parseDateTime.setText(resultEntity.getParseDateTime() + "后可查看解析");
                } else {
                    tvViewAnswer.setText("查看解析");
                    parseDateTime.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only these three IDs are routed here, through the view binding's debounced listeners.
     */
    @OnClick({R2.id.tv_view_answer, R2.id.tv_next, R2.id.ll_h5_result})
    public void onViewClicked(View v) {
        int id = v.getId();
        // The button opens the analysis page at position 0 with question id 0, not at a particular
        // question.
        if (id == R.id.tv_view_answer) {// 查看答案
            // 查看解析或者作答
            jump2AnalyzePage(0, 0);
        } else if (id == R.id.tv_next) {
            jump2PracticeModule();
        } else if (id == R.id.ll_h5_result) {
            // exerciseId comes from the last response and is 0 if none arrived. For example,
            // exerciseId 42 gives the base followed by ?exerciseId=42&fromTag=matchexercise.
            String baseUrl = Constant.SMART_EXERCISE_H5_RESULT;
            String query = "?exerciseId=" + exerciseId;
            WebPageActivity.openWebPage(this, baseUrl + query + "&fromTag=matchexercise");
        }
    }

    /**
     * Precondition: resultEntity must already be set, since it is dereferenced below.
     * viewableResolution is false only when resolution is not viewable and a parse date exists;
     * otherwise it is true, matching the button text chosen in onNext.
     */
    private void jump2AnalyzePage(int position, long questionId) {
        Intent intent = new Intent(this, WorkAnalyzeActivity.class);
        intent.putExtra("work_id", workId);
        intent.putExtra("release_id", releaseId);
        intent.putExtra("practice_name", practiceName);
        intent.putExtra("question_id", questionId);
        intent.putExtra("answer_index", position);
        intent.putExtra("moduleType", moduleType);
        intent.putExtra("object_type", objectType);
        if (!resultEntity.isViewableResolution() && resultEntity.getParseDateTime() != null) {
            intent.putExtra("viewableResolution", resultEntity.isViewableResolution());
        } else {
            intent.putExtra("viewableResolution", true);
        }
        startActivity(intent);
    }

    private void jump2PracticeModule() {
    }

    /**
     * Set once in setupView. It is read only by the back-arrow check there and by onBackPressed.
     */
    private boolean canBack;

    @Override
    public void onBackPressed() {
        // When locked, the press is swallowed without calling super. Otherwise finish() runs
        // directly in place of the default back handling.
        if (!canBack && moduleType == Constant.MODULE_TYPE_PEER_TEST) {
            return;
        }
        finish();
    }

}
