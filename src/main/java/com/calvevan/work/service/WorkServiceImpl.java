/*
 * Carries out the work module's peer-test service actions. init stores the context that later
 * starts activities, so it must be called before openPeerTest. openPeerTest points the "stcs"
 * domain at the teacher's address, then chains two requests. The first request returns the task
 * and release ids, and the second uses them to load the work details. Its state picks the result
 * or answering screen. stopPeerTest sends an event carrying the work id, and closePeerTest
 * finishes every work screen.
 */
package com.calvevan.work.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jess.arms.integration.AppManager;
import com.project.common.api.Api;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.calvevan.common.res.router.service.IWorkService;
import com.calvevan.common.res.router.service.OnWorkNameCallback;
import com.calvevan.work.activity.WorkAnalyzeActivity;
import com.calvevan.work.activity.WorkAnswerActivity;
import com.calvevan.work.activity.WorkResultActivity;
import com.calvevan.work.activity.WorkViewAcitvity;
import com.calvevan.work.api.ApiService;
import com.calvevan.work.entity.PracticeGroupEntity;
import com.calvevan.work.entity.PracticeGroupPostParamEntity;
import com.calvevan.work.entity.ReleaseIdTaskIdEntity;
import com.calvevan.work.event.StopPeerTestEvent;
import com.calvevan.work.utils.ApiUtil;
import com.calvevan.work.utils.Constant;

import io.reactivex.Observable;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.greenrobot.eventbus.EventBus;

public class WorkServiceImpl implements IWorkService {

    /**
     * Set only by init. openPeerTest builds its Intent from this field and starts the activity
     * with it.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void openPeerTest(final long workId, final boolean canBack, final OnWorkNameCallback callback) {
        // 更新访问的域名IP

        RetrofitUrlManager.getInstance().startAdvancedModel(Api.APP_DOMAIN);
        // The host is built from the stored teacher IP on port 90, so requests sent to the "stcs"
        // domain reach that machine.
        RetrofitUrlManager.getInstance().putDomain("stcs", "http://" + SpUtil.getTeacherIp() + ":90/");
        // 获取taskId

        final Activity activity = AppManager.getAppManager().getTopActivity();
        final ApiService apiService = ApiUtil.getApiService(activity);
        // Returns the task id and release id for this user and work; the second request below
        // cannot be built until these arrive.
        Observable<ResultEntity<ReleaseIdTaskIdEntity>> observable = apiService.queryReleaseidTaskid(SpUtil.getUserId(), workId);

        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<ReleaseIdTaskIdEntity>() {
            @Override
            public void onNext(final ReleaseIdTaskIdEntity entity) {
                final long taskId = entity.getTaskId();
                final long releaseId = entity.getReleaseId();
                final PracticeGroupPostParamEntity postParamEntity = new PracticeGroupPostParamEntity(SpUtil.getUserId(), workId, taskId);
                Observable<ResultEntity<PracticeGroupEntity>> workDetails = apiService.getWorkDetails(postParamEntity);
                HttpManager.getInstance().doHttpRequest(activity, workDetails, new HttpOnNextListener<PracticeGroupEntity>() {
                    @Override
                    public void onNext(PracticeGroupEntity practiceGroupEntity) {
                        int state = practiceGroupEntity.getState();
                        // A state of WORK_SHEET_FINISH or above opens the result screen; anything lower opens the
                        // answering screen.
                        Intent intent = new Intent(context, state >= Constant.WORK_SHEET_FINISH ? WorkResultActivity.class : WorkAnswerActivity.class);
                        // NEW_TASK lets the activity start from a context that may not be an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //arguments
                        intent.putExtra(Constant.WORD_ID, workId);
                        intent.putExtra(Constant.TASK_ID, taskId);
                        intent.putExtra(Constant.PRACTICE_NAME, practiceGroupEntity.getName());
                        intent.putExtra(Constant.RELEASE_ID, releaseId);
                        // The exercise id is the same workId, and the module type is always the
                        // peer-test code, 19.
                        intent.putExtra(Constant.OBJECT_TYPE, 6);
                        intent.putExtra(Constant.EXERCISE_ID, workId);
                        intent.putExtra(Constant.MODULE_TYPE, Constant.MODULE_TYPE_PEER_TEST);
                        intent.putExtra(Constant.CANBACK, canBack);
                        context.startActivity(intent);
                        // The callback is optional and receives the work name only after the
                        // screen has been started.
                        if (callback != null)
                            callback.getWorkName(practiceGroupEntity.getName());
                    }
                });
            }
        }, true);
    }

    @Override
    public void stopPeerTest(long workId) {
        // Only posts the event with the work id and this class as its source; whatever listens for
        // it does the stopping.
        EventBus.getDefault().post(new StopPeerTestEvent(WorkServiceImpl.class, workId));
    }

    @Override
    public void closePeerTest() {
        // Finishes all four work screens, so the peer test closes whichever one is open.
        AppManager.getAppManager().killActivity(WorkAnalyzeActivity.class);
        AppManager.getAppManager().killActivity(WorkResultActivity.class);
        AppManager.getAppManager().killActivity(WorkViewAcitvity.class);
        AppManager.getAppManager().killActivity(WorkAnswerActivity.class);
    }
}
