/*
 * Loads the analysis of one practice, using the inherited exerciseId and the stored user id, and
 * builds one analysis fragment per top-level question in the inherited pager. Before building
 * pages, it walks the questions in order and gives each leaf the user answer and answer-list entry
 * at the running index questionTotalCount. A leaf is either a question without children or each
 * child of a question. Both answer lists are therefore read in flat leaf order. Finally, the pager
 * opens on the question that holds the slot anwerIndex.
 */
package com.calvevan.practice.activity;

import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.calvevan.practice.adapter.PracticeViewPagerAdapter;
import com.calvevan.practice.common.CommonAnalyzeActivity;
import com.calvevan.practice.common.CommonAnalyzeFragment;
import com.calvevan.practice.entity.PracticeAnalyzeDescEntity;
import com.calvevan.practice.utils.ApiUtil;

import io.reactivex.Observable;

public class PracticeAnalyzeActivity extends CommonAnalyzeActivity {


    /**
     * 获取解析数据
     */
    @Override
    public void getQuestionAnalyzeData() {
        Observable<ResultEntity<PracticeAnalyzeDescEntity>> observable = ApiUtil.getApiService(activity)
                .requestPracticeDetail(exerciseId, SpUtil.getUserId());
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<PracticeAnalyzeDescEntity>() {
            @Override
            public void onNext(PracticeAnalyzeDescEntity practiceAnalyzeDescEntity) {
                // A null question list returns before any fragment or adapter is created, so the
                // pager stays empty.
                questionAnalyzeData = practiceAnalyzeDescEntity.getQuestionList();
                if (questionAnalyzeData == null) {
                    return;
                }
                // questionTotalCount continues from its current value and is not reset here. For
                // questions [A, B with b1 and b2, C], the slots handed out are 0, 1, 2 and 3, so
                // each answer list needs at least that many entries.
                for (int i = 0; i < questionAnalyzeData.size(); i++) {
                    if (questionAnalyzeData.get(i).getChildren() == null) {
                        questionAnalyzeData.get(i).setAnswerListBean(
                                userAnswerList.get(questionTotalCount));
                        questionAnalyzeData.get(i).setAnswerList(
                                practiceAnalyzeDescEntity.getAnswerList().get(questionTotalCount));
                        questionTotalCount++;
                    } else {
                        for (int j = 0; j < questionAnalyzeData.get(i).getChildren().size(); j++) {
                            questionAnalyzeData.get(i).getChildren().get(j).setAnswerListBean(
                                    userAnswerList.get(questionTotalCount));
                            questionAnalyzeData.get(i).getChildren().get(j).setAnswerList(
                                    practiceAnalyzeDescEntity.getAnswerList().get(questionTotalCount));
                            questionTotalCount++;
                        }
                    }
                }
                for (int i = 0; i < questionAnalyzeData.size(); i++) {
                    // There is one page per top-level question, so a question with children
                    // occupies a single page.
                    fragmentList.add(new CommonAnalyzeFragment().getInstance(questionAnalyzeData.get(i)));
                }
                // Keeps up to five pages on each side of the current page alive.
                vpTopic.setOffscreenPageLimit(5);
                pagerAdapter = new PracticeViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                vpTopic.setAdapter(pagerAdapter);
                // anwerIndex is a flat answer slot: the pager starts at the question that holds it,
                // and the index display at the slot.
                int page = 0;
                // The loop bound keeps page between 0 and size minus one, even when anwerIndex
                // lies beyond the last question's value.
                while (page + 1 < questionAnalyzeData.size() && getCurrentPageSize(page + 1) <= anwerIndex) {
                    page++;
                }
                vpTopic.setCurrentItem(page);
                // The index display receives the raw answer slot, not the page number chosen
                // above.
                setViewPagerIndex(anwerIndex);
            }
        });
    }

    /**
     * Nothing to set up here; this activity's work is done in getQuestionAnalyzeData.
     */
    @Override
    public void setupView() {

    }
}
