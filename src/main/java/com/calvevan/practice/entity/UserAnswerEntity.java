/*
 * Analysis or redo result for one exercise: the exercise id, total time used, a reportMark flag,
 * thirdpartyType and a list of AnswerListBean rows. Each row holds one question's answer, time
 * used, correctness, efficiency, diff, the answering user's id and appId.
 */
package com.calvevan.practice.entity;

import java.util.List;

/**
 * 分析结果，重做结果
 */
public class UserAnswerEntity {

    private long exerciseId;//习题id

    /**
     * totalUsedTime is a double here, a float in PostUserAnswerEntity and an int in
     * PracticeAnalyzeDescEntity, so copying it between them narrows the value; for example, 12.7
     * becomes 12 when cast to int.
     */
    private double totalUsedTime;//耗时

    /**
     * 是否需要重新做
     */
    private boolean reportMark;
    /**
     * 当前答案为0，表示未做
     */
    private int thirdpartyType;//0:本地闯关；大于0为其他
    private List<AnswerListBean> answerList;//答案列表


    public boolean isReportMark() {
        return reportMark;
    }

    public void setReportMark(boolean reportMark) {
        this.reportMark = reportMark;
    }

    /**
     * thirdpartyType 0 means a local run and any value above 0 means some other source. An unset
     * field also reads 0.
     */
    public int getThirdpartyType() {
        return thirdpartyType;
    }

    public void setThirdpartyType(int thirdpartyType) {
        this.thirdpartyType = thirdpartyType;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public double getTotalUsedTime() {
        return totalUsedTime;
    }

    public void setTotalUsedTime(double totalUsedTime) {
        this.totalUsedTime = totalUsedTime;
    }

    public List<AnswerListBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerListBean> answerList) {
        this.answerList = answerList;
    }

    public static class AnswerListBean {
        private long exerciseId;//get 作业id
        /**
         * Per its comment, a sub-question row holds its parent's number as questionId, so several
         * rows can share one questionId.
         */
        private long questionId;//小题id，子键题默认为parent编号
        private String answer;//作答内容
        private float usedTime;//所用时间

        /**
         * correct, efficiency and diff are only stored here; nothing in this class computes them.
         */
        private int correct;//是否正确
        private double efficiency;//效率
        private int diff;
        /**
         * 答案来的userid；
         */
        private long createrId;
        private int appId;


        public long getExerciseId() {
            return exerciseId;
        }

        public void setExerciseId(long exerciseId) {
            this.exerciseId = exerciseId;
        }

        public long getQuestionId() {
            return questionId;
        }

        public void setQuestionId(long questionId) {
            this.questionId = questionId;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public float getUsedTime() {
            return usedTime;
        }

        public void setUsedTime(float usedTime) {
            this.usedTime = usedTime;
        }

        public int getCorrect() {
            return correct;
        }

        public void setCorrect(int correct) {
            this.correct = correct;
        }

        public double getEfficiency() {
            return efficiency;
        }

        public void setEfficiency(double efficiency) {
            this.efficiency = efficiency;
        }

        public int getDiff() {
            return diff;
        }

        public void setDiff(int diff) {
            this.diff = diff;
        }


        /**
         * createrId is the user the answer came from, matching createrId in PracticeAnswerEntity.
         */
        public long getCreaterId() {
            return createrId;
        }

        public void setCreaterId(long createrId) {
            this.createrId = createrId;
        }

        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }
    }
}
