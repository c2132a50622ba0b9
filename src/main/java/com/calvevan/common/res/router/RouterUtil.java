package com.calvevan.common.res.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 路由跳转配置
 */
public class RouterUtil {

    /**
     * Throwing here stops instantiation even through reflection.
     */
    private RouterUtil(){
        throw new IllegalStateException("you can't instantiate me!");
    }

    /**
     * 跳转方式
     *
     * @param path 路由跳转路径地址
     * @return obj 跳转后返回的实例
     */
    public static Object navigation(String path) {
        // Without a context, ARouter starts activities from the application context. It returns an
        // instance for fragment and provider routes.
        return ARouter.getInstance().build(path).navigation();
    }

    /**
     * 携带参数的跳转方式
     *
     * @param path   路由跳转路径地址
     * @param bundle 携带的数据
     * @return obj 跳转后返回的实例
     */
    public static Object navigation(String path, Bundle bundle) {
        return ARouter.getInstance()
                .build(path)
                .with(bundle)
                .navigation();
    }

    /**
     * 1.等于 navigation   2.多传递一个 Context 对象
     *
     * @param context 上下文，一般为当前 activity
     * @param path    路由跳转路径地址
     * @return object 跳转后返回的实例
     */
    public static Object navigation(Context context, String path) {
        // Passing the current activity lets the new page start within its task.
        return ARouter.getInstance().build(path).navigation(context);
    }

    /**
     * @param context 上下文，一般为当前 activity
     * @param path    路由跳转路径地址
     * @param bundle  携带的数据
     * @return object 跳转后返回的实例
     */
    public static Object navigation(Context context, String path, Bundle bundle) {
        return ARouter.getInstance()
                .build(path)
                .with(bundle)
                .navigation(context);
    }

    /**
     * 该方法用于远程服务调用 调用选择接口进行服务远程跳转
     */
    public static <T extends IProvider> T  provide(Class<T> clazz, String path) {
        // An empty or null path returns null without calling ARouter.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        IProvider provider = null;
        // Any failure, including a route that is not a provider, is logged and turns into null, so
        // callers must check the result.
        try {
            provider = (IProvider) ARouter.getInstance().build(path).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast to T is unchecked. A provider of the wrong type fails at the caller's
        // assignment, not here.
        return (T)provider;
    }

    /**
     * 该方法用于远程服务调用方式类调用
     */
    public static <T extends IProvider> T  provide(Class<T> clazz) {
        IProvider provider = null;
        try {
            // This looks up the provider by type instead of by path. A failure again yields null.
            provider = ARouter.getInstance().navigation(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T)provider;
    }
}
