// Stand-in for the tfedu update library (not served by any registry): the update service cannot be reached, there is never an update.
package com.tfedu.update.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

/** App update checks. */
public final class UpdateUtils {
    private UpdateUtils() {
    }

    /** Always "no update"; a manual check tells the user so with a toast. */
    public static void checkUpdate(final Activity activity, String packageName, boolean manual) {
        if (!manual || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The installed versionName of this app, "" when there is none. */
    public static String getCurrVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
