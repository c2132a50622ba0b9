/*
 * Analysis model for one answered question: stem, answer, parsing and analysis pages, options,
 * sub-questions and the user's answer. A question with children nests ChildrenBean items shaped
 * like itself, each with its own options and answer pair, and a server answer carries enclosures
 * that can carry marking files. Only the two answer fields have setters; everything else has
 * getters alone, so it stays at its default unless filled by reflection or deserialization.
 */
package com.calvevan.practice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 试题解析: one question of exercise/student-answers-info, with the user's answer attached on the
 * client (answerListBean from the practice, answerList from the server).
 */
public class CommonAnalyzeQuestionEntity implements Serializable {
    private long id;
    private String baseType;
    /**
     * A float, while the score gained in AnswerListBean is a String, so comparing them needs a
     * parse, for example Float.parseFloat of "2.5" against 5.0.
     */
    private float score;
    /**
     * Every nested type here implements Serializable; a new field type must as well, or
     * serializing a question with that field set throws NotSerializableException.
     */
    private PathBean stem;
    private PathBean answer;
    private PathBean parsing;
    private PathBean analysis;
    private List<OptionListBean> optionList;
    private List<ChildrenBean> children;
    private PracticeAnswerEntity answerListBean;
    private AnswerListBean answerList;

    public long getId() {
        return id;
    }

    public String getBaseType() {
        return baseType;
    }

    public float getScore() {
        return score;
    }

    public PathBean getStem() {
        return stem;
    }

    public PathBean getAnswer() {
        return answer;
    }

    public PathBean getParsing() {
        return parsing;
    }

    public PathBean getAnalysis() {
        return analysis;
    }

    public List<OptionListBean> getOptionList() {
        return optionList;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public PracticeAnswerEntity getAnswerListBean() {
        return answerListBean;
    }

    /**
     * One of only two setters on the question, so the user's answer can be attached after the
     * question is loaded.
     */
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
     * A content page (stem, answer, parsing, analysis, option file): its address.
     */
    public static class PathBean implements Serializable {
        private String path;

        public String getPath() {
            return path;
        }
    }

    /**
     * Shared by top-level questions and, through the empty subclass in ChildrenBean, by
     * sub-questions; an option can carry both a direct path and an optionFile page.
     */
    public static class OptionListBean implements Serializable {
        private String optionVal;
        private int correctFlag;//1:正确
        private String path;
        private PathBean optionFile;

        public String getOptionVal() {
            return optionVal;
        }

        public int getCorrectFlag() {
            return correctFlag;
        }

        public String getPath() {
            return path;
        }

        public PathBean getOptionFile() {
            return optionFile;
        }
    }

    /**
     * A sub-question: the same content pages and options as the parent plus a typeName, with its
     * own pair of answer fields so each child is answered and shown separately.
     */
    public static class ChildrenBean implements Serializable {
        private long id;
        private String typeName;
        private String baseType;
        private float score;
        private PathBean stem;
        private PathBean answer;
        private PathBean parsing;
        private PathBean analysis;
        /**
         * Inside ChildrenBean the name OptionListBean resolves to the nested subclass declared
         * below, so this list holds ChildrenBean.OptionListBean items, which still work wherever
         * the outer OptionListBean is expected.
         */
        private List<OptionListBean> optionList;
        private PracticeAnswerEntity answerListBean;
        private AnswerListBean answerList;

        public long getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getBaseType() {
            return baseType;
        }

        public float getScore() {
            return score;
        }

        public PathBean getStem() {
            return stem;
        }

        public PathBean getAnswer() {
            return answer;
        }

        public PathBean getParsing() {
            return parsing;
        }

        public PathBean getAnalysis() {
            return analysis;
        }

        public List<OptionListBean> getOptionList() {
            return optionList;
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
         * Adds no members; it only gives the option list of a sub-question its own type name.
         */
        public static class OptionListBean extends CommonAnalyzeQuestionEntity.OptionListBean {
        }
    }

    /**
     * The server's record of the user's answer to one question, keyed by questionId, with the
     * verdict, score gained and any attached files.
     */
    public static class AnswerListBean implements Serializable {
        private long questionId;
        private String answer;
        private int correct;//1:正确 2:错误 3:半对
        private String gainScore;
        private List<AnswerEnclosuresBean> answerEnclosures;

        public long getQuestionId() {
            return questionId;
        }

        public String getAnswer() {
            return answer;
        }

        public int getCorrect() {
            return correct;
        }

        public String getGainScore() {
            return gainScore;
        }

        public List<AnswerEnclosuresBean> getAnswerEnclosures() {
            return answerEnclosures;
        }

        /**
         * One attached answer file, whose kind is given by fileType, with any marking files that
         * belong to it.
         */
        public static class AnswerEnclosuresBean implements Serializable {
            private int fileType;//1:图片 3:音频 4:文本
            private String path;
            private List<MarkingEnclouresBean> markingEncloures;

            public int getFileType() {
                return fileType;
            }

            public String getPath() {
                return path;
            }

            public List<MarkingEnclouresBean> getMarkingEncloures() {
                return markingEncloures;
            }
        }
    }

    /**
     * Declared directly in the entity rather than inside AnswerEnclosuresBean, and referenced from
     * there.
     */
    public static class MarkingEnclouresBean implements Serializable {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
