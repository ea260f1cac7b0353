/*
 * Holds one analytics event for the collect endpoint. AdReqUtils gets instances from
 * HttpReqUtils.getEventItem, places them in a ReportData and serializes that with Gson, which
 * reads fields rather than getters, so these field names with their underscore prefixes become the
 * JSON keys sent to the server.
 */
package com.xy.httpreq;

import java.util.Map;

public class EventItem {
    String __collect_type;

    String __data_category;

    String __event_code;

    String __event_time;

    String __trace_id;

    String __operate_type;

    String __adid;

    String __track_channel;

    /**
     * Extra event attributes; AdReqUtils fills it with "__"-prefixed keys for ad and level events
     * and passes null for start and login reports.
     */
    Map<String, Object> props;

    String _sdk_version;

    public String get__collect_type() {
        return __collect_type;
    }

    public void set__collect_type(String __collect_type) {
        this.__collect_type = __collect_type;
    }

    public String get__data_category() {
        return __data_category;
    }

    public void set__data_category(String __data_category) {
        this.__data_category = __data_category;
    }

    public String get__event_code() {
        return __event_code;
    }

    public void set__event_code(String __event_code) {
        this.__event_code = __event_code;
    }

    public String get__event_time() {
        return __event_time;
    }

    public void set__event_time(String __event_time) {
        this.__event_time = __event_time;
    }

    public String get__trace_id() {
        return __trace_id;
    }

    public void set__trace_id(String __trace_id) {
        this.__trace_id = __trace_id;
    }

    public String get__operate_type() {
        return __operate_type;
    }

    public void set__operate_type(String __operate_type) {
        this.__operate_type = __operate_type;
    }

    public String get__adid() {
        return __adid;
    }

    public void set__adid(String __adid) {
        this.__adid = __adid;
    }

    public String get__track_channel() {
        return __track_channel;
    }

    public void set__track_channel(String __track_channel) {
        this.__track_channel = __track_channel;
    }

    public Map<String, Object> getProps() {
        return props;
    }

    public void setProps(Map<String, Object> props) {
        this.props = props;
    }

    public String get_sdk_version() {
        return _sdk_version;
    }

    public void set_sdk_version(String _sdk_version) {
        this._sdk_version = _sdk_version;
    }
}
