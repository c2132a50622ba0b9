/*
 * Holds one question's answer status: whether it was answered, its base type, a grading code and
 * its place inside a question with sub-questions (sub-question index, whether it has a parent,
 * parent index).
 */
package com.calvevan.practice.entity;

public class QuestionAnswerEntity {
    /*
     *
     * 是否回答
     */
    private boolean answerState;
    /*
         *题目类型，大题类型
         */
    private String baseType;

    /**
     * 0:错误 1:正确 2:待批阅
     */
    private int isCorrect;//0:错误 1:正确 2:待批阅

    /**
     * isCorrect starts at 0, which its comment defines as wrong, so an unset status reads as an
     * incorrect answer.
     */
    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getBaseType() {
        return baseType;
    }

    /**
     * 默认字段可以不用设置
     */

    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    // 第几个小题，默认从0开始

    private int subQuestionIndex;


    /**
     * subQuestionIndex counts from 0 per its comment, while the comment on parentIndex says it
     * defaults to 1. The code sets neither, so both read 0 until their setters run.
     */
    public int getSubQuestionIndex() {
        return subQuestionIndex;
    }

    public void setSubQuestionIndex(int subQuestionIndex) {
        this.subQuestionIndex = subQuestionIndex;
    }


    // 是否是大题的子题目，true为判断为大题,默认小题需要改
    private boolean isHasParent;
    // 记录父级列表,默认1
    private int parentIndex;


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

    public boolean getAnswerState() {
        return answerState;
    }

    public void setAnswerState(boolean answerState) {
        this.answerState = answerState;
    }

}
