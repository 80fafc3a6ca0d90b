/*
 * Keeps, in creation order, the activities that have been created and not yet destroyed, so the
 * most recent live one can be returned.
 */
package com.sysarel.mvplib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已创建、未销毁的 Activity
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    /**
     * MvpActivity adds to and removes from this list in its onCreate and onDestroy.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreated(Activity activity) {
        activities.add(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        // Removes by equality, so destroying an activity in the middle of the list keeps the
        // others in order.
        activities.remove(activity);
    }

    public Activity getTopActivity() {
        // The last created activity still alive, or null when none is registered.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
