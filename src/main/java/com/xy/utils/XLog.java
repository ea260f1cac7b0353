/*
 * Sends one error line both to logcat and to the log panel singleton. The panel keeps the line
 * only while it is open, as LogPanelHelperTest expects.
 */
package com.xy.utils;

import android.util.Log;

import com.xy.customview.LogPanelHelper;

/**
 * Logs to logcat and to the on-screen log panel.
 */
public class XLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        LogPanelHelper.getInstance().e(tag, msg);
    }
}
