/*
 * Response model for a newly created exercise: its id, average difficulty, subject and questions,
 * each with stem and options and, for a composite question, children. Questions and everything
 * below them are Serializable, while the top-level entity is not. All fields have getters only.
 */
package com.calvevan.practice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 创建的练习: the answer of exercise/createNextExericse.
 */
public class CreatePracticeEntity {
    private long id;//练习id
    /**
     * A String, unlike the float avgDiff of history exercises.
     */
    private String avgDifficulty;//平均难度
    private long subjectId;
    private List<QuestionListBean> questionList;

    public long getId() {
        return id;
    }

    public String getAvgDifficulty() {
        return avgDifficulty;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    /**
     * Serializable, so a question can be written as one object graph together with its PathBean,
     * options and children, all of which implement Serializable too.
     */
    public static class QuestionListBean implements Serializable {
        private long id;
        private String baseType;
        private PathBean stem;
        private List<OptionListBean> optionList;
        private List<ChildrenBean> children;

        public long getId() {
            return id;
        }

        public String getBaseType() {
            return baseType;
        }

        public PathBean getStem() {
            return stem;
        }

        public List<OptionListBean> getOptionList() {
            return optionList;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * A separate type from CommonAnalyzeQuestionEntity.PathBean with the same single path
         * field, so values of one can't be assigned to the other.
         */
        public static class PathBean implements Serializable {
            private String path;

            public String getPath() {
                return path;
            }
        }

        public static class OptionListBean implements Serializable {
            private String optionVal;
            private int correctFlag;//1:正确
            private PathBean optionFile;

            public String getOptionVal() {
                return optionVal;
            }

            public int getCorrectFlag() {
                return correctFlag;
            }

            public PathBean getOptionFile() {
                return optionFile;
            }
        }

        public static class ChildrenBean implements Serializable {
            private long id;
            private String typeName;
            private String baseType;
            private PathBean stem;
            /**
             * Sub-question options use PracticeGroupEntity's option type, which has only optionVal
             * and optionFile, so child options carry no correctFlag, unlike top-level ones.
             */
            private List<PracticeGroupEntity.QuestionListBean.ChildrenBean.OptionListBean> optionList;
            /**
             * Despite the name, a single AnswerBean holding one answer string, not a list.
             */
            private AnswerBean answerList;

            public long getId() {
                return id;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getBaseType() {
                return baseType;
            }

            public PathBean getStem() {
                return stem;
            }

            public List<PracticeGroupEntity.QuestionListBean.ChildrenBean.OptionListBean> getOptionList() {
                return optionList;
            }

            public AnswerBean getAnswerList() {
                return answerList;
            }

            public static class AnswerBean implements Serializable {
                private String answer;

                public String getAnswer() {
                    return answer;
                }
            }
        }
    }
}
