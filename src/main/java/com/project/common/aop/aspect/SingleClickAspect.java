/*
 * Drops repeat calls to SingleClick methods that come within 700 ms on the same View, keeping the
 * last allowed click time in the View's tag. The method runs only when one of its arguments is a
 * View; with several, the last one is used.
 */
package com.project.common.aop.aspect;

import android.view.View;

import com.project.common.R;

import java.util.Calendar;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 点击多次
 */
@Aspect
public class SingleClickAspect {
    static int TIME_TAG = R.id.view_single_click_tag;

    public static final long INTERNAL_TIME = 700;

    @Pointcut("execution(@com.project.common.aop.SingleClick * *(..))")
    public void methodAnnotated() {

    }

    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        Object[] args = joinPoint.getArgs();
        View view = null;
        for (Object arg : args) {
            if (arg instanceof View) {
                view = (View) arg;
            }
        }
        if (view != null) {
            // 每个view通过setTag()存储上次点击时间
            long lastClickTime = view.getTag(TIME_TAG) != null ? (long) view.getTag(TIME_TAG) : 0;
            long now = Calendar.getInstance().getTimeInMillis();
            // E.g. last run at 1000 ms: a call at 1500 is dropped without updating the tag, while
            // one at 1701 runs and stores 1701.
            if (now - lastClickTime > INTERNAL_TIME) {
                view.setTag(TIME_TAG, now);
                // 执行方法体，也是点击回调触发的方法
                joinPoint.proceed();
            }
        }
    }
}
