/*
 * Holds the analysis of a finished exercise: its id, total time used, a thirdpartyType flag, the
 * stored answers and the questions. Answers and questions both use types from
 * CommonAnalyzeQuestionEntity but are kept as two separate lists, with no link between them in
 * this class.
 */
package com.calvevan.practice.entity;

import java.util.List;

/**
 * 分析习题解析
 */
public class PracticeAnalyzeDescEntity{

    private long exerciseId;//习题id

    /**
     * Total time is an int here, unlike the float in PostUserAnswerEntity, so any fraction is lost
     * when a value moves from there to here.
     */
    private int totalUsedTime;//总耗时


    private int thirdpartyType;//是否做过答案

    private List<CommonAnalyzeQuestionEntity.AnswerListBean> answerList;//答案集合

    private List<CommonAnalyzeQuestionEntity> questionList;//试题类

    public long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getTotalUsedTime() {
        return totalUsedTime;
    }

    public void setTotalUsedTime(int totalUsedTime) {
        this.totalUsedTime = totalUsedTime;
    }

    public int getThirdpartyType() {
        return thirdpartyType;
    }

    public void setThirdpartyType(int thirdpartyType) {
        this.thirdpartyType = thirdpartyType;
    }

    public List<CommonAnalyzeQuestionEntity.AnswerListBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<CommonAnalyzeQuestionEntity.AnswerListBean> answerList) {
        this.answerList = answerList;
    }

    public List<CommonAnalyzeQuestionEntity> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<CommonAnalyzeQuestionEntity> questionList) {
        this.questionList = questionList;
    }
}
