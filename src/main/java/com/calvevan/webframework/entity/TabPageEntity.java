package com.calvevan.webframework.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 带 tab 的页面：每个 tab 一个 H5 页面
 */
public class TabPageEntity {

    private ArrayList<TabEntity> tabs;
    // 关闭页面层数
    private int closenumpage;

    public ArrayList<TabEntity> getTabs() {
        return tabs;
    }

    public int getClosenumpage() {
        return closenumpage;
    }

    /**
     * name 为 tab 标题，data 为页面地址
     */
    public static class TabEntity implements Serializable {
        private String name;
        private String data;

        public String getName() {
            return name;
        }

        public String getData() {
            return data;
        }
    }
}
