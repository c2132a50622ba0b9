/*
 * Runs every network call through one path: each entry point wraps a caller's Observable and
 * listener in an HttpServiceApi or HttpServiceUpload, and doHttp subscribes it with a
 * ProgressSubscriber. The request is built and run on the io scheduler. Results come back on the
 * Android main thread and then pass through the service's flatMap step. When the context is a
 * FragmentActivity, the stream is disposed at ON_DESTROY. The class holds no request state and is
 * reached through one lazily created instance.
 */
package com.project.common.network.http;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.project.common.network.listener.HttpOnNextListener;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HttpManager {

    private static HttpManager instance;

    /**
     * Creates the shared instance on the first call and returns that same instance after that.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }


    private Context context;

    private HttpManager() {

    }

    /**
     * This upload variant always shows the loading dialog; use the overload with isShowProgress to
     * turn it off.
     */
    public void doHttpUpload(Context context, Observable parameterObservable, HttpOnNextListener httpOnNextListener) {
        HttpServiceBase httpServiceUpload = new HttpServiceUpload(context, parameterObservable, httpOnNextListener);
        httpServiceUpload.setShowProgress(true);
        doHttp(httpServiceUpload);
    }

    public void doHttpUpload(Context context, Observable parameterObservable, HttpOnNextListener httpOnNextListener, boolean isShowProgress) {
        HttpServiceBase httpServiceUpload = new HttpServiceUpload(context, parameterObservable, httpOnNextListener);
        httpServiceUpload.setShowProgress(isShowProgress);
        doHttp(httpServiceUpload);
    }

    /**
     * Leaves the progress flag at the service's own default, unlike the overload below.
     */
    public void doHttpRequest(Context context, Observable parameterObservable, HttpOnNextListener httpOnNextListener) {
        HttpServiceBase httpServiceApi = new HttpServiceApi(context, parameterObservable, httpOnNextListener);
        doHttp(httpServiceApi);
    }

    public void doHttpRequest(Context context, Observable parameterObservable, HttpOnNextListener httpOnNextListener, boolean isShowProgress) {
        HttpServiceBase httpServiceApi = new HttpServiceApi(context, parameterObservable, httpOnNextListener);
        httpServiceApi.setShowProgress(isShowProgress);
        doHttp(httpServiceApi);
    }

    /**
     * The ProgressSubscriber is built before the chain, so its loading dialog is prepared from the
     * service's flags. flatMap(httpService) comes after observeOn, so the service's apply step,
     * such as the code check in HttpServiceApi, runs on the main thread.
     */
    public void doHttp(HttpServiceBase httpService) {
        ProgressSubscriber subscriber = new ProgressSubscriber(httpService);
        Observable ob = httpService.getObservable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(upstream -> upstream.flatMap(httpService));
        Context context = httpService.getContext();
        // Only a FragmentActivity can supply a lifecycle provider. For any other context, such as
        // an application context, the request runs until it ends or is disposed through the
        // subscriber.
        if (context != null && context instanceof FragmentActivity) {
            FragmentActivity fc = (FragmentActivity) context;
            ObservableTransformer providerTransformer = AndroidLifecycle.createLifecycleProvider(fc)
                    .<Observable>bindUntilEvent(Lifecycle.Event.ON_DESTROY);
            ob = ob.compose(providerTransformer);
        }
        ob.subscribe(subscriber);
    }

}
