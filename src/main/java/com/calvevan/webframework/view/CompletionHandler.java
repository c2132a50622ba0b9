package com.calvevan.webframework.view;

/**
 * 异步 JS 方法的回调：complete 结束本次调用，setProgressData 可多次回传中间数据
 */
public interface CompletionHandler<T> {

    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
