/*
 * Shows a summary of which questions are answered or blank, and submits a student's homework when
 * the student confirms it, when the countdown ends, or right away if auto-commit is requested. The
 * screen reads its settings and the homework entity from the launching intent, fills the summary
 * grid, and optionally starts a countdown that updates the title each second. Every submission
 * path goes through commitStudentAnswer, which uses the isSubmiting flag to let only one request
 * run at a time. After a successful upload it opens WorkResultActivity and closes this screen and
 * WorkAnswerActivity. Tapping a question instead returns its position to the caller.
 */
package com.calvevan.work.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jess.arms.integration.AppManager;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.common.res.utils.RxJavaUtil;
import com.calvevan.work.R;
import com.calvevan.work.R2;
import com.calvevan.work.entity.PracticeGroupPostEntity;
import com.calvevan.work.entity.QuestionAnswerEntity;
import com.calvevan.work.utils.ApiUtil;
import com.calvevan.work.utils.Constant;
import com.calvevan.work.view.AnswerResultView;
import com.calvevan.work.view.CommonDialogView;
import com.tfedu.update.utils.UpdateUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 提交作业
 */
public class WorkViewAcitvity extends BasicActivity {

    /**
     * These view fields are filled in by WorkViewAcitvity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_right_image)
    ImageView ivRightImage;
    @BindView(R2.id.tv_right_text)
    TextView tvRightText;
    @BindView(R2.id.tv_practice_name)
    TextView tvPracticeName;
    @BindView(R2.id.ll_title_container)
    LinearLayout llTitleContainer;
    @BindView(R2.id.ans_result_container)
    AnswerResultView ansResultContainer;
    @BindView(R2.id.tv_commit)
    TextView tvCommit;

    /**
     * 是否有时限，默认无时限
     */
    private boolean isLimit;
    /**
     * 时限时间
     */
    private int limitTime;
    // 做题时间
    private int useTime;
    /**
     * 是否允许返回
     */
    private boolean canBack;
    /**
     * 作业实体类
     */
    private PracticeGroupPostEntity practiceGroupPostEntity;
    /**
     * 来自哪个模块
     */
    private int moduleType;
    /**
     * 是否正在提交
     */
    private boolean isSubmiting;
    /**
     * Taken from the practice_name extra and shown in tvPracticeName.
     */
    private String parcticeName;
    /**
     * Set in onSubscribe of the countdown and disposed in onDestroy; it stays null when the
     * homework has no time limit.
     */
    private Disposable countDownDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_view;
    }

    @Override
    public void setupView() {
        // The practice_group_entity extra is required: its getUseTime is called straight away, so
        // a missing entity fails here.
        canBack = getIntent().getBooleanExtra("canBack", true);
        practiceGroupPostEntity = (PracticeGroupPostEntity) getIntent().getSerializableExtra("practice_group_entity");
        moduleType = getIntent().getIntExtra("moduleType", -1);
        boolean autoCommit = getIntent().getBooleanExtra("is_auto_commit", false);
        useTime = practiceGroupPostEntity.getUseTime();
        isLimit = getIntent().getBooleanExtra("is_limit", false);
        parcticeName = getIntent().getStringExtra("practice_name");
        tvPracticeName.setText(parcticeName);
        // Fills the summary grid before any timer starts or any auto-commit begins.
        initUserAnswerState();
        if (isLimit) {
            limitTime = getIntent().getIntExtra("limit_time", 0);
            // Minutes are not capped at 59: a limit of 90 shows "01:30" and a limit of 3600 shows
            // "60:00".
            tvTitle.setText(String.format("%02d:%02d", limitTime / 60, limitTime % 60));
            startCountDownTimer(limitTime);
        } else {
            tvTitle.setText(String.format("%02d:%02d", useTime / 60, useTime % 60));
        }
        // Auto-commit can run on the timed path as well. If the countdown ends while this request
        // is still running, isSubmiting makes that second call return early.
        if (autoCommit) {
            commitStudentAnswer();
        }
    }

    /**
     * 有时限倒计时
     *
     * @param time（秒为单位）
     */
    private void startCountDownTimer(int time) {
        // take(time + 1) emits 0 through time, and the map turns each into time minus tick. For
        // time = 3 the title shows 3, 2, 1, 0, and then onComplete submits. With time = 0 only 0
        // is shown before submitting.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(time + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        return time - aLong;
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // The first tick fires at once, so a full countdown of time seconds adds
                        // time + 1 to useTime.
                        useTime++;
                        // The Disposable is released in onDestroy. The check skips the text update
                        // if the views have been set to null.
                        if (tvTitle != null) {
                            tvTitle.setText(String.format("%02d:%02d", aLong / 60, aLong % 60));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs after the zero tick, so the homework is submitted without asking
                        // the student.
                        commitStudentAnswer();
                    }
                });
    }

    /**
     * 初始用户答题情况
     */
    private void initUserAnswerState() {
        // Builds one summary entry for each submitted form, in the same order as the forms.
        List<QuestionAnswerEntity> answerList = new ArrayList<>();
        List<PracticeGroupPostEntity.QuestionBizCommitFormList> commitFormList = practiceGroupPostEntity.getQuestionBizCommitFormList();
        for (PracticeGroupPostEntity.QuestionBizCommitFormList commitForm : commitFormList) {
            QuestionAnswerEntity entity = new QuestionAnswerEntity();
            // A question counts as unanswered only if its answer equals "" and it has no
            // attachments. A null answer counts as answered, because "".equals(null) is false.
            boolean noInputAnswer = "".equals(commitForm.getAnswer());
            boolean noAnswerAttachment = commitForm.getAnswerEnclosures() == null || commitForm.getAnswerEnclosures().size() == 0;
            entity.setAnswerState(!(noInputAnswer && noAnswerAttachment));
            entity.setHasParent(commitForm.isHasParent());
            entity.setParentIndex(commitForm.getParentIndex());
            entity.setBaseType(commitForm.getBaseType());
            entity.setSubQuestionIndex(commitForm.getSubQuestuinIndex());
            answerList.add(entity);
        }
        ansResultContainer.setResults(answerList, AnswerResultView.TYPE_FINISH_UNFINISH);
        ansResultContainer.setItemClickListener(new AnswerResultView.OnItemClickListener() {
            @Override
            public void itemClick(boolean hasParent, int currentPage, int parentIndex, int subQuestionIndex) {
                // This intent names no target component; it only carries result data back to the
                // caller.
                Intent intent = new Intent();
                intent.putExtra("currentPage", currentPage);

                intent.putExtra("has_parent", hasParent);
                intent.putExtra("parent_index", parentIndex);
                intent.putExtra("sub_question_index", subQuestionIndex);
                intent.putExtra("used_time", useTime);
                // Result code INTENT_REQUEST_CLOSE_STATE_PAGE returns the tapped question's position and the seconds used so
                // far. The screen then closes.
                setResult(Constant.INTENT_REQUEST_CLOSE_STATE_PAGE, intent);
                AppManager.getAppManager().killActivity(WorkViewAcitvity.class);
            }
        });
    }

    /**
     * 提交学生答题信息
     */
    private void commitStudentAnswer() {
        // The confirm dialog, auto-commit and the end of the countdown can all reach this method,
        // so a second call made while one is running is ignored.
        if (isSubmiting) {
            return;
        }
        isSubmiting = true;
        // If any question id is 0, or the work, release or exercise id is 0, a toast is shown, the
        // flag is cleared and no request is sent.
        boolean hasZeroQuestionId = false;
        for (PracticeGroupPostEntity.QuestionBizCommitFormList formList : practiceGroupPostEntity.getQuestionBizCommitFormList()) {
            if (formList.getQuestionId() == 0) {
                hasZeroQuestionId = true;
                break;
            }
        }
        if (hasZeroQuestionId || practiceGroupPostEntity.getWorkId() == 0 || practiceGroupPostEntity.getReleaseId() == 0 || practiceGroupPostEntity.getExerciseId() == 0) {
            ToastUtil.show(activity, "作业加载出了点小问题，你可以退出作业重新进入哦~");
            isSubmiting = false;
            return;
        }
        // The dialog stays open until startWorkResultActivity or one of the onError callbacks
        // dismisses it.
        DialogUtil.showProgressDialog(activity, "", "正在提交...");
        // Module MODULE_TYPE_PEER_TEST sends only ids, state and useTime. Every other module posts the whole entity,
        // stamped with the client version name.
        if (moduleType == Constant.MODULE_TYPE_PEER_TEST) {
            // Unlike the general path, this call also passes taskId and state, taken from the
            // entity.
            Observable<ResultEntity<String>> observable = ApiUtil.getApiService(activity).workQuestionSubmit(SpUtil.getUserId(), practiceGroupPostEntity.getWorkId(), practiceGroupPostEntity.getReleaseId(), practiceGroupPostEntity.getTaskId(), practiceGroupPostEntity.getState(), useTime);
            HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<String>() {
                @Override
                public void onNext(String s) {
                    startWorkResultActivity();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Clearing the flag lets the student try again after a failed request.
                    isSubmiting = false;
                    DialogUtil.dismissProgressDialog();
                }
            });
        } else {
            // The version name is written into the entity before it is passed to
            // requsetAddStudentAnswer.
            practiceGroupPostEntity.setClientVersion(UpdateUtils.getCurrVersionName(activity));
            Observable<ResultEntity<String>> observable = ApiUtil.getApiService(activity).requsetAddStudentAnswer(practiceGroupPostEntity);
            HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<String>() {
                @Override
                public void onNext(String s) {
                    RxJavaUtil.run(new RxJavaUtil.OnRxAndroidListener<Object>() {
                        @Override
                        public Object doInBackground() throws Throwable {
                            // A three-second wait runs in the background before the result screen
                            // opens. onFinish and onError both continue to it, so this wait cannot
                            // stop navigation.
                            Thread.sleep(3000);
                            return "";
                        }

                        @Override
                        public void onFinish(Object o) {
                            startWorkResultActivity();
                        }

                        @Override
                        public void onError(Throwable e) {
                            startWorkResultActivity();
                        }
                    });
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    isSubmiting = false;
                    DialogUtil.dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 作业提交成功后，跳转至提交结果页面
     */
    private void startWorkResultActivity() {
        // The same ids that were validated before submission are forwarded, together with
        // moduleType and canBack.
        DialogUtil.dismissProgressDialog();
        Intent intent = new Intent(this, WorkResultActivity.class);
        intent.putExtra("work_id", practiceGroupPostEntity.getWorkId());
        intent.putExtra("task_id", practiceGroupPostEntity.getTaskId());
        intent.putExtra("release_id", practiceGroupPostEntity.getReleaseId());
        intent.putExtra("exercise_id", practiceGroupPostEntity.getExerciseId());
        intent.putExtra("moduleType", moduleType);
        intent.putExtra("canBack", canBack);
        startActivity(intent);
        // The result activity is started before this screen and the answer screen are closed, so
        // the student returns to neither of them.
        AppManager.getAppManager().killActivity(WorkViewAcitvity.class);
        AppManager.getAppManager().killActivity(WorkAnswerActivity.class);
        isSubmiting = false;
    }

    @OnClick(R2.id.tv_commit)
    public void onViewClicked() {

        // Checks each form in turn; isInput becomes false if any answer equals "" and has no
        // attachments. A null answer is skipped by the str != null test.
        boolean isInput = true;
        List<PracticeGroupPostEntity.QuestionBizCommitFormList> lists = practiceGroupPostEntity.getQuestionBizCommitFormList();
        for (int i = 0; i < lists.size(); i++) {
            String str = lists.get(i).getAnswer();
            if ((str != null && str.equals(""))  && (lists.get(i).getAnswerEnclosures() == null || lists.get(i).getAnswerEnclosures().size() == 0)) {
                isInput = false;
            }
        }
        // With every question answered, the student goes straight to the final confirm. Otherwise
        // a warning about blank answers comes first, and confirming it leads to the same final
        // confirm.
        if (isInput) {
            showSubmitDialog2();
        } else {
            showSubmitDialog1();
        }
    }

    /**
     * 显示提交作业对话框1
     */
    private void showSubmitDialog1() {
        // Confirming only opens the second dialog and does not submit; cancel closes the dialog
        // and does nothing else.
        new CommonDialogView(this)
                .setTitle("提示")
                .setContent("你还有题没有作答，确定要交作业吗？")
                .setDialogClickListener(new CommonDialogView.DialogClickListener() {
                    @Override
                    public void confirm() {
                        showSubmitDialog2();
                    }

                    @Override
                    public void cancel() {

                    }
                })
                .show();
    }

    /**
     * 显示提交作业对话框2
     */
    private void showSubmitDialog2() {
        // Confirming here is the only route from the commit button to commitStudentAnswer.
        new CommonDialogView(this)
                .setTitle("提示")
                .setContent("确定要交作业吗？\n仔细检查，交卷勿慌哦~")
                .setDialogClickListener(new CommonDialogView.DialogClickListener() {
                    @Override
                    public void confirm() {
                        commitStudentAnswer();
                    }

                    @Override
                    public void cancel() {

                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        // The null check covers screens with no time limit, where the countdown never started.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called and no result is set. The screen closes through AppManager whatever
        // canBack holds, since canBack is only passed on to the result screen.
        AppManager.getAppManager().killActivity(WorkViewAcitvity.class);
    }
}
