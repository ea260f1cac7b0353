/*
 * Returns the named setting as text through Configure with the application context, or null when
 * the setting is absent.
 */
package com.util;

import com.game.main.CmgameApplication;
import com.play.sdk.Configure;

/**
 * The game's values that its native library would hold; here they are read from the settings.
 */
public class JniUtil {
    public static String getBundleId(String key) {
        return Configure.getString(CmgameApplication.mContext, key);
    }
}
