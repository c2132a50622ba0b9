/*
 * Runs a callback's doInBackground on RxJava's io scheduler. It then posts one of two calls to the
 * Android main thread: onFinish with the result, or onError with whatever was thrown, so each run
 * schedules exactly one of them.
 */
package com.calvevan.common.res.utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 在 io 线程执行 doInBackground，结果或异常回到主线程
 */
public class RxJavaUtil {

    public interface OnRxAndroidListener<T> {
        T doInBackground() throws Throwable;

        void onFinish(T result);

        void onError(Throwable e);
    }

    public static <T> void run(final OnRxAndroidListener<T> listener) {
        // The Disposable from scheduleDirect is not kept, so a run cannot be cancelled once
        // started.
        Schedulers.io().scheduleDirect(() -> {
            try {
                T result = listener.doInBackground();
                AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onFinish(result));
            } catch (Throwable e) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> listener.onError(e));
            }
        });
    }
}
