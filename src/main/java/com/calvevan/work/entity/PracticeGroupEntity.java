/*
 * Models one student's work as a tree of serializable beans: name, state and timing, attachment
 * paths, the questions with their stems, options and child questions, and the answers. A question
 * or child question carries its own answer field besides the top-level answerList. Nothing here
 * keeps those copies in step, so code that records an answer decides which one to update. All
 * classes only get and set; unset references and lists stay null, and unset numbers stay 0.
 */
package com.calvevan.work.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A student's work with its questions and saved answers (list-student-question); cached whole, so every part is Serializable.
 */
public class PracticeGroupEntity implements Serializable {
    /**
     * Java derives each bean's serialVersionUID from its class shape. Adding, removing or retyping
     * a field here or in a nested bean makes copies serialized before the change fail to read back
     * with InvalidClassException.
     */
    private String name;
    private int state;
    private String mergePath; //合并的题目内容文件
    private int submitLimit; //1 限时
    /**
     * Limit and used time are both in seconds, so they compare directly: a limit of 600 with
     * useTime 150 leaves 450 seconds. Neither value changes on its own here; a caller must store
     * the elapsed time.
     */
    private int useTimeLimit; //限时(秒)
    private int useTime; //已用时(秒)
    /**
     * Enclosures here are bare paths, without the file-type and extend-type codes that
     * PracticeGroupAnalysisEntity.WorkEnclosureBean carries.
     */
    private List<PathBean> workEnclosure;
    private List<QuestionListBean> questionList;
    /**
     * Serializing the entity needs the list objects placed in these fields to be serializable as
     * well; the List type itself does not require it.
     */
    private List<AnswerListBean> answerList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMergePath() {
        return mergePath;
    }

    public void setMergePath(String mergePath) {
        this.mergePath = mergePath;
    }

    public int getSubmitLimit() {
        return submitLimit;
    }

    public void setSubmitLimit(int submitLimit) {
        this.submitLimit = submitLimit;
    }

    public int getUseTimeLimit() {
        return useTimeLimit;
    }

    public void setUseTimeLimit(int useTimeLimit) {
        this.useTimeLimit = useTimeLimit;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public List<PathBean> getWorkEnclosure() {
        return workEnclosure;
    }

    public void setWorkEnclosure(List<PathBean> workEnclosure) {
        this.workEnclosure = workEnclosure;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    public List<AnswerListBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerListBean> answerList) {
        this.answerList = answerList;
    }

    /**
     * One file path wrapped as an object. It serves as work enclosure, question stem, child stem
     * and option file alike.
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
     * A top-level question. Its child questions repeat most of these fields in ChildrenBean, which
     * is a separate type.
     */
    public static class QuestionListBean implements Serializable {
        /**
         * The id is a primitive, so a question sent without one reads 0 rather than null.
         */
        private long id;
        private int thirdpartyType;
        private String baseType;
        private String typeName;
        private float score;
        /**
         * The count is stored as given, and nothing here ties it to the size of children, so read
         * children itself when iterating sub-questions.
         */
        private int subquestionNumber;
        private boolean optionHtmlExist;
        private PathBean stem;
        private List<OptionListBean> optionList;
        /**
         * ChildrenBean has no children list of its own, so questions nest at most two levels:
         * question, then child.
         */
        private List<ChildrenBean> children;
        /**
         * One answer for this question, separate from the entity-level answerList; setting one
         * does not touch the other.
         */
        private AnswerListBean answer; //本地记录的作答
    
        public long getId() {
            return id;
        }
    
        public void setId(long id) {
            this.id = id;
        }
    
        public int getThirdpartyType() {
            return thirdpartyType;
        }
    
        public void setThirdpartyType(int thirdpartyType) {
            this.thirdpartyType = thirdpartyType;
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
    
        public int getSubquestionNumber() {
            return subquestionNumber;
        }
    
        public void setSubquestionNumber(int subquestionNumber) {
            this.subquestionNumber = subquestionNumber;
        }
    
        public boolean isOptionHtmlExist() {
            return optionHtmlExist;
        }
    
        public void setOptionHtmlExist(boolean optionHtmlExist) {
            this.optionHtmlExist = optionHtmlExist;
        }
    
        public PathBean getStem() {
            return stem;
        }
    
        public void setStem(PathBean stem) {
            this.stem = stem;
        }
    
        public List<OptionListBean> getOptionList() {
            return optionList;
        }
    
        public void setOptionList(List<OptionListBean> optionList) {
            this.optionList = optionList;
        }
    
        public List<ChildrenBean> getChildren() {
            return children;
        }
    
        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }
    
        public AnswerListBean getAnswer() {
            return answer;
        }
    
        public void setAnswer(AnswerListBean answer) {
            this.answer = answer;
        }
    
        /**
         * An option keeps a text value, a path string and a PathBean side by side. All three are
         * independent fields and may be set in any mix.
         */
        public static class OptionListBean implements Serializable {
            private String optionVal;
            private String path;
            private PathBean optionFile;
        
            public String getOptionVal() {
                return optionVal;
            }
        
            public void setOptionVal(String optionVal) {
                this.optionVal = optionVal;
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
         * Has the same fields as QuestionListBean except subquestionNumber and children, so
         * converting between the two must copy field by field.
         */
        public static class ChildrenBean implements Serializable {
            private long id;
            private int thirdpartyType;
            private String baseType;
            private String typeName;
            private float score;
            private boolean optionHtmlExist;
            private PathBean stem;
            /**
             * Inside ChildrenBean the name OptionListBean resolves to ChildrenBean.OptionListBean,
             * the nearest member type, not to QuestionListBean.OptionListBean. The two have
             * identical fields but are distinct classes, so a parent question's option list cannot
             * be assigned here.
             */
            private List<OptionListBean> optionList;
            /**
             * Holds a single AnswerListBean despite its name; getAnswerList and setAnswerList read
             * and write this one object.
             */
            private AnswerListBean answerList; //本地记录的作答
        
            public long getId() {
                return id;
            }
        
            public void setId(long id) {
                this.id = id;
            }
        
            public int getThirdpartyType() {
                return thirdpartyType;
            }
        
            public void setThirdpartyType(int thirdpartyType) {
                this.thirdpartyType = thirdpartyType;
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
        
            public PathBean getStem() {
                return stem;
            }
        
            public void setStem(PathBean stem) {
                this.stem = stem;
            }
        
            public List<OptionListBean> getOptionList() {
                return optionList;
            }
        
            public void setOptionList(List<OptionListBean> optionList) {
                this.optionList = optionList;
            }
        
            public AnswerListBean getAnswerList() {
                return answerList;
            }
        
            public void setAnswerList(AnswerListBean answerList) {
                this.answerList = answerList;
            }
        
            /**
             * Field-for-field twin of QuestionListBean.OptionListBean. A change to one needs the
             * same change to the other to keep parent and child options alike.
             */
            public static class OptionListBean implements Serializable {
                private String optionVal;
                private String path;
                private PathBean optionFile;
            
                public String getOptionVal() {
                    return optionVal;
                }
            
                public void setOptionVal(String optionVal) {
                    this.optionVal = optionVal;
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
    }

    /**
     * One answer: the id of the question it belongs to, the answer text, and attachments such as
     * images or typed text.
     */
    public static class AnswerListBean implements Serializable {
        /**
         * A primitive long, so an answer built without calling the setter points at id 0.
         */
        private long questionId;
        private String answer;
        private List<AnswerEnclosuresBean> answerEnclosures;
    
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
    
        public List<AnswerEnclosuresBean> getAnswerEnclosures() {
            return answerEnclosures;
        }
    
        public void setAnswerEnclosures(List<AnswerEnclosuresBean> answerEnclosures) {
            this.answerEnclosures = answerEnclosures;
        }
    
        public static class AnswerEnclosuresBean implements Serializable {
            /**
             * An unset value reads 0, which neither code uses, so branch on 1 and 4 explicitly
             * rather than treating other values as one of them.
             */
            private int fileType; //1 图片, 4 文字
            private String path; //文字作答时为文字内容
            private String relativePath;
        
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
        
            public String getRelativePath() {
                return relativePath;
            }
        
            public void setRelativePath(String relativePath) {
                this.relativePath = relativePath;
            }
        }
    }
}
