/*
 * Describes a native dialog: its kind, title, message, detail text and a list of buttons. Each
 * button has a label plus data, which is either a page address or an H5 method name, chosen by the
 * newpage text. Fields only have getters, so any part that is not set stays null.
 */
package com.calvevan.webframework.entity;

import java.util.List;

/**
 * 对话框：type 为 alertdialog（两个按钮）或 progressdialog
 */
public class DialogEntity {

    private String type;
    private String title;
    private String message;
    private String messageDetial;
    private List<ButtonEntity> buttons;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageDetial() {
        return messageDetial;
    }

    public List<ButtonEntity> getButtons() {
        return buttons;
    }

    /**
     * newpage 为 "true" 时 data 是新页面地址，否则是 H5 的方法名
     */
    public static class ButtonEntity {
        private String name;
        /**
         * This is a String here, unlike the boolean newpage in ToolBarEntity.BtnmoreEntity.
         */
        private String newpage;
        private String data;

        public String getName() {
            return name;
        }

        public String getNewpage() {
            return newpage;
        }

        public String getData() {
            return data;
        }
    }
}
