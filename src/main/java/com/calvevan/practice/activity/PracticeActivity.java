/*
 * Shows the user's practice records as one item view per subject and opens section selection when
 * a subject is tapped. setupView toggles a "no recent practice" hint and then requests the user's
 * class list. It stores the first class id and only then loads the subject list, so the subject
 * request always follows the class-id step. Each subject item shows its accuracy as a whole
 * percent, its name and its question total. A RefreshPracticeListEvent whose isRefresh() is true
 * reloads the subjects. The history icon opens PracticeHistoryActivity.
 */
package com.calvevan.practice.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.common.base.BaseEvent;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ListEntity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.event.IEventBus;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.calvevan.practice.R;
import com.calvevan.practice.R2;
import com.calvevan.practice.entity.SubjectListEntity;
import com.calvevan.practice.entity.UserClassEntity;
import com.calvevan.practice.event.RefreshPracticeListEvent;
import com.calvevan.practice.utils.ApiUtil;
import com.calvevan.practice.utils.TimeUtils;
import com.calvevan.practice.view.SubjectPracticeItemView;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能训练界面, 主要展示训练记录
 */
public class PracticeActivity extends BasicActivity implements IEventBus {
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_right_image)
    ImageView ivRightImage;
    @BindView(R2.id.tv_right_text)
    TextView tvRightText;
    @BindView(R2.id.ll_subject_container)
    LinearLayout llSubjectContainer;
    @BindView(R2.id.iv_history)
    ImageView ivHistory;
    /**
     * A hint that setupView shows when there is no recorded last practice time, or when that time
     * is at least one day interval old.
     */
    @BindView(R2.id.tv_no_practive_info)
    TextView tvNoPracticeInfo;

    @Override
    public int getLayoutId() {
        return com.calvevan.practice.R.layout.activity_practice;
    }

    @Override
    public void setupView() {
        // The second clause makes a stored value of -1 always show the hint. dayInterval still
        // receives the value as text first, for example "-1".
        tvNoPracticeInfo.setVisibility(
                TimeUtils.dayInterval(String.valueOf(SpUtil.getLastPracticeTime())) > 0
                        ||
                        SpUtil.getLastPracticeTime() == -1 ? View.VISIBLE : View.GONE);
        getUserClassId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on every resume, not only once in setupView.
        tvTitle.setText("智能训练");
    }

    private void getUserClassId() {
        Observable<ResultEntity<List<UserClassEntity>>> observable =
                ApiUtil.getApiService(activity).requestUserClassId();
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<List<UserClassEntity>>() {
            @Override
            public void onNext(List<UserClassEntity> entity) {
                // An empty class list leaves any previously stored class id unchanged, but the
                // subject list is still requested.
                if (!entity.isEmpty()) {
                    SpUtil.setClassId(entity.get(0).getId());
                }
                // Called from inside onNext, so the subject request starts only after the class id
                // has been stored.
                initSubjectList();
            }
        });
    }

    /**
     * Reads the user and term ids from SpUtil at call time, so a refresh uses whatever values are
     * stored at that moment.
     */
    private void initSubjectList() {
        long userId = SpUtil.getUserId();
        long termId = SpUtil.getTermId();
        Observable<ResultEntity<ListEntity<SubjectListEntity>>> observable =
                ApiUtil.getApiService(activity).requestSubjectList(userId, termId);
        HttpManager.getInstance().doHttpRequest(activity, observable,
                new HttpOnNextListener<ListEntity<SubjectListEntity>>() {
                    @Override
                    public void onNext(ListEntity<SubjectListEntity> entity) {
                        // A null list returns before the container is cleared, so the items
                        // already shown stay visible.
                        if (entity.getList() == null) {
                            return;
                        }
                        // The container is cleared before it is refilled, so a refresh replaces
                        // the items instead of adding duplicates.
                        llSubjectContainer.removeAllViews();
                        SubjectPracticeItemView subjectPracticeItemView;
                        for (final SubjectListEntity subject : entity.getList()) {
                            subjectPracticeItemView = new SubjectPracticeItemView(PracticeActivity.this);
                            // Accuracy is a fraction that is scaled and truncated, for example
                            // 0.876 becomes 87.6, which becomes 87 and is shown as "87%".
                            subjectPracticeItemView.setAccuracy(((int) (subject.getAccuracy() * 100)) + "%")
                                    .setSubjectPracticeItem(subject.getSubjectName() + "练习")
                                    .setPracticeCount("练习总量：" + subject.getQuestionTotalNumber() + "题")
                                    .setSubjectNameAndBackground((int) subject.getSubjectId())
                                    .setItemSubjectClickListener(new SubjectPracticeItemView.ItemSubjectClickListener() {
                                        @Override
                                        public void itemClick() {
                                            // Each click listener captures its own final subject,
                                            // so every item opens the selection screen with its
                                            // own subjectId.
                                            Intent intent = new Intent(PracticeActivity.this, SelectSectionActivity.class);
                                            intent.putExtra("subjectId", subject.getSubjectId());
                                            startActivity(intent);
                                        }
                                    });
                            llSubjectContainer.addView(subjectPracticeItemView);
                        }
                    }
                }, true);
    }

    @OnClick(R2.id.iv_history)
    public void onViewClicked() {
        startActivity(new Intent(PracticeActivity.this, PracticeHistoryActivity.class));
    }

    /**
     * Events are delivered on the main thread, so initSubjectList may update the container
     * directly. Refresh events with isRefresh() false, and all other event types, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventReceiver(BaseEvent baseEvent) {
        if (baseEvent instanceof RefreshPracticeListEvent) {
            if (((RefreshPracticeListEvent) baseEvent).isRefresh()) {
                initSubjectList();
            }
        }
    }
}
