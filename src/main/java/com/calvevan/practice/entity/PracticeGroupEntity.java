/*
 * Holds only a sub-question option type; the outer QuestionListBean and ChildrenBean classes are
 * empty and serve as a name path to it, as used by CreatePracticeEntity's children.
 */
package com.calvevan.practice.entity;

import java.io.Serializable;

/**
 * 练习题组: only the option of a sub-question is read here.
 */
public class PracticeGroupEntity {

    public static class QuestionListBean {

        public static class ChildrenBean {

            public static class OptionListBean implements Serializable {
                private String optionVal;
                /**
                 * Reuses CreatePracticeEntity's PathBean, which is Serializable, so the option
                 * stays serializable.
                 */
                private CreatePracticeEntity.QuestionListBean.PathBean optionFile;

                public String getOptionVal() {
                    return optionVal;
                }

                public CreatePracticeEntity.QuestionListBean.PathBean getOptionFile() {
                    return optionFile;
                }
            }
        }
    }
}
