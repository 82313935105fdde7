/*
 * Keeps every activity in a static list from onActivityCreated until onActivityDestroyed. The list
 * gives the number of live activities and lets finishAll close them all.
 */
package net.evnotec.tools.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, counted through the application's lifecycle callbacks.
 */
public final class ActivityUtils {
    /**
     * Holds strong references to the activities until their destroy callback runs. Calling
     * register twice would add each activity twice.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private ActivityUtils() {
    }

    /** Starts counting; called once from the Application. */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { ACTIVITIES.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { ACTIVITIES.remove(activity); }
        });
    }

    public static int size() {
        return ACTIVITIES.size();
    }

    public static void finishAll() {
        // Loops over a copy, so destroy callbacks that remove activities from the list cannot
        // disturb the loop. finish only requests the end, and each activity leaves the list when
        // it is destroyed.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
    }
}
