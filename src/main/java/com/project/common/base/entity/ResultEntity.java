/*
 * Generic response envelope with a status code, a message and a typed payload. It has getters
 * only, and nothing here checks the code.
 */
package com.project.common.base.entity;

/**
 * 接口返回的统一结构 {code, message, data}
 */
public class ResultEntity<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
