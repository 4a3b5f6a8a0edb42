package com.pelnoro.coolbx.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that registered themselves, so that logout can close them all at once.
 */
public class AppManager {

    private static AppManager instance;
    private List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        if (instance == null) instance = new AppManager();
        return instance;
    }

    public void putActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    /**
     * Finishes every registered activity that is still open and forgets them.
     */
    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }
}
