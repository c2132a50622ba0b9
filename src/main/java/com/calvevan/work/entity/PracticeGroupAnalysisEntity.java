/*
 * Carries the analysis view of a submitted work as plain getter/setter data: attachment files with
 * type codes, the questions, and the answers, both typed by CommonAnalyzeQuestionEntity. Nothing
 * is computed here, and unset lists stay null.
 */
package com.calvevan.work.entity;

import java.util.List;

/**
 * Analysis of a submitted work: enclosures, questions and the student's answers.
 */
public class PracticeGroupAnalysisEntity {
    private List<WorkEnclosureBean> workEnclosure;
    private List<CommonAnalyzeQuestionEntity> questionList;
    /**
     * Answers use CommonAnalyzeQuestionEntity.AnswerListBean, a different class from
     * PracticeGroupEntity.AnswerListBean, so answers cannot move between the two entities without
     * copying fields.
     */
    private List<CommonAnalyzeQuestionEntity.AnswerListBean> answerList;

    public List<WorkEnclosureBean> getWorkEnclosure() {
        return workEnclosure;
    }

    public void setWorkEnclosure(List<WorkEnclosureBean> workEnclosure) {
        this.workEnclosure = workEnclosure;
    }

    public List<CommonAnalyzeQuestionEntity> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<CommonAnalyzeQuestionEntity> questionList) {
        this.questionList = questionList;
    }

    public List<CommonAnalyzeQuestionEntity.AnswerListBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<CommonAnalyzeQuestionEntity.AnswerListBean> answerList) {
        this.answerList = answerList;
    }

    /**
     * Each enclosure is a path plus two int codes. An unset code reads 0, which neither code list
     * uses, so check for it before branching on the code.
     */
    public static class WorkEnclosureBean {
        private int fileType; //1 图片 3 音频 4/5/6 文档
        private int extendType; //1 题目 3 解析
        private String path;
    
        public int getFileType() {
            return fileType;
        }
    
        public void setFileType(int fileType) {
            this.fileType = fileType;
        }
    
        public int getExtendType() {
            return extendType;
        }
    
        public void setExtendType(int extendType) {
            this.extendType = extendType;
        }
    
        public String getPath() {
            return path;
        }
    
        public void setPath(String path) {
            this.path = path;
        }
    }
}
