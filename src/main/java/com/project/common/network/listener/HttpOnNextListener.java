/*
 * Base class for callbacks that ProgressSubscriber drives. onNext receives the unwrapped data,
 * onError receives each failure the subscriber reports, and onCancel follows a user cancel. The
 * 300 and 302 hooks toast the server message by default.
 */
package com.project.common.network.listener;

import com.jess.arms.integration.AppManager;
import com.project.common.network.exception.ResultException;
import com.project.common.utils.ToastUtil;

import io.reactivex.Observable;

/**
 * Description:<进行回调监听><br>
 */
public abstract class HttpOnNextListener<T> {
    /**
     * 成功后回调方法
     *
     * @param t
     */
    public abstract void onNext(T t);

    /**
     * 缓存回调结果
     *
     * @param string
     */
    public void onCacheNext(String string) {
    }

    public void onNext(Observable observable) {

    }

    /**
     * 成功后的错误消息
     */
    public void onError300(ResultException resultException) {
        // Shows the message on the activity at the top of AppManager's stack rather than on the
        // request's context, so it appears on whatever screen is current.
        String message = resultException.getMessage();
        ToastUtil.show(AppManager.getAppManager().getTopActivity(), message);
    }

    //与 onError300 相同，提示错误消息
    public void onError302(ResultException resultException) {
        String message = resultException.getMessage();
        ToastUtil.show(AppManager.getAppManager().getTopActivity(), message);
    }

    /**
     * 失败
     */
    public void onError(Throwable e) {
    }

    /**
     * 取消加载框,取消请求
     */
    public void onCancel() {
    }
}
