/*
 * Both logouts pass null to SpUtil.setUser, close every activity AppManager tracks and route to
 * "/app/login". The auto-login variant also carries the account name and password in a Bundle,
 * using the navigation overload that takes a context.
 */
package com.calvevan.parents.utils;

import android.content.Context;
import android.os.Bundle;

import com.jess.arms.integration.AppManager;
import com.project.common.utils.SpUtil;
import com.calvevan.common.res.router.RouterUtil;

public class AppUtils {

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
        RouterUtil.navigation(context, "/app/login", bundle);
    }
}
