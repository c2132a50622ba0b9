/*
 * Holds one answer option for a question: its text and a type code saying whether it belongs to a
 * single-choice or multiple-choice question. Both are set in the constructor and can be changed
 * through setters.
 */
package com.calvevan.practice.entity;

public class OptionEntity {

    /**
     * Codes 1 and 2 are the only type values defined here, but the constructor and setter accept
     * any int unchecked.
     */
    public static final int OPTION_TYPE_SINGLE=1;
    public static final int OPTION_TYPE_MUTLI=2;

    /*
     * 当前选项的选择类型判断单选，多选等
     */
    private int optionType;
    /*
     * 当前选项的选择的内容
     */
    private String optionName;

    public OptionEntity(int type, String name) {
        optionType=type;
        optionName=name;

    }

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }
}
