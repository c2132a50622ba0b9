/*
 * Holds a homework submission as plain Serializable data. The top level carries the work, release,
 * task, class and exercise ids, the state, the time spent and the client version, plus a list of
 * per-question forms. Each QuestionBizCommitFormList entry holds one answer as a JSON string with
 * its score and time, and may carry AnswerEnclosures items that pair a type code with content. No
 * method checks or links values, so callers fill the fields through the setters before the object
 * is sent or serialized.
 */
package com.calvevan.sheet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also writes each list entry, so both nested classes must stay
 * Serializable too.
 */
public class PracticeGroupPostEntity implements Serializable {

    /**
     * The release, task and work ids appear again in each form entry; nothing here copies them
     * down, so the caller sets both levels.
     */
    private long workId;//作业ID
    private long releaseId;//发布ID
    private long taskId;//任务ID
    private long classId;//班级ID
    private long exerciseId;//题目ID
    /**
     * Stored as an int; the state names in the note are not defined as constants in this class.
     */
    private int state;//作业状态	DOING 作答中  COMMIT 已提交  TEACHER_READ 老师已经阅读,
    private int useTime;//用户作答时长
    private String clientVersion;//客户端版本号
    /**
     * Null until set; the getter hands back this same list, so changes made to it change this
     * object.
     */
    private List<QuestionBizCommitFormList> questionBizCommitFormList;//作业提交表单集合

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

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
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

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public List<QuestionBizCommitFormList> getQuestionBizCommitFormList() {
        return questionBizCommitFormList;
    }

    public void setQuestionBizCommitFormList(List<QuestionBizCommitFormList> questionBizCommitFormList) {
        this.questionBizCommitFormList = questionBizCommitFormList;
    }

    /**
     * One answered question within the submission, carrying its own copy of the ids, the answer
     * text, score, time and attachments.
     */
    public static class QuestionBizCommitFormList implements Serializable {
        private long releaseId;//发布ID
        private long taskId;//任务ID
        private long workId;//作业ID
        private long questionId;//题目ID
        /**
         * Kept as raw text; this class neither parses it nor checks that it is a JSON array.
         */
        private String answer;//题目答案	JSON格式, JSON字符串是数组
        private long userId;
        private String baseType;//题目的类型	SHORT_BLANK_ANSWER 简答题  USER_DEFINE 随堂恩叫  SEE 看一看 READ_LATER 读一读
        /**
         * Stored as given; no rounding to one decimal place happens here.
         */
        private float score;//得分,精确到小数点后一位
        private int useTime;//用户作答时长
        /**
         * These three reserved fields have no behavior here and are carried exactly as set.
         */
        private int subQuestuinIndex;//该字段预留请忽略,
        private boolean isHasParent;//该字段预留请忽略,
        private int parentIndex;//该字段预留请忽略
        /**
         * Null until setAnswerEnclosures is called; the getter returns the same list object.
         */
        private List<AnswerEnclosures> answerEnclosures;


        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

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
     * One attachment of an answer: an int type code and a content string.
     */
    public static class AnswerEnclosures implements Serializable {
        private int answerType;//题目答题节点内容类型
        private String content;//题目答题节点内容, URL地址

        /**
         * Leaves answerType at 0 and content null until the setters run.
         */
        public AnswerEnclosures() {
        }

        /**
         * Fills both fields in one step.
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
