/*
 * Holds one analysed question as a tree of Serializable beans: the question with its stem, answer,
 * parsing and analysis files, its options, and child questions that repeat most of the same shape
 * one level down. Both the question and each child can carry the student's answer. Every field is
 * private and has a plain getter and setter with no logic, so each value reads back exactly as it
 * was last set.
 */
package com.calvevan.work.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One question of an analysis, with the student's answer attached on the client (answerList).
 */
public class CommonAnalyzeQuestionEntity implements Serializable {
    /**
     * Primitive fields start at 0 or false, so an id, score or flag that was never set reads 0
     * rather than null.
     */
    private long id;
    private String baseType;
    private float score;
    private boolean optionHtmlExist;
    private String rightAnswer; //填空题为 [[..],[..]]
    /**
     * Each of these four holds only a path string. A missing one is null, so reading its path
     * needs a null check.
     */
    private PathBean stem;
    private PathBean answer;
    private PathBean parsing;
    private PathBean analysis;
    /**
     * In this class, OptionListBean means the nested type declared below; ChildrenBean declares
     * its own type with the same name.
     */
    private List<OptionListBean> optionList;
    /**
     * A list of path-only entries; ChildrenBean has no field like it.
     */
    private List<AnswersListBean> answersList;
    /**
     * Child questions share most fields with this class but have no answersList or children of
     * their own, so the nesting stops one level down.
     */
    private List<ChildrenBean> children;
    /**
     * There are two separate answer fields of different types: answerListBean holds a
     * PracticeAnswerEntity and answerList holds an AnswerListBean, and neither is derived from the
     * other here. For the whole question to serialize, PracticeAnswerEntity must be Serializable
     * too; otherwise writing a question with this field set throws NotSerializableException.
     */
    private PracticeAnswerEntity answerListBean;
    private AnswerListBean answerList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBaseType() {
        return baseType;
    }

    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public boolean isOptionHtmlExist() {
        return optionHtmlExist;
    }

    public void setOptionHtmlExist(boolean optionHtmlExist) {
        this.optionHtmlExist = optionHtmlExist;
    }

    /**
     * Returned exactly as stored; for fill-in questions, the caller still has to parse the
     * nested-list text.
     */
    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public PathBean getStem() {
        return stem;
    }

    public void setStem(PathBean stem) {
        this.stem = stem;
    }

    public PathBean getAnswer() {
        return answer;
    }

    public void setAnswer(PathBean answer) {
        this.answer = answer;
    }

    public PathBean getParsing() {
        return parsing;
    }

    public void setParsing(PathBean parsing) {
        this.parsing = parsing;
    }

    public PathBean getAnalysis() {
        return analysis;
    }

    public void setAnalysis(PathBean analysis) {
        this.analysis = analysis;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this question;
     * it is null when never set.
     */
    public List<OptionListBean> getOptionList() {
        return optionList;
    }

    /**
     * Stores the given list without copying it, so later changes the caller makes to that list
     * show up here.
     */
    public void setOptionList(List<OptionListBean> optionList) {
        this.optionList = optionList;
    }

    public List<AnswersListBean> getAnswersList() {
        return answersList;
    }

    public void setAnswersList(List<AnswersListBean> answersList) {
        this.answersList = answersList;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    public PracticeAnswerEntity getAnswerListBean() {
        return answerListBean;
    }

    public void setAnswerListBean(PracticeAnswerEntity answerListBean) {
        this.answerListBean = answerListBean;
    }

    public AnswerListBean getAnswerList() {
        return answerList;
    }

    public void setAnswerList(AnswerListBean answerList) {
        this.answerList = answerList;
    }

    /**
     * Wraps a single file path. It is used by stem, answer, parsing and analysis, and by each
     * option's optionFile, both here and in ChildrenBean.
     */
    public static class PathBean implements Serializable {
        private String path;
    
        public String getPath() {
            return path;
        }
    
        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * An option of a top-level question: its value, a correctness flag, a path and an optional
     * file wrapper. The plain path and the file wrapper are separate fields and are not kept in
     * step.
     */
    public static class OptionListBean implements Serializable {
        private String optionVal;
        /**
         * An unset correctFlag reads 0, which is not the value 1 that marks a correct option.
         */
        private int correctFlag; //1 正确
        private String path;
        private PathBean optionFile;
    
        public String getOptionVal() {
            return optionVal;
        }
    
        public void setOptionVal(String optionVal) {
            this.optionVal = optionVal;
        }
    
        public int getCorrectFlag() {
            return correctFlag;
        }
    
        public void setCorrectFlag(int correctFlag) {
            this.correctFlag = correctFlag;
        }
    
        public String getPath() {
            return path;
        }
    
        public void setPath(String path) {
            this.path = path;
        }
    
        public PathBean getOptionFile() {
            return optionFile;
        }
    
        public void setOptionFile(PathBean optionFile) {
            this.optionFile = optionFile;
        }
    }

    /**
     * One path entry of answersList. It has the same shape as PathBean but is a separate type, so
     * the two cannot be swapped.
     */
    public static class AnswersListBean implements Serializable {
        private String path;
    
        public String getPath() {
            return path;
        }
    
        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * The path of one image in an enclosure's markingEncloures list. It has the same single field
     * as PathBean but cannot be swapped with it.
     */
    public static class MarkingEnclouresBean implements Serializable {
        private String path;
    
        public String getPath() {
            return path;
        }
    
        public void setPath(String path) {
            this.path = path;
        }
    }

    /**
     * A sub-question: the parent's fields without answersList and children, plus typeName.
     */
    public static class ChildrenBean implements Serializable {
        private long id;
        private String baseType;
        private String typeName;
        private float score;
        private boolean optionHtmlExist;
        private String rightAnswer;
        private PathBean stem;
        private PathBean answer;
        private PathBean parsing;
        private PathBean analysis;
        /**
         * Typed as ChildrenBean.OptionListBean, because the member class declared below shadows
         * the outer one here. Lists of the two option types cannot be assigned to each other.
         */
        private List<OptionListBean> optionList;
        private PracticeAnswerEntity answerListBean;
        private AnswerListBean answerList;
    
        public long getId() {
            return id;
        }
    
        public void setId(long id) {
            this.id = id;
        }
    
        public String getBaseType() {
            return baseType;
        }
    
        public void setBaseType(String baseType) {
            this.baseType = baseType;
        }
    
        public String getTypeName() {
            return typeName;
        }
    
        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    
        public float getScore() {
            return score;
        }
    
        public void setScore(float score) {
            this.score = score;
        }
    
        public boolean isOptionHtmlExist() {
            return optionHtmlExist;
        }
    
        public void setOptionHtmlExist(boolean optionHtmlExist) {
            this.optionHtmlExist = optionHtmlExist;
        }
    
        public String getRightAnswer() {
            return rightAnswer;
        }
    
        public void setRightAnswer(String rightAnswer) {
            this.rightAnswer = rightAnswer;
        }
    
        public PathBean getStem() {
            return stem;
        }
    
        public void setStem(PathBean stem) {
            this.stem = stem;
        }
    
        public PathBean getAnswer() {
            return answer;
        }
    
        public void setAnswer(PathBean answer) {
            this.answer = answer;
        }
    
        public PathBean getParsing() {
            return parsing;
        }
    
        public void setParsing(PathBean parsing) {
            this.parsing = parsing;
        }
    
        public PathBean getAnalysis() {
            return analysis;
        }
    
        public void setAnalysis(PathBean analysis) {
            this.analysis = analysis;
        }
    
        public List<OptionListBean> getOptionList() {
            return optionList;
        }
    
        public void setOptionList(List<OptionListBean> optionList) {
            this.optionList = optionList;
        }
    
        public PracticeAnswerEntity getAnswerListBean() {
            return answerListBean;
        }
    
        public void setAnswerListBean(PracticeAnswerEntity answerListBean) {
            this.answerListBean = answerListBean;
        }
    
        public AnswerListBean getAnswerList() {
            return answerList;
        }
    
        public void setAnswerList(AnswerListBean answerList) {
            this.answerList = answerList;
        }
    
        /**
         * Field for field the same as the outer OptionListBean, yet a distinct class, so
         * converting between them means copying each value.
         */
        public static class OptionListBean implements Serializable {
            private String optionVal;
            private int correctFlag; //1 正确
            private String path;
            private PathBean optionFile;
        
            public String getOptionVal() {
                return optionVal;
            }
        
            public void setOptionVal(String optionVal) {
                this.optionVal = optionVal;
            }
        
            public int getCorrectFlag() {
                return correctFlag;
            }
        
            public void setCorrectFlag(int correctFlag) {
                this.correctFlag = correctFlag;
            }
        
            public String getPath() {
                return path;
            }
        
            public void setPath(String path) {
                this.path = path;
            }
        
            public PathBean getOptionFile() {
                return optionFile;
            }
        
            public void setOptionFile(PathBean optionFile) {
                this.optionFile = optionFile;
            }
        }
    }

    /**
     * The student's answer and its grading for one question: the question id, the answer text, a
     * correct code, the score gained and any attached files.
     */
    public static class AnswerListBean implements Serializable {
        private long questionId;
        private String answer;
        /**
         * Left unset, this reads 0, which is none of the codes 1, 2 or 3.
         */
        private int correct; //1 对 2 错 3 半对
        /**
         * A float, so partial scores such as 2.5 fit.
         */
        private float gainScore;
        private List<AnswerEnclosuresBean> answerEnclosures;
        /**
         * Each entry carries only its own correct code; nothing here combines those codes with the
         * answer's own correct value.
         */
        private List<CorrectJsonObjectList> correctJsonObjectList;
    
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
    
        public int getCorrect() {
            return correct;
        }
    
        public void setCorrect(int correct) {
            this.correct = correct;
        }
    
        public float getGainScore() {
            return gainScore;
        }
    
        public void setGainScore(float gainScore) {
            this.gainScore = gainScore;
        }
    
        public List<AnswerEnclosuresBean> getAnswerEnclosures() {
            return answerEnclosures;
        }
    
        public void setAnswerEnclosures(List<AnswerEnclosuresBean> answerEnclosures) {
            this.answerEnclosures = answerEnclosures;
        }
    
        public List<CorrectJsonObjectList> getCorrectJsonObjectList() {
            return correctJsonObjectList;
        }
    
        public void setCorrectJsonObjectList(List<CorrectJsonObjectList> correctJsonObjectList) {
            this.correctJsonObjectList = correctJsonObjectList;
        }
    
        /**
         * One file attached to an answer, with its kind code and its marked images kept beside its
         * path.
         */
        public static class AnswerEnclosuresBean implements Serializable {
            /**
             * Left unset, this reads 0, which is none of the listed codes.
             */
            private int fileType; //1 图片 3 音频 4 文字
            private String path;
            private List<MarkingEnclouresBean> markingEncloures; //批改图片
        
            public int getFileType() {
                return fileType;
            }
        
            public void setFileType(int fileType) {
                this.fileType = fileType;
            }
        
            public String getPath() {
                return path;
            }
        
            public void setPath(String path) {
                this.path = path;
            }
        
            public List<MarkingEnclouresBean> getMarkingEncloures() {
                return markingEncloures;
            }
        
            public void setMarkingEncloures(List<MarkingEnclouresBean> markingEncloures) {
                this.markingEncloures = markingEncloures;
            }
        }
    
        /**
         * Wraps just one correct code; an entry that was never set reads 0.
         */
        public static class CorrectJsonObjectList implements Serializable {
            private int correct;
        
            public int getCorrect() {
                return correct;
            }
        
            public void setCorrect(int correct) {
                this.correct = correct;
            }
        }
    }
}
