/*
 * Request body for submitting a grouped exercise: top-level work, release, task and exercise ids,
 * a state and a total use time, plus one QuestionBizCommitFormList entry per answered question.
 * Each entry repeats the work, release and task ids and can carry AnswerEnclosures, which hold an
 * image path or text content according to answerType. The outer class and both nested classes
 * implement Serializable so the whole tree can be passed as one object.
 */
package com.calvevan.practice.entity;

import java.io.Serializable;
import java.util.List;

/**
 分组习题，下发封装json
 {
 "workId": 251,
 "releaseId": 355,

 "exerciseId": 90,
 "state": 0,
 "useTime": 0,
 "questionBizCommitFormList": [
 {
 "releaseId": 355,
 "answer": "1",
 "useTime": 0,
 "questionId": 28,
 "taskId": 269,
 "subQuestion": 0
 }
 ]
 }
 */
public class PracticeGroupPostEntity implements Serializable{


    /**
     * workId : 251
     * releaseId : 355
     * taskId:300
     * exerciseId : 90
     * state : 0
     * useTime : 0
     * questionBizCommitFormList : [{"releaseId":355,"answer":"1","useTime":0,"questionId":28,"taskId":269,"subQuestion":0}]
     */

    private long workId;
    /**
     * The field comment shows an outer taskId of 300 next to an entry taskId of 269, so the outer
     * ids and the per-entry ids are not assumed to match.
     */
    private long releaseId;
    private long taskId;
    private long exerciseId;
    /**
     * state and useTime are ints that read 0 until set, which is what the sample payload sends for
     * both.
     */
    private int state;
    private int useTime;
    /**
     * Stays null until setQuestionBizCommitFormList is called, because the class never creates a
     * list of its own.
     */
    private List<QuestionBizCommitFormList> questionBizCommitFormList;

    public long getWorkId() {
        return workId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(long releaseId) {
        this.releaseId = releaseId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public List<QuestionBizCommitFormList> getQuestionBizCommitFormList() {
        return questionBizCommitFormList;
    }

    public void setQuestionBizCommitFormList(List<QuestionBizCommitFormList> questionBizCommitFormList) {
        this.questionBizCommitFormList = questionBizCommitFormList;
    }

    /**
     * One answered question. It holds its own workId, releaseId and taskId instead of reading them
     * from the enclosing object, so each entry needs them set separately.
     */
    public static class QuestionBizCommitFormList implements Serializable{
        /**
         * releaseId : 355
         * answer : 1
         * useTime : 0
         * questionId : 28
         * taskId : 269
         * subQuestion : 0
         */

        private long workId;
        private long releaseId;
        private long taskId;
        private String answer;
        private int useTime;
        private long questionId;

        private long userId;

        /**
         * baseType carries an enum name as text, such as FILL_BLANK or SHORT_ANSWER, and its
         * comment notes that case matters, so the spelling must match exactly.
         */
        private String baseType;//(enmu类型 大小写)基础类型：枚举  填空：FILL_BLANK 简答：SHORT_ANSWER

        /**
         * 答案附件
         */
        private List<AnswerEnclosures> answerEnclosures;

        /**
         * subQuestuinIndex, isHasParent and parentIndex place the answer within a question that
         * has sub-questions. Being primitives, they start at 0, false and 0 unless set.
         */
        private int subQuestuinIndex;//第几个小题,默认一级
        private boolean isHasParent;
        private int parentIndex;//默认一级


        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getBaseType() {
            return baseType;
        }

        public void setBaseType(String baseType) {
            this.baseType = baseType;
        }

        public List<AnswerEnclosures> getAnswerEnclosures() {
            return answerEnclosures;
        }

        public void setAnswerEnclosures(List<AnswerEnclosures> answerEnclosures) {
            this.answerEnclosures = answerEnclosures;
        }

        public int getSubQuestuinIndex() {
            return subQuestuinIndex;
        }

        public void setSubQuestuinIndex(int subQuestuinIndex) {
            this.subQuestuinIndex = subQuestuinIndex;
        }

        public boolean isHasParent() {
            return isHasParent;
        }

        public void setHasParent(boolean hasParent) {
            isHasParent = hasParent;
        }

        public int getParentIndex() {
            return parentIndex;
        }

        public void setParentIndex(int parentIndex) {
            this.parentIndex = parentIndex;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        public long getQuestionId() {
            return questionId;
        }

        public void setQuestionId(long questionId) {
            this.questionId = questionId;
        }

        public long getWorkId() {
            return workId;
        }

        public void setWorkId(long workId) {
            this.workId = workId;
        }

        public long getReleaseId() {
            return releaseId;
        }

        public void setReleaseId(long releaseId) {
            this.releaseId = releaseId;
        }

        public long getTaskId() {
            return taskId;
        }

        public void setTaskId(long taskId) {
            this.taskId = taskId;
        }
    }

    /**
     * One answer attachment. answerType 1 means path (and relativePath) holds an image location,
     * and 2 means content holds text.
     */
    public static class AnswerEnclosures implements Serializable{
        /**
         * 答案内容保存图片地址
         */
        private String path;
        private String relativePath;

        /**
         * 答案来源类型 1:保存图片地址,2:文本内容
         */
        private int answerType;
        /**
         * 如果是文本内容保存文本内容
         */
        private String content;

        public String getRelativePath() {
            return relativePath;
        }

        public void setRelativePath(String relativePath) {
            this.relativePath = relativePath;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        /**
         * The no-argument constructor leaves answerType at 0, which matches neither documented
         * type until setAnswerType is called.
         */
        public AnswerEnclosures() {
        }

        /**
         * Sets only the type and content, which fits a text answer such as (2, "...") but leaves
         * path null for an image answer until setPath is called.
         */
        public AnswerEnclosures(int answerType, String content) {
            this.answerType = answerType;
            this.content = content;
        }

        public int getAnswerType() {
            return answerType;
        }

        public void setAnswerType(int answerType) {
            this.answerType = answerType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
