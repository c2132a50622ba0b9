/*
 * Logout helpers. Both clear the stored user, close every tracked activity through AppManager,
 * then route to "/app/login". The second one also passes a user name and password in a Bundle to
 * the login screen.
 */
package com.calvevan.summer.utils;

import android.content.Context;
import android.os.Bundle;

import com.jess.arms.integration.AppManager;
import com.project.common.utils.SpUtil;
import com.calvevan.common.res.router.RouterUtil;

public class AppUtils {

    /**
     * 退出登录
     */
    public static void appLogout(Context context) {
        SpUtil.setUser(null);
        AppManager.getAppManager().killAll();
        RouterUtil.navigation("/app/login");
    }

    public static void appLogoutAutoLogin(Context context, String userName, String password) {
        SpUtil.setUser(null);
        AppManager.getAppManager().killAll();
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putString("password", password);
        // The credentials travel as plain Bundle strings under the keys "userName" and "password",
        // which the login route must read.
        RouterUtil.navigation(context, "/app/login", bundle);
    }
}
