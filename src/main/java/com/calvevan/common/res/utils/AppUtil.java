/*
 * Holds app-level helpers. A logout clears the saved user, finishes the tracked activities and
 * routes to the login page. The launch helpers start other apps' splash activities through
 * explicit component intents, optionally passing a username and password as extras. When a launch
 * throws, most of them show an install hint, and all of them hand the package name to goToMarket,
 * which opens the store page. isDebug reads a boolean flag from the manifest's application
 * meta-data.
 */
package com.calvevan.common.res.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jess.arms.integration.AppManager;
import com.project.common.base.entity.UserEntity;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.router.RouterUtil;

/**
 * Description : 关于App的一些工具性方法
 */
public class AppUtil {
    /**
     * App退出的时候，需要做的手尾事
     */
    public static void appLogout() {
        // Activities are finished before the login route opens, so the new login screen is not
        // among those closed by killAll.
        SpUtil.setUser(null);
        AppManager.getAppManager().killAll();
        RouterUtil.navigation("/app/login");
    }

    public static void startQdxt(Context context) {
        try {
            // An explicit component names both package and class, so startActivity throws
            // ActivityNotFoundException when that app isn't installed, and the catch below handles
            // it.
            ComponentName comp = new ComponentName("com.calvevan.qdxt", "com.tfedu.education.business.SplashEduActivity");
            Intent it = new Intent();
            // The stored user's name and password go out under the extra keys "username" and
            // "password".
            UserEntity userEntity = SpUtil.getUser();
            it.putExtra("username", userEntity.getName());
            it.putExtra("password", userEntity.getPassword());
            it.setComponent(comp);
            // No FLAG_ACTIVITY_NEW_TASK is added here, so the context must be an Activity for the
            // start to succeed.
            context.startActivity(it);
        } catch (Exception e) {
            ToastUtil.show(context, "请安装清大学堂");
            goToMarket(context, "com.calvevan.qdxt");
            e.printStackTrace();
        }
    }

    /**
     * Same launch pattern as above, but the credentials come from the caller and, again without
     * NEW_TASK, an Activity context is required.
     */
    public static void startWisdomWork(Context context, String username, String password) {
        try {
            ComponentName comp = new ComponentName("com.calvevan.wisdomwork",
                    "com.calvevan.wisdomwork.activity.SplashActivity");
            Intent it = new Intent();
            it.putExtra("username", username);
            it.putExtra("password", password);
            it.setComponent(comp);
            context.startActivity(it);
        } catch (Exception e) {
            ToastUtil.show(context, "请安装AI智能作业");
            goToMarket(context, "com.calvevan.wisdomwork");
            e.printStackTrace();
        }
    }


    public static void startQdreading(Context context, String username, String password) {
        try {
            ComponentName comp = new ComponentName("com.calvevan.reading",
                    "com.calvevan.reading.activity.SplashActivity");
            Intent it = new Intent();
            // NEW_TASK lets this start from a non-Activity context such as the application
            // context.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("username", username);
            it.putExtra("password", password);
            it.setComponent(comp);
            context.startActivity(it);
        } catch (Exception e) {
            // Unlike the other launchers, this one opens the store without showing a toast first.
            goToMarket(context, "com.calvevan.reading");
            e.printStackTrace();
        }
    }


    /**
     * Overload that passes no credentials and adds NEW_TASK, so any Context works.
     */
    public static void startWisdomWork(Context context) {
        try {
            ComponentName comp = new ComponentName("com.calvevan.wisdomwork",
                    "com.calvevan.wisdomwork.activity.SplashActivity");
            Intent it = new Intent();
            it.setComponent(comp);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            ToastUtil.show(context, "请安装AI智能作业");
            goToMarket(context, "com.calvevan.wisdomwork");
            e.printStackTrace();
        }
    }

    public static void startMicrolesson(Context context) {
        try {
            ComponentName comp = new ComponentName("com.calvevan.microlesson",
                    "com.calvevan.microlesson.activity.SplashActivity");
            Intent it = new Intent();
            it.setComponent(comp);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            ToastUtil.show(context, "请安装清大微课宝");
            goToMarket(context, "com.calvevan.microlesson");
            e.printStackTrace();
        }
    }

    private static void goToMarket(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show(context, "您的手机没有安装应用市场");
        }
    }

    /**
     * 读取清单文件，获取针是否是Debug模式
     *
     * @param context
     * @return
     */
    public static boolean isDebug(Context context) {
        boolean isDebug = false;
        PackageManager pm = context.getPackageManager();
        // 自定义属性
        final String IS_DEBUG_KEY = "IS_DEBUG";
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getBoolean returns false when IS_DEBUG is absent from the meta-data.
            isDebug = ai.metaData.getBoolean(IS_DEBUG_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure leaves isDebug at its initial false.
            e.printStackTrace();
        }
        return isDebug;
    }
}
