/*
 * Holds the given item list as it is, without copying it, to serve as the body of a collect
 * report.
 */
package com.xy.httpreq;

import java.util.List;

/**
 * The collect report: its items go out under the JSON key "data".
 */
public class ReportData {
    List<EventItem> data;

    public ReportData(List<EventItem> data) {
        this.data = data;
    }
}
