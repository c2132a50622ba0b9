/*
 * Mutable holder for a data string, a hidetoolbar flag and a closenumpage count, each read and
 * written through plain accessors.
 */
package com.calvevan.webframework.entity;

public class NewPageEntity {

    /**
     * hidetoolbar : true
     */

    private String data;
    /**
     * False until set, while the sample header shows true.
     */
    private boolean hidetoolbar;

    /**
     * 关闭页面层数
     */
    private int closenumpage;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isHidetoolbar() {
        return hidetoolbar;
    }

    public void setHidetoolbar(boolean hidetoolbar) {
        this.hidetoolbar = hidetoolbar;
    }

    public int getClosenumpage() {
        return closenumpage;
    }

    /**
     * Stores the count exactly as given, with no check against zero or negatives.
     */
    public void setClosenumpage(int closenumpage) {
        this.closenumpage = closenumpage;
    }
}
