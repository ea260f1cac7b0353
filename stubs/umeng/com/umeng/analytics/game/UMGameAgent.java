/*
 * Stand-in for Umeng's game analytics SDK, which no registry here serves: it only logs the id of
 * each event it is given.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    /**
     * Umeng's SDK records the event for its analytics reports, but this stub only logs the id to
     * logcat and reports nothing.
     */
    public static void onEvent(Context context, String eventId) {
        Log.i("UMGameAgent", "onEvent " + eventId);
    }
}
