/*
 * Holds the application context and the activity in use in static fields, so that static helpers
 * such as Configure, RecordAd and PaySave can reach them without a Context argument. Both fields
 * stay null until onCreate has run.
 */
package com.game.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class CmgameApplication extends Application {
    /**
     * Set once in onCreate; every static helper that reads it needs onCreate to have run first.
     */
    public static Context mContext;
    // The activity in front, or the last one created; cleared when it is destroyed.
    public static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // These callbacks keep currentActivity on the newest activity that was created or resumed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The check compares identity, so destroying an activity behind the current one
                // keeps the record. For example, with B current, destroying A leaves B.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }
}
