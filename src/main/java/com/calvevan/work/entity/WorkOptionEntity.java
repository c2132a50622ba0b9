/*
 * Pairs one CommonAnalyzeQuestionEntity.OptionListBean with a baseType string; both stay null
 * until their setters run, and nothing here validates them.
 */
package com.calvevan.work.entity;

public class WorkOptionEntity {
    private CommonAnalyzeQuestionEntity.OptionListBean bean;

    private String baseType;

    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }


    public void setBean(CommonAnalyzeQuestionEntity.OptionListBean bean) {
        this.bean = bean;
    }

    public CommonAnalyzeQuestionEntity.OptionListBean getBean() {
        return bean;
    }

    public String getBaseType() {
        return baseType;
    }


}
