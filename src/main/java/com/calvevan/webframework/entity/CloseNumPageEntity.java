/*
 * Holds how many pages to close; an unset count reads as 0.
 */
package com.calvevan.webframework.entity;

/**
 * 关闭页面的个数
 */
public class CloseNumPageEntity {

    private int num;

    public int getNum() {
        return num;
    }
}
