/*
 * Holds one string key and one string value to store locally.
 */
package com.calvevan.webframework.entity;

/**
 * 保存到本地的键值
 */
public class SetDataEntity {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
