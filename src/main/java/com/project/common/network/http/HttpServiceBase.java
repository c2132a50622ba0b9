/*
 * Base for one request, holding the context, the request Observable, the result listener and flags
 * for progress display and cancelling. As an RxJava Function from T to R, it leaves apply to a
 * subclass, which maps the raw response to the result.
 */
package com.project.common.network.http;

import android.content.Context;

import com.project.common.network.listener.HttpOnNextListener;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 一次请求：请求的 Observable、回调和加载框设置，apply 处理返回结果
 */
public abstract class HttpServiceBase<T, R> implements Function<T, R> {
    private final Context context;
    private final Observable observable;
    private final HttpOnNextListener listener;
    /**
     * Defaults to true, so progress is shown unless a caller sets it false.
     */
    private boolean showProgress = true;
    private boolean cancel;

    public HttpServiceBase(Context context, Observable parameterObservable, HttpOnNextListener listener) {
        this.context = context;
        this.observable = parameterObservable;
        this.listener = listener;
    }

    public Observable getObservable() {
        return observable;
    }

    public Context getContext() {
        return context;
    }

    public HttpOnNextListener getListener() {
        return listener;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isCancel() {
        return cancel;
    }
}
