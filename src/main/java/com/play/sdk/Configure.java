/*
 * Reads settings from the application's manifest meta-data, looking the Bundle up anew on every
 * call without caching, so changes made to it at run time are seen by the next read. A missing
 * package or missing meta-data yields an empty Bundle, so lookups then give null or 0 instead of
 * failing. isEventTrackTimeOut combines a day limit per type with the package's first install
 * time.
 */
package com.play.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.game.main.CmgameApplication;

/**
 * The SDK's settings: the application's meta-data in the manifest.
 */
public class Configure {
    /**
     * 86,400,000 ms, held as a long so that multiplying by a day count cannot overflow an int.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static Bundle metaData(Context context) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null ? new Bundle() : data;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * The setting as text, whatever type the manifest gave it; null when absent.
     */
    public static String getString(Context context, String key) {
        Object value = metaData(context).get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static int getInt(Context context, String key) {
        // Bundle.getInt gives 0 when the key is absent or holds a value of another type, e.g. the
        // string "3" reads as 0.
        return metaData(context).getInt(key);
    }

    public static int getAscribeto(String key) {
        return getInt(CmgameApplication.mContext, key);
    }

    public static String getChannel(Context context) {
        return getString(context, "channel");
    }

    /**
     * True once the days that the "{type}_track_days" setting allows have passed since the first
     * install. Without that setting the type never times out.
     */
    public static boolean isEventTrackTimeOut(String type) {
        int days = getAscribeto(type + "_track_days");
        // This branch covers a missing setting, because getInt gives 0 for it, as well as an
        // explicit 0 or a negative value.
        if (days <= 0) {
            return false;
        }
        try {
            Context context = CmgameApplication.mContext;
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // days is promoted to long before the multiplication. A limit of 3 needs 259,200,000
            // ms since install, and the >= makes exactly 3 days count as timed out.
            return System.currentTimeMillis() - installed >= days * DAY_MS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
