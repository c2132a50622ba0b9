/*
 * Holds an image address and its annotation text, readable only through getters.
 */
package com.calvevan.webframework.entity;

/**
 * 图片批注：要批注的图片地址与批注文字
 */
public class AnnotationImageEntity {

    private String imageUrl;
    private String text;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }
}
