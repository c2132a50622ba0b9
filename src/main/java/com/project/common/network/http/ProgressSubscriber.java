/*
 * Receives the outcome of a request started by HttpManager.doHttp and turns it into UI effects and
 * listener calls. The constructor reads the listener, context and dialog flags from the service
 * and, when progress is wanted, prepares the shared LoadingFragment. onSubscribe stores the
 * Disposable and shows the dialog; onComplete and onError hide it. onNext unwraps the Optional for
 * the listener, while onError maps network exceptions and ResultException codes to toasts, a
 * logout broadcast or the listener's code hooks. The stored Disposable lets a cancellable dialog
 * stop the request.
 */
package com.project.common.network.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jess.arms.integration.AppManager;
import com.project.common.R;
import com.project.common.network.exception.ResultException;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.network.listener.LogoutListener;
import com.project.common.utils.ToastUtil;
import com.project.common.view.LoadingFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 点击进度条的管理
 */
public class ProgressSubscriber<T> implements Observer<T> {
    //结果回调
    private HttpOnNextListener mSubscriberOnNextListener;
    //软引用防止内存泄露
    private SoftReference<Context> mActivity;
    //加载框可自己定义

    private LoadingFragment loadingFragment;

    /**
     * Set in onSubscribe and stays null until then; onCancelProgress uses it to stop the request.
     */
    private Disposable d;

    /**
     * Copied from the service in the constructor. When it is false, showProgressDialog and
     * dismissProgressDialog do nothing.
     */
    private boolean showPorgress = true;

    /**
     * The context is held through a SoftReference, so each later use checks mActivity.get() for
     * null before touching the UI.
     */
    public ProgressSubscriber(HttpServiceBase httpServiceBase) {
        mSubscriberOnNextListener = httpServiceBase.getListener();
        mActivity = new SoftReference<>(httpServiceBase.getContext());
        setShowPorgress(httpServiceBase.isShowProgress());
        if (httpServiceBase.isShowProgress()) {
            initProgressDialog(httpServiceBase.isCancel());
        }
    }

    /**
     * 初始化加载框
     */
    private void initProgressDialog(boolean isCancel) {
        // Only a FragmentActivity has a support fragment manager to host the dialog. For other
        // contexts loadingFragment stays null, and showing and dismissing become no-ops.
        Context context = mActivity.get();
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (loadingFragment == null && context != null) {
            // The fragment comes from LoadingFragment.getInstance(). An instance that is already
            // added is shown again; otherwise a remove transaction is committed before
            // showProgressDialog adds it.
            loadingFragment = LoadingFragment.getInstance();
            if (loadingFragment.isAdded()) {
                activity.getSupportFragmentManager().beginTransaction().show(loadingFragment).commitAllowingStateLoss();
            } else {
                activity.getSupportFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();

            }
            // The cancel listener is set only for cancellable dialogs. It tells the caller through
            // onCancel and then disposes the request, so the stream stops.
            loadingFragment.setCancelable(isCancel);
            if (isCancel) {
                loadingFragment.setCancelListener(new LoadingFragment.CancelListener() {
                    @Override
                    public void onCancel() {
                        if (mSubscriberOnNextListener != null) {
                            mSubscriberOnNextListener.onCancel();
                        }
                        onCancelProgress();
                    }
                });
            }
        }
    }

    /**
     * 显示加载框
     */
    private void showProgressDialog() {
        // Checks the flag first, then the context and the fragment, because a dialog that was
        // never prepared, or whose activity has been collected, cannot be shown.
        if (!isShowPorgress()) {
            return;
        }
        Context context = mActivity.get();
        if (loadingFragment == null || context == null) {
            return;
        }
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        // isVisible keeps the same fragment from being shown twice while it is already on screen.
        if (!loadingFragment.isVisible()) {
            loadingFragment.show(activity.getSupportFragmentManager());
        }
    }

    /**
     * 隐藏
     */
    private void dismissProgressDialog() {
        if (!isShowPorgress()) {
            return;
        }
        if (loadingFragment == null) {
            return;
        }
        // The state-loss variant lets dismissal run even after the activity has saved its state,
        // which can happen because results arrive asynchronously.
        loadingFragment.dismissAllowingStateLoss();
    }

    /**
     * Called when doHttp subscribes, before any result arrives, so the dialog appears at the start
     * of the request.
     */
    @Override
    public void onSubscribe(Disposable d) {
        this.d = d;
// 显示加载
        showProgressDialog();
    }

    /**
     * 完成，隐藏ProgressDialog
     */
    @Override
    public void onComplete() {
        dismissProgressDialog();
    }

    /**
     * 对错误进行统一处理
     * 隐藏ProgressDialog
     */
    @Override
    public void onError(Throwable e) {
        // 隐藏进度条
        dismissProgressDialog();
        // If the context has been collected, no toast is shown and the listener's onError is not
        // called either.
        Context context = mActivity.get();
        if (context == null) {
            return;
        }
        // 需要重点关注，这是请求失败的回调
        if (e instanceof SocketTimeoutException
                || e instanceof ConnectException
                || e instanceof UnknownHostException) {
            // Timeouts, refused connections and unknown hosts all count as network failures and
            // share one message.
            ToastUtil.show(context, context.getString(R.string.http_net_error));
        } else if (e instanceof ResultException) {
            ResultException httpException = (ResultException) e;
//判断是自己项目的哪一种异常
            int code = httpException.getCode();
            // Codes are checked in this order: 500 to 600 means busy, 400 to 499 means a data
            // error, then 301, 300 and 302. Any other code, such as 201, shows the server's
            // message.
            if (code >= 500 && code <= 600) {
                // 返回'服务器繁忙
                ToastUtil.show(context, context.getString(R.string.http_business));
            } else if (code >= 400 & code < 500) {
                // 返回'数据异常'
                ToastUtil.show(context, context.getString(R.string.http_error));
            } else if (code == 301) {
                // 通知所有实现 LogoutListener 的页面退出登录
                List<Activity> list = AppManager.getAppManager().getActivityList();
                // Every tracked activity that implements LogoutListener is told to log out, not
                // only the one that started the request; no toast is shown for this code.
                for (Activity activity : list) {
                    if (activity != null && activity instanceof LogoutListener) {
                        ((LogoutListener) activity).onLogout();
                    }
                }
            } else if (code == 300) {
                // Codes 300 and 302 are handed to the listener, whose default methods toast the
                // message; a listener may override them to react differently.
                if (mSubscriberOnNextListener != null) {
                    mSubscriberOnNextListener.onError300(httpException);
                }
            } else if (code == 302) {
                if (mSubscriberOnNextListener != null) {
                    mSubscriberOnNextListener.onError302(httpException);
                }
            } else {
                ToastUtil.show(context, e.getMessage());
            }
        } else {
            // 未知错误
            if (!TextUtils.isEmpty(e.getMessage())) {
                // Other exceptions show their message only when it is non-empty, so errors without
                // a message show no toast and only reach the listener.
                ToastUtil.show(context, e.getMessage());
            }
        }
//回调上层处理错误
        if (mSubscriberOnNextListener != null) {
            // Reached after every branch above, including logout and the 300 and 302 hooks.
            mSubscriberOnNextListener.onError(e);
        }
    }

    /**
     * 将onSuccess的参数result回传到回调中处理
     */
    @Override
    public void onNext(T t) {
        // With no listener, results are dropped. The cast expects each item to be an Optional,
        // which both service classes emit from apply.
        if (mSubscriberOnNextListener != null) {
            Optional<T> optional = (Optional<T>) t;
            // A listener that throws ends the request as an error: the dialog closes and onError
            // runs. An error sent on from HttpServiceApi would stop in flatMap, which is still
            // inside this call.
            try {
                mSubscriberOnNextListener.onNext(optional.getIncludeNull());
            } catch (Exception e) {
                e.printStackTrace();
                onError(e);
            }
        }
    }

    /**
     * 取消加载框，相当于 RxJava 取消订阅
     */
    public void onCancelProgress() {
        // The isDisposed check makes repeated cancels do nothing, and a null check covers a cancel
        // that comes before onSubscribe.
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }

    public boolean isShowPorgress() {
        return showPorgress;
    }

    public void setShowPorgress(boolean showPorgress) {
        this.showPorgress = showPorgress;
    }

}
