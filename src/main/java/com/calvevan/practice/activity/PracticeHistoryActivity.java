/*
 * Shows a user's practice history for the current term: a header of totals and ranking, a
 * right-hand drawer for choosing a subject, and a paged list of months, each expanded into the
 * exercises done that month. setupView reads the term, user and class ids from SpUtil, wires both
 * lists, asks for the term's subjects, and loads the stats and first page with subject id 0.
 * Picking a subject in the drawer only changes subjectId. Tapping confirm copies it to
 * confirmedSubjectId, clears the list, resets currentPage to 1 and reloads both the header and the
 * list. Scrolling to the end fetches the next page for confirmedSubjectId and appends it to
 * historyDataList. Tapping an exercise opens PracticeResultActivity.
 */
package com.calvevan.practice.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.project.common.view.TRecyclerView;
import com.calvevan.practice.R;
import com.calvevan.practice.R2;
import com.calvevan.practice.adapter.PracticeHistoryAdapter;
import com.calvevan.practice.adapter.SubjectItemAdapter;
import com.calvevan.practice.entity.PracticeHistoryEntity;
import com.calvevan.practice.entity.SubjectEntity;
import com.calvevan.practice.entity.UserMouthStatisEntity;
import com.calvevan.practice.entity.UserStatisEntity;
import com.calvevan.practice.utils.ApiUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//历史记录
public class PracticeHistoryActivity extends BasicActivity {

    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.iv_right_image)
    ImageView ivRightImage;
    @BindView(R2.id.tv_right_count)
    TextView tvRightCount;
    @BindView(R2.id.tv_practice_during)
    TextView tvPracticeDuring;
    @BindView(R2.id.tv_practice_count)
    TextView tvPracticeCount;
    @BindView(R2.id.tv_ranking)
    TextView tvRanking;
    @BindView(R2.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R2.id.trv_subject)
    TRecyclerView<SubjectEntity> trvSubject;
    @BindView(R2.id.dl_subject)
    DrawerLayout dlSubject;
    @BindView(R2.id.rv_history_list)
    RecyclerView rvHistoryList;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    @BindView(R2.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R2.id.tv_right_text)
    TextView tvRightText;
    @BindView(R2.id.ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R2.id.ll_header_view)
    LinearLayout llHeaderView;

    @BindView(R2.id.tv_title)
    TextView tvTitle;
    /**
     * Kept as a field because the scroll listener asks it for the last visible position.
     */
    private LinearLayoutManager rvHistoryLayoutManager;

    /**
     * Backing list shared with practiceHistoryAdapter. Pages are appended to it and it is cleared
     * only on confirm, so each change is followed by a notify call.
     */
    private List<MultiItemEntity> historyDataList = new ArrayList<>();
    private PracticeHistoryAdapter practiceHistoryAdapter;

    /**
     * Whether the "select all" toggle is currently drawn as selected; selectAllSubject flips it,
     * and picking a single subject clears it.
     */
    private boolean isChecked = false;
    /**
     * Subject id 0 is used for the first load and whenever "select all" is tapped.
     */
    private final int DEFAULT_SUJECT_ID = 0;

    //最后一个可见的item
    private int lastVisibleItemPosition;
    /**
     * Term, user and class ids are read once in setupView and sent with every statistics request.
     */
    private long termId;
    /**
     * Subject chosen in the drawer but not yet confirmed; confirming copies it into
     * confirmedSubjectId.
     */
    private int subjectId;
    /**
     * Subject the list on screen was loaded for. Paging uses this rather than subjectId, so a
     * selection left unconfirmed does not mix another subject's pages into the list.
     */
    private int confirmedSubjectId = DEFAULT_SUJECT_ID;
    /**
     * Total pages from the latest month-statistics reply; it stays 0 until one arrives, so
     * scrolling before then fetches nothing.
     */
    private int pageCount;
    /**
     * Page number sent with the next month request; it is 1-based, advanced by the scroll listener
     * and reset on confirm.
     */
    private int currentPage = 1;
    private long userId;
    private long classId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_practice_history;
    }

    @Override
    public void setupView() {
        // The right toolbar text opens the subject drawer and shows the chosen subject, starting
        // at all subjects.
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText("全部科目");

        termId = SpUtil.getTermId();
        userId = SpUtil.getUserId();
        classId = SpUtil.getClassId();

        // The adapter must be set before initAllSubjects runs, since that method casts
        // trvSubject.quickAdapter to SubjectItemAdapter.
        trvSubject.setAdapter(SubjectItemAdapter.class);
        trvSubject.setLayoutManager(new GridLayoutManager(this, 3));

        rvHistoryLayoutManager = new LinearLayoutManager(this);
        rvHistoryList.setLayoutManager(rvHistoryLayoutManager);

        //练习历史记录默认全部科目
        practiceHistoryAdapter = new PracticeHistoryAdapter(historyDataList);
        rvHistoryList.setAdapter(practiceHistoryAdapter);

        initAllSubjects();

        initUserStatis(DEFAULT_SUJECT_ID);
        initUserMonthStatis(DEFAULT_SUJECT_ID);

        // Only installs the paging scroll listener; the first page comes from the request made
        // just above.
        loadMoreData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set again on every resume, not only at creation.
        tvTitle.setText("历史记录");
    }

    private void loadMoreData() {
        rvHistoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page is fetched when scrolling stops with the last item visible: with 10
                // items, position 9 passes "> 8". The page check runs only when both earlier
                // conditions hold, and its post-increment means the advanced number is sent. With
                // currentPage 1 and pageCount 3, 1 < 3 passes and page 2 is requested. Once
                // currentPage reaches pageCount the test fails but still increments, so no further
                // requests follow.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition > practiceHistoryAdapter.getItemCount() - 2
                        && currentPage++ < pageCount) {
                    initUserMonthStatis(confirmedSubjectId);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll so onScrollStateChanged can test it when scrolling
                // stops.
                lastVisibleItemPosition = rvHistoryLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * 初始化学期所有科目
     */
    private void initAllSubjects() {
        // The subject grid fills in when this reply arrives; the select listener below is set
        // straight away, before any data.
        Observable<ResultEntity<List<SubjectEntity>>> observable = ApiUtil.getApiService(activity).requestAllSubjects(termId);

        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<List<SubjectEntity>>() {
            @Override
            public void onNext(List<SubjectEntity> subjectEntityList) {
                trvSubject.setData(subjectEntityList);
            }
        });

        ((SubjectItemAdapter) trvSubject.quickAdapter).setItemSelectListener(new SubjectItemAdapter.OnItemSelectListener() {

            // Unselecting a subject changes nothing here; subjectId keeps its last value.
            @Override
            public void itemUnselect() {

            }

            @Override
            public void itemSelect(int selectedSubjectId, String subjectName) {
                ((SubjectItemAdapter) trvSubject.quickAdapter).setSelectedAll(false);
                // Picking one subject turns the "select all" toggle off, so only one choice shows
                // as selected.
                isChecked = false;
                tvSelectAll.setBackgroundResource(R.drawable.ic_subject_unselect);
                // The id of the tapped subject is what becomes the subject id sent in
                // later requests.
                subjectId = selectedSubjectId;
                // The toolbar label follows the pick at once, before confirm, while the list still
                // shows the confirmed subject.
                tvRightText.setText(subjectName);
            }
        });
    }

    /**
     * 根据不同科目请求相应的月份统计信息
     */
    private void initUserMonthStatis(int subjectId) {
        // The page number comes from the currentPage field, not from a parameter, so callers set
        // that field before calling.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("termId", termId);
        paramsMap.put("subjectId", subjectId);
        paramsMap.put("userId", userId);
        paramsMap.put("classId", classId);
        paramsMap.put("currentPage", currentPage);
        Observable<ResultEntity<PracticeHistoryEntity>> observable = ApiUtil.getApiService(activity).requestUserMonthStatis(paramsMap);

        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<PracticeHistoryEntity>() {
            @Override
            public void onNext(PracticeHistoryEntity practiceHistoryEntity) {
                // A null reply, or a reply without a list, falls to the empty-view branch. An
                // empty but present list still takes the first branch and adds nothing.
                List<PracticeHistoryEntity.MonthDetailEntity> list = practiceHistoryEntity != null ? practiceHistoryEntity.getList() : null;
                if (list != null) {
                    llEmptyView.setVisibility(View.GONE);
                    //最大的页数
                    pageCount = practiceHistoryEntity.getPageCount();
                    for (int i = 0; i < list.size(); i++) {
                        UserMouthStatisEntity userMonthStatsEntity = new UserMouthStatisEntity();
                        // Type PRACTICE_TYPE_TITLE marks a month header. The exercise rows beneath it use type PRACTICE_TYPE_CONTENT.
                        userMonthStatsEntity.setItemIype(PracticeHistoryAdapter.PRACTICE_TYPE_TITLE);
                        // Accuracy arrives as a fraction and is stored as a percentage, so 0.85
                        // becomes 85.
                        userMonthStatsEntity.setAccuracy(list.get(i).getAccuracy() * 100);
                        userMonthStatsEntity.setQuestionNumber(list.get(i).getQuestionNumber());
                        userMonthStatsEntity.setMonth(list.get(i).getMonth());
                        userMonthStatsEntity.setYear(list.get(i).getYear());
                        // Each exercise of the month becomes a content sub-item under the month
                        // header.
                        for (int j = 0; j < list.get(i).getList().size(); j++) {
                            UserMouthStatisEntity.ExerciseStatisEntity exerciseStatis = new UserMouthStatisEntity.ExerciseStatisEntity();
                            exerciseStatis.setItemType(PracticeHistoryAdapter.PRACTICE_TYPE_CONTENT);
                            exerciseStatis.setAccuracy(list.get(i).getList().get(j).getAccuracy() * 100);
                            exerciseStatis.setMonth(list.get(i).getList().get(j).getMonth());
                            exerciseStatis.setYear(list.get(i).getList().get(j).getYear());
                            exerciseStatis.setSubjectId(list.get(i).getList().get(j).getSubjectId());
                            exerciseStatis.setName(list.get(i).getList().get(j).getName());
                            exerciseStatis.setUsedTime(list.get(i).getList().get(j).getUsedTime());
                            exerciseStatis.setAvgDiff(list.get(i).getList().get(j).getAvgDiff());
                            exerciseStatis.setId(list.get(i).getList().get(j).getId());
                            exerciseStatis.setNavigationCode(list.get(i).getList().get(j).getNavigationCode());
                            exerciseStatis.setCreateTime(list.get(i).getList().get(j).getCreateTime());
                            userMonthStatsEntity.addSubItem(exerciseStatis);
                        }
                        // Results are appended, so later pages accumulate below earlier ones.
                        historyDataList.add(userMonthStatsEntity);
                    }
                    practiceHistoryAdapter.notifyDataSetChanged();
                    // Expanding after the notify makes every month show its exercises without a
                    // tap.
                    practiceHistoryAdapter.expandAll();
                } else {
                    //返回的列表为空则显示空视图
                    llEmptyView.setVisibility(View.VISIBLE);
                    ToastUtil.show(activity, "当前科目下无相关历史记录...");
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows the empty view but leaves rows already loaded in the
                // list.
                llEmptyView.setVisibility(View.VISIBLE);
            }
        });
        //练习历史记录点击监听
        practiceHistoryAdapter.setOnItemClickListener(new PracticeHistoryAdapter.OnItemClickListener() {

            // Set again on each call. It opens the result screen for the tapped exercise with its
            // ids, name, average difficulty and time, but passes no answer lists.
            @Override
            public void itemClick(UserMouthStatisEntity.ExerciseStatisEntity statisEntity) {
                Intent intent = new Intent(PracticeHistoryActivity.this, PracticeResultActivity.class);
                intent.putExtra("subjectId", statisEntity.getSubjectId());
                intent.putExtra("navigation_code", statisEntity.getNavigationCode());
                intent.putExtra("practice_name", statisEntity.getName());
                intent.putExtra("exercise_id", statisEntity.getId());
                intent.putExtra("diff_code", statisEntity.getAvgDiff());
                intent.putExtra("used_time", statisEntity.getUsedTime());
                startActivity(intent);
            }
        });
    }

    /**
     * 拉取用户的用户学期科目的排名信息以及统计信息
     */
    private void initUserStatis(int subjectId) {
        // Loads the header figures for the term, subject, user and class; subject id 0 covers all
        // subjects.
        Observable<ResultEntity<UserStatisEntity>> observable = ApiUtil.getApiService(activity).requestUserStatis(termId, subjectId, userId, classId);

        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<UserStatisEntity>() {
            @Override
            public void onNext(UserStatisEntity userStatsEntity) {
                if (userStatsEntity != null) {
                    tvRanking.setText(String.valueOf(userStatsEntity.getRanking()));
                    tvRightCount.setText(String.valueOf(userStatsEntity.getCurrentQuestionNumber()));
                    tvPracticeCount.setText(String.valueOf(userStatsEntity.getExerciseNumber()));
                    // usedTime is in seconds, so 125 shows as "2分5秒".
                    tvPracticeDuring.setText(String.format("%d分%d秒", userStatsEntity.getUsedTime() / 60, userStatsEntity.getUsedTime() % 60));
                } else {
                    // With no statistics, every header field shows the placeholder text.
                    ToastUtil.show(activity, "当前科目下无相关历史记录...");
                    tvRanking.setText("暂无");
                    tvRightCount.setText("暂无");
                    tvPracticeCount.setText("暂无");
                    tvPracticeDuring.setText("暂无");
                }
            }
        });
    }


    /**
     * Taps on the header figures are bound but handled as no-ops. trv_subject is also listed, but
     * no branch below matches it, so tapping it does nothing.
     */
    @OnClick({R2.id.tv_right_text, R2.id.tv_right_count, R2.id.tv_practice_during, R2.id.tv_ranking, R2.id.ll_header_view, R2.id.tv_cancel, R2.id.tv_select_all, R2.id.trv_subject, R2.id.tv_confirm})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_right_text) {
            // The subject drawer slides in from the right edge.
            dlSubject.openDrawer(Gravity.RIGHT);
        } else if (viewId == R.id.tv_right_count || viewId == R.id.tv_practice_during || viewId == R.id.tv_ranking || viewId == R.id.ll_header_view) {
            //不做处理
        } else if (viewId == R.id.tv_cancel) {
            dlSubject.closeDrawers();
        } else if (viewId == R.id.tv_select_all) {
            //选中全部科目时科目id为默认值0
            subjectId = DEFAULT_SUJECT_ID;
            // The pending subject is set to 0 before toggling, so even when the toggle ends up
            // off, the pending id stays 0 until a single subject is picked.
            tvRightText.setText("全部科目");
            selectAllSubject();
        } else if (viewId == R.id.tv_confirm) {
            //清空历史记录列表
            historyDataList.clear();
            practiceHistoryAdapter.notifyDataSetChanged();
            //点击确认按钮后需要重置当前页码为1
            currentPage = 1;
            // currentPage is reset first because initUserMonthStatis reads the field. The
            // confirmed id is stored so later paging uses the same subject.
            confirmedSubjectId = subjectId;
            dlSubject.closeDrawers();
            //按所选科目重新请求数据
            initUserMonthStatis(subjectId);
            // Header and list are reloaded together so both reflect the same subject.
            initUserStatis(subjectId);
        }
    }

    /**
     * 点击选中全部科目逻辑处理
     */
    private void selectAllSubject() {
        // Each tap flips the state, so tapping twice leaves it off.
        isChecked = !isChecked;
        tvSelectAll.setBackgroundResource(isChecked ? R.drawable.ic_subject_select : R.drawable.ic_subject_unselect);
        ((SubjectItemAdapter) trvSubject.quickAdapter).setSelectedAll(isChecked);

        // Turning "select all" off also clears the single-subject selection by setting the
        // selected position to -1.
        if (!isChecked) {
            ((SubjectItemAdapter) trvSubject.quickAdapter).setSelectedPos(-1);
        }
        // Redraws the grid so the new selection state shows.
        trvSubject.notifyDataSetChanged();
    }
}
