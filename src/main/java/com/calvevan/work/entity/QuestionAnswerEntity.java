/*
 * Holds the grading code, type, position and save status for one question or sub-question, with no
 * logic beyond accessors.
 */
package com.calvevan.work.entity;

public class QuestionAnswerEntity {

    private int isCorrect; //  0-未批或未判定，1-正确，2-错误，3-部分正确，4-绝对正确
    private String baseType;    //题目类型

    /**
     * Spelled subQuestionIndex here but subQuestuinIndex in
     * PracticeGroupPostEntity.QuestionBizCommitFormList, so values are copied between the two by
     * hand.
     */
    private int  subQuestionIndex; //子题码  比如说第一小题是0，第二小题是1，排在第一的编码就是0  1  2  3
    /**
     * A new instance starts at 0, not at the -1 described for questions without a parent, so code
     * building a top-level question sets -1 itself.
     */
    private int parentIndex;    //所属父题码   如果本身是子题（subQuesLockMark=1），则值是所属父题在全部题目中的排序号，否则默认是 -1。
    private boolean isHasParent;    //是否有父题
    private boolean answerState;   //答案状态  true保存成功 ，false保存失败

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getBaseType() {
        return baseType;
    }

    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    public int getSubQuestionIndex() {
        return subQuestionIndex;
    }

    public void setSubQuestionIndex(int subQuestionIndex) {
        this.subQuestionIndex = subQuestionIndex;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public boolean isHasParent() {
        return isHasParent;
    }

    public void setHasParent(boolean hasParent) {
        isHasParent = hasParent;
    }

    /**
     * Uses a get prefix rather than is, unlike isHasParent.
     */
    public boolean getAnswerState() {
        return answerState;
    }

    public void setAnswerState(boolean state) {
        this.answerState = state;
    }
}
