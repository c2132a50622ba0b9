/*
 * Result of a grouped exercise as returned by the server: a score summary, ranking, time used and
 * a per-question correctness list. averageScore and highestScore are Strings while gainScore is a
 * float, so only the user's own score arrives as a number. Each QuestionList entry gives a
 * question's base type, id, position and an isCorrect code.
 */
package com.calvevan.practice.entity;

import java.util.List;

/*
    {"code":0,"message":"","namespace":"web","errors":[],
    "result":
    [
    {
    "averageScore":"表示平均分",
    "exerciseId":90,
    "highestScore":"表示总分",
    "rankingNum":1,
    "useTime":0,
    "gainScore":0,
    "name":"第12讲 化学与生活.docx",
    "questionList":
        [
            {
        "baseType":"SINGLE_CHOICE",
        "orderNumber":1,
        "isCorrect":2,
        "questionId":"19"
            }...
        ]
    }

    ]
    }
    */

public class PracticeGroupResultEntity {


    /**
     * averageScore : 表示平均分
     * exerciseId : 90
     * highestScore : 表示总分
     * rankingNum : 1
     * useTime : 0
     * gainScore : 0
     * name : 第12讲 化学与生活.docx
     * questionList : [{"baseType":"SINGLE_CHOICE","questionId":"19","orderNumber":1,"isCorrect":2},{"baseType":"FILL_BLANK","questionId":"20","orderNumber":2,"isCorrect":1},{"baseType":"SHORT_ANSWER","questionId":"21","orderNumber":3,"isCorrect":0}]
     */

    /**
     * 表示用户做了习题答案并异步上传，1表示true,0表示false
     */
    private boolean reportMark;

    /**
     * questionType : 2
     * 1按知点作业，其他为0
     */
    private long questionType;
    /**
     * exerciseId is a long here, but questionId in QuestionList is a String ("19" in the sample),
     * so comparing question ids with numeric ids elsewhere needs a conversion.
     */
    private long exerciseId;
    /**
     * rankingNum, useTime and gainScore are 1, 0 and 0 in the sample. As primitives they also read
     * 0 when the data omits them, so a missing rank looks the same as rank 0.
     */
    private int rankingNum;
    private int useTime;
    private float gainScore;
    private String name;
    private String averageScore;
    private String highestScore;

    private List<QuestionList> questionList;//list

    /**
     * Per its comment, reportMark arrives as 1 or 0 but is held as a boolean, and true means the
     * user made answers that were uploaded in the background.
     */
    public boolean isReportMark() {
        return reportMark;
    }

    public void setReportMark(boolean reportMark) {
        this.reportMark = reportMark;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    /**
     * Per its field comment, 1 marks an assignment built by knowledge point and other assignments
     * use 0, while the sample shows 2.
     */
    public long getQuestionType() {
        return questionType;
    }

    public void setQuestionType(long questionType) {
        this.questionType = questionType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getRankingNum() {
        return rankingNum;
    }

    public void setRankingNum(int rankingNum) {
        this.rankingNum = rankingNum;
    }

    public float getGainScore() {
        return gainScore;
    }

    public void setGainScore(float gainScore) {
        this.gainScore = gainScore;
    }

    public String getHighestScore() {
        return highestScore;
    }

    public void setHighestScore(String highestScore) {
        this.highestScore = highestScore;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }


    public List<QuestionList> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionList> questionList) {
        this.questionList = questionList;
    }


    /**
     * baseType : SINGLE_CHOICE
     * questionId : 19
     * orderNumber : 1
     * isCorrect : 2
     */

    public static class QuestionList {
        private String baseType;
        private String questionId;
        /**
         * orderNumber gives the question's position, 1, 2 and 3 in the sample, independent of its
         * questionId.
         */
        private long orderNumber;
        /**
         * Each of the three codes appears with a different base type in the sample: SINGLE_CHOICE
         * with 2, FILL_BLANK with 1 and SHORT_ANSWER with 0.
         */
        private int isCorrect;//0:错误 1:正确 2:待批阅

        public String getBaseType() {
            return baseType;
        }

        public void setBaseType(String baseType) {
            this.baseType = baseType;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public long getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(long orderNumber) {
            this.orderNumber = orderNumber;
        }

        public int getIsCorrect() {
            return isCorrect;
        }

        public void setIsCorrect(int isCorrect) {
            this.isCorrect = isCorrect;
        }
    }
}
