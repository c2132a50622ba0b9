/*
 * Describes the title bar an H5 page asks for: whether it shows, a left back button, the centre
 * title, extra menu items and one right button. Each nested type holds one part. Menu items and
 * the right button put either a page address or an H5 method name in data. Fields only have
 * getters, so parts that are not set stay null.
 */
package com.calvevan.webframework.entity;

import java.util.ArrayList;

/**
 * H5 页面标题栏配置
 */
public class ToolBarEntity {

    /**
     * This is a primitive, so a value that is not set reads as false.
     */
    private boolean visible;
    private BtnLeftEntity btnleft;
    private TitleEntity title;
    private ArrayList<BtnmoreEntity> btnmore;
    private BtnrightEntity btnright;

    public boolean isVisible() {
        return visible;
    }

    public BtnLeftEntity getBtnleft() {
        return btnleft;
    }

    public TitleEntity getTitle() {
        return title;
    }

    public ArrayList<BtnmoreEntity> getBtnmore() {
        return btnmore;
    }

    public BtnrightEntity getBtnright() {
        return btnright;
    }

    /**
     * 左侧返回按钮，设置后返回事件交给 H5 的 data 方法处理
     */
    public static class BtnLeftEntity {
        private String data;

        public String getData() {
            return data;
        }
    }

    /**
     * 中间标题
     */
    public static class TitleEntity {
        private String content;

        public String getContent() {
            return content;
        }
    }

    /**
     * 右侧更多菜单项：newpage 为 true 时 data 是新页面地址，否则是 H5 的方法名
     */
    public static class BtnmoreEntity {
        private String name;
        /**
         * This is a boolean here, while DialogEntity.ButtonEntity keeps newpage as text.
         */
        private boolean newpage;
        private boolean hidetoolbar;
        private String data;

        public String getName() {
            return name;
        }

        public boolean getNewpage() {
            return newpage;
        }

        public boolean isHidetoolbar() {
            return hidetoolbar;
        }

        public String getData() {
            return data;
        }
    }

    /**
     * 右侧文字或图片按钮，点击调用 H5 的 data 方法
     */
    public static class BtnrightEntity {
        private String name;
        /**
         * TabPageActivity shows its right button only when this is non-empty, and loads it with
         * Glide.
         */
        private String image;
        private String data;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getData() {
            return data;
        }
    }
}
