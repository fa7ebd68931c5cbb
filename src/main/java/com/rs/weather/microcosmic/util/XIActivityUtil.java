package com.rs.weather.microcosmic.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the activities handed to it so that they can all be closed at once. */
public final class XIActivityUtil {

    public static final XIActivityUtil INSTANCE = new XIActivityUtil();

    /**
     * Holds strong references; an activity stays here until popAllActivity clears the list.
     */
    private final List<Activity> activities = new ArrayList<>();

    private XIActivityUtil() {
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps one entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void popAllActivity() {
        for (Activity activity : activities) {
            // Activities already closing are skipped, so finish is not called on them again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
