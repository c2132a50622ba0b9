/*
 * Carries the text and image path to annotate, fixed at construction, plus a board width and
 * height set afterwards. Being Serializable, it can be passed in an Intent extra or a Bundle.
 */
package com.calvevan.common.res.entity;

import java.io.Serializable;

/**
 * 标注：要标注的图片和文字，以及画板的宽高
 */
public class AnnotationImageParamsEntity implements Serializable {
    private String text;
    private String imagePath;
    /**
     * Width and height stay 0 until their setters are called.
     */
    private int width;
    private int height;

    public AnnotationImageParamsEntity(String text, String imagePath) {
        this.text = text;
        this.imagePath = imagePath;
    }

    public String getText() {
        return text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
