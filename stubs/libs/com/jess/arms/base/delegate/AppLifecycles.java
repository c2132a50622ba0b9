// Stand-in for MVPArms (not served by any registry): an app-level lifecycle that a ConfigModule injects.
package com.jess.arms.base.delegate;

import android.app.Application;
import android.content.Context;

public interface AppLifecycles {
    void attachBaseContext(Context base);

    void onCreate(Application application);

    void onTerminate(Application application);
}
