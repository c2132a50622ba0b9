/*
 * Holds the text of a toast message in its single data field.
 */
package com.calvevan.webframework.entity;

public class ShowToastEntity {

    // 提示文字
    private String data;

    public String getData() {
        return data;
    }
}
