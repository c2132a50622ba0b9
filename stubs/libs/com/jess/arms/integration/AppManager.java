// Stand-in for MVPArms (not served by any registry): the list of open activities, kept by BaseApplication's activity callbacks.
package com.jess.arms.integration;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activityList = new ArrayList<>();
    private Activity currentActivity;

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /** The activity in the foreground, null while none is resumed. */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /** The last activity opened that is still open. */
    public Activity getTopActivity() {
        return activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
    }

    /**
     * Callers get a copy, so changing it leaves the tracked list as it was, whereas MVPArms hands
     * out its own list.
     */
    public List<Activity> getActivityList() {
        return new ArrayList<>(activityList);
    }

    public Activity findActivity(Class<?> activityClass) {
        for (Activity activity : activityList) {
            if (activity.getClass() == activityClass) {
                return activity;
            }
        }
        return null;
    }

    public void killActivity(Class<?> activityClass) {
        for (Iterator<Activity> it = activityList.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (activity.getClass() == activityClass) {
                it.remove();
                activity.finish();
            }
        }
    }

    public void killAll() {
        for (Activity activity : getActivityList()) {
            activity.finish();
        }
        activityList.clear();
    }
}
