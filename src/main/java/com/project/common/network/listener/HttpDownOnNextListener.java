package com.project.common.network.listener;

/**
 *
 * 用于下载之后的监听回调
 * @param <T>
 */
public abstract class HttpDownOnNextListener<T> {
    /**
     * 成功后回调方法
     *
     * @param t
     */
    public abstract void onNext(T t);

    /**
     * 开始下载
     */
    public abstract void onStart();

    /**
     * 完成下载
     */
    public abstract void onComplete();

    /**
     * 下载进度
     */
    public abstract void updateProgress(long current,long total);

    /**
     * 下载暂停
     */
    public void onPuase() {
    }
    /**
     * 下载停止
     */
    public void onStop() {
    }
    /**
     * 失败
     */
    public void onError(Throwable e) {
    }

}
