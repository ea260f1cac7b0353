/*
 * Joins event parts into one Umeng event id sent with the application context, e.g. ("ad", "show")
 * sends "ad_show"; CmgameApplication.onCreate must have run first.
 */
package com.play.manager;

import com.game.main.CmgameApplication;
import com.umeng.analytics.game.UMGameAgent;

public class RecordAd {
    /**
     * Sends one Umeng event whose id is the parts joined with "_".
     */
    public static void setUmEvent(String... parts) {
        UMGameAgent.onEvent(CmgameApplication.mContext, String.join("_", parts));
    }
}
