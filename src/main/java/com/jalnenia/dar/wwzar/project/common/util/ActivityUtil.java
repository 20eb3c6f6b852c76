package com.jalnenia.dar.wwzar.project.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity，退出应用时统一关闭
 */
public class ActivityUtil {
    private static final List<Activity> mActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭所有记录的 Activity
     */
    public static void exit() {
        // A copy, because a finishing activity may remove itself from the list.
        List<Activity> activities = new ArrayList<>(mActivities);
        mActivities.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
