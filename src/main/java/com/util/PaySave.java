/*
 * Returns the "openId" value that SpUtils holds, read with the application context.
 */
package com.util;

import com.game.main.CmgameApplication;
import com.xy.utils.SpUtils;

public class PaySave {
    /**
     * The player's openId, as the login upload stored it; "" before that.
     */
    public static String userInfo() {
        return SpUtils.getStr(CmgameApplication.mContext, "openId");
    }
}
