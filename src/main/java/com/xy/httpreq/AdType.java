/*
 * Each constant's name is the text sent, e.g. "video", "onclick" and "home" in an ad record.
 */
package com.xy.httpreq;

/**
 * The roles of an ad record: its form (video), the action (show, onclick) and the placement (home).
 */
public enum AdType {
    video, show, onclick, home
}
