/*
 * Runs around every method annotated with CheckNet. It finds a Context from the object the method
 * runs on and, if no network is connected, shows a long toast and returns null instead of calling
 * the method. When no Context can be found, the method runs unchecked. Network state comes from
 * ConnectivityManager by scanning all reported networks.
 */
package com.project.common.aop.aspect;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.project.common.aop.CheckNet;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 检查网络
 */

@Aspect
public class CheckNetAspect {

    /**
     * 定义Pointcut
     * Pointcut是具有CheckNet注解的方法
     */
    @Pointcut("execution(@com.project.common.aop.CheckNet * *(..))")
    public void checkNetAvailable(){}

    /**
     * 定义Advice
     */
    @Around("checkNetAvailable()")
    public Object checkNetAvailable(ProceedingJoinPoint joinPoint) throws Throwable {
        //获取方法信息
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method method = methodSignature.getMethod();
        if (method.getAnnotation(CheckNet.class) != null) {
            //检查网络并提示
            Context context = getContext(joinPoint.getThis());
            // A null context, e.g. a Fragment not attached to an Activity or a target of another
            // type, skips the check and proceeds.
            if (context != null && !isNetAvailable(context)) {
                Toast.makeText(context, "请检查您的网络", Toast.LENGTH_LONG).show();
                // The wrapped method is not called, and its caller receives null.
                return null;
            }
        }
        return joinPoint.proceed();
    }

    /**
     * 获取上下文
     * @param target 申明CheckNet注解的对象
     * @return 上下文
     */
    private Context getContext(Object target) {
        //一般来说，需要检查网络的地方一定是UI相关，而且继承Activity，先判断Activity，可能还需要判断Fragment
        //也可能是点击事件的view
        Context context = null;

        // Only Activity, support Fragment and View targets yield a Context; anything else,
        // including a static method with no this, gives null.
        if (target instanceof Activity) {
            context = (Activity) target;
        }else if (target instanceof Fragment) {
            context = ((Fragment) target).getActivity();
        }else if (target instanceof View) {
            context = ((View) target).getContext();
        }
        return context;
    }

    /**
     * 判断网络是否可用
     * @param context 上下文
     * @return 是否
     */
    private static boolean isNetAvailable(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            //获取所有的网络信息
            NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            // Returns true on the first network in the CONNECTED state; no service or no connected
            // network gives false.
            for (int i = 0; i < infos.length; i++) {
                if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }

        }
        return false;
    }
}
