/*
 * Reads boolean settings as text through Configure, using one shared instance that is created
 * lazily.
 */
package com.xy.httpreq;

import com.game.main.CmgameApplication;
import com.play.sdk.Configure;

public class HttpjsonUtils {
    private static HttpjsonUtils httpjsonUtils;

    public static HttpjsonUtils getInstance() {
        if (httpjsonUtils == null) {
            httpjsonUtils = new HttpjsonUtils();
        }
        return httpjsonUtils;
    }

    /**
     * The boolean setting; false when absent.
     */
    public boolean getBoolean(String key) {
        // Only text equal to "true", ignoring case, gives true. A manifest boolean true becomes
        // "true", but an integer 1 becomes "1" and reads as false.
        return Boolean.parseBoolean(Configure.getString(CmgameApplication.mContext, key));
    }
}
