/*
 * Holds a single address that is opened in an external browser.
 */
package com.calvevan.webframework.entity;

/**
 * 用外部浏览器打开的地址
 */
public class BrowserEntity {

    private String url;

    public String getUrl() {
        return url;
    }
}
