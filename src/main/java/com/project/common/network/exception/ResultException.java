/*
 * Checked exception that keeps the response code next to the message, so handlers can branch on
 * getCode.
 */
package com.project.common.network.exception;

/**
 * 接口返回 code 不是 200 时抛出
 */
public class ResultException extends Exception {
    private final int code;

    public ResultException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
