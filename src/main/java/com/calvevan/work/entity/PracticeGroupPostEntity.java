/*
 * Builds the JSON body for submitting a student's answers. The outer object carries the homework
 * or exercise context, and each QuestionBizCommitFormList carries one question's answer,
 * optionally with AnswerEnclosures naming attached files. requsetAddStudentAnswer posts the whole
 * object, while singleQuestionSubmit posts a single nested item on its own. workId, releaseId and
 * taskId exist both outside and inside each item, and nothing here keeps the two levels in step,
 * so callers copy them into every item. Both levels implement Serializable.
 */
package com.calvevan.work.entity;

import java.io.Serializable;
import java.util.List;

public class PracticeGroupPostEntity implements Serializable{

    private long workId;       //作业id

    private long releaseId;    //课程id releaseId
    private long taskId;       //任务点Id

    private long classId;    //班级ID
    private long exerciseId;    //课程练习id questionId
    /**
     * A new instance holds state 0, which this field's comment describes as a temporary save, so a
     * real submission has to call setState(1) explicitly.
     */
    private int state;    //作业状态 0、临时保存，1、提交 state
    /**
     * Stored as int milliseconds, so the largest value is about 24.8 days (2147483647 ms); a long
     * or float time from elsewhere must be narrowed before it is set.
     */
    private int useTime;    //用时(单位：ms）
    private String clientVersion;   // 客户端平台

    /**
     * Stays null until setQuestionBizCommitFormList runs, and the getter returns the stored list
     * itself, so edits made through it change this object.
     */
    private List<QuestionBizCommitFormList> questionBizCommitFormList;  //答案对象列表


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
     * Describes one answered question or sub-question; subQuestuinIndex, isHasParent and
     * parentIndex together place a sub-question under its parent.
     */
    public static class QuestionBizCommitFormList implements Serializable {

        private float score;        //得分
        private long userId;        //创建人
        private int subQuestuinIndex;  //小题码
        /**
         * A field-based JSON converter sends this under the key isHasParent, but the accessors
         * isHasParent and setHasParent describe a bean property named hasParent, so renaming
         * either side can change the key.
         */
        private boolean isHasParent;  //是否有父题  true 有
        private int parentIndex;     //父题编码

        private long workId;        //作业id
        private long releaseId;     //课程id
        private long taskId;        //任务点id
        private long questionId;    //题目id
        private String baseType;    //题目类型
        private String answer;     //答案串 字符串

        private int useTime;        //用时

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

        /**
         * Attachments go here rather than in answer; the list is null unless set, and an empty
         * list is kept as given.
         */
        private List<AnswerEnclosures> answerEnclosures;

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
     * Names attached files for one answer, where content separates file names with commas, so
     * "a.jpg,b.png" stands for two files.
     */
    public static class AnswerEnclosures implements Serializable{

        /**
         * answerType : 1
         * content : 6a8730ca-6c51-4787-ab37-0a0f68d27c16/eac2f1ff-f76c-4faa-be2b-ddb15b0fb5f1.jpg,5b5edeeb-eaa0-424e-987c-913a7ca7a528/9895b9e8-dcd9-4364-8698-2adbb0c4f518.png
         */
        private int answerType;//附件，1、多媒体，2、非多媒体
        private String content; //文件名，多个用，分割

        /**
         * Leaves answerType at 0, which matches neither documented kind (1 or 2), and content
         * null, until the setters run.
         */
        public AnswerEnclosures() {
        }

        /**
         * Stores both values as given, without checking answerType's range or splitting content.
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
