/*
 * Formats an ad record's fields into one space-separated key=value line and writes it to the log
 * panel at info level under the tag "AdRecord". getInstance creates one shared instance on first
 * use.
 */
package com.util;

import android.view.View;

import com.xy.customview.LogPanelHelper;
import com.xy.httpreq.AdType;

public class StrUtil {
    private static StrUtil strUtil;

    public static StrUtil getInstance() {
        if (strUtil == null) {
            strUtil = new StrUtil();
        }
        return strUtil;
    }

    /**
     * Shows an ad record as one line on the log panel.
     */
    public void strTran(AdType type, AdType action, AdType location, AdType clickLocation, String advertId, long eventCostTime, long clientTime, int mode, View view, Boolean isHClose) {
        // The view appears only by its class name, or as "null", e.g. a TextView prints as
        // view=android.widget.TextView. A null isHClose prints as "null".
        String line = "type=" + type + " action=" + action + " location=" + location + " clickLocation=" + clickLocation
                + " advertId=" + advertId + " eventCostTime=" + eventCostTime + " clientTime=" + clientTime + " mode=" + mode
                + " view=" + (view == null ? null : view.getClass().getName()) + " isHClose=" + isHClose;
        LogPanelHelper.getInstance().i("AdRecord", line);
    }
}
