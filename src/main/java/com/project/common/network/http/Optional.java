package com.project.common.network.http;

/**
 * 包装可能为 null 的返回数据，RxJava 不能发射 null
 */
public class Optional<T> {
    private final T value;

    public Optional(T value) {
        this.value = value;
    }

    public T getIncludeNull() {
        return value;
    }
}
