/*
 * Passes an upload response on unchanged, with no result code check. It wraps the response in an
 * Optional and emits it once before completing.
 */
package com.project.common.network.http;

import android.content.Context;

import com.project.common.network.listener.HttpOnNextListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class HttpServiceUpload<T> extends HttpServiceBase<T, ObservableSource<Optional<T>>> {
    public HttpServiceUpload(Context context, Observable parameterObservable, HttpOnNextListener listener) {
        super(context, parameterObservable, listener);
    }

    @Override
    public ObservableSource<Optional<T>> apply(T result) throws Exception {
        return createHttpData(new Optional<T>(result));
    }

    /**
     * 创建成功的数据
     *
     * @param <T>
     */
    public static <T> Observable<Optional<T>> createHttpData(Optional<T> optional) {
        return Observable.create(s -> {
            try {
                s.onNext(optional);
                s.onComplete();
            } catch (Exception e) {
                // A failure while emitting is forwarded as an error, so the subscriber's onError
                // closes the dialog and informs the listener.
                s.onError(e);
            }
        });

    }

}
