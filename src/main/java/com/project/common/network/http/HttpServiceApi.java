/*
 * Turns a server ResultEntity into the value the listener sees. A code other than 200 becomes a
 * ResultException, so it reaches ProgressSubscriber.onError. The data of a 200 reply is wrapped in
 * an Optional and sent as a one-item stream that then completes.
 */
package com.project.common.network.http;

import android.content.Context;

import com.project.common.base.entity.ResultEntity;
import com.project.common.network.exception.ResultException;
import com.project.common.network.listener.HttpOnNextListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class HttpServiceApi<T> extends HttpServiceBase<ResultEntity<T>, ObservableSource<Optional<T>>> {
    Context context;

    public HttpServiceApi(Context context, Observable parameterObservable, HttpOnNextListener listener) {
        super(context, parameterObservable, listener);
        this.context = context;
    }

    @Override
    public ObservableSource<Optional<T>> apply(ResultEntity<T> result) throws Exception {
        // For example, a reply with code 301 throws ResultException(301, message), which
        // ProgressSubscriber handles as a logout.
        if (result.getCode() != 200) {
            throw new ResultException(result.getCode(), result.getMessage());
        }
        return createHttpData(new Optional<>(result.getData()));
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
                e.printStackTrace();
            }
        });

    }
}
