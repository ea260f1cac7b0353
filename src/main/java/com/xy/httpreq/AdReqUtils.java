/*
 * Sends the game's analytics, ad-tracking, level, custom-event and payment-order requests to one
 * backend whose base URL is fixed when the singleton is built. Most methods first check switches
 * from Configure or stored preferences, then build a JSON or map payload and hand it to
 * HttpReqUtils with a callback. Ad records follow two paths: setRecord posts its own JSON and also
 * calls reportAd, which wraps the data in an EventItem inside a ReportData and posts it as Gson
 * JSON. Payment-order bodies are AES-encoded before posting, and the device identifiers are cached
 * in static fields shared by every instance.
 */
package com.xy.httpreq;

import android.util.Log;
import android.view.View;

import com.game.main.CmgameApplication;
import com.google.gson.Gson;
import com.play.manager.RecordAd;
import com.play.protocol.SharedInfoService;
import com.play.sdk.Configure;
import com.umeng.analytics.game.UMGameAgent;
import com.util.JniUtil;
import com.util.PaySave;
import com.util.StrUtil;
import com.xy.utils.AES;
import com.xy.utils.DeviceUtils;
import com.xy.utils.SpUtils;
import com.xy.utils.Utils;
import com.xy.utils.XLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReqUtils {
    /**
     * Created lazily by getInstance; the static fields below are filled by the constructor, so
     * baseurl and gameVersion stay null until the first instance exists.
     */
    private static AdReqUtils adReqUtils;
    private static String urls = "https://events.example";
    /**
     * Every endpoint is formed by appending a path to this, so a trailing slash in the configured
     * root would produce a double slash.
     */
    private static String baseurl;//url前缀
    /**
     * These four identifiers are loaded lazily by setCommonEvent and then reused for the rest of
     * the process.
     */
    private static String Androidid;
    private static String IMEI;
    private static String Oaid;
    private static String Gaid;
    private static String gameVersion;
    private static String rooturl;

    /**
     * Returns the single shared instance, constructing it on first use so that baseurl is set
     * before any request method builds a URL.
     */
    public static AdReqUtils getInstance() {
        if (adReqUtils == null) {
            adReqUtils = new AdReqUtils();
        }
        return adReqUtils;
    }

    /**
     * Each construction overwrites the static baseurl and gameVersion, so a second direct new call
     * re-reads the configuration for all callers.
     */
    public AdReqUtils() {
        rooturl = Configure.getString(CmgameApplication.mContext, "rooturl");
        // A configured rooturl takes priority; only a null or empty value falls back to the
        // built-in address.
        if (rooturl != null && !rooturl.equals("")) {
            baseurl = rooturl;
        } else {
            // replaceAll removes every percent sign, so a value such as "a%b%c" becomes "abc".
            baseurl = urls.replaceAll("%", "");
        }
        // Stored as a string because setCommonEvent puts it into JSON as text.
        gameVersion = DeviceUtils.getAppVersionCode(CmgameApplication.mContext) + "";
    }

    /**
     * XORs each byte of the platform-encoded string with 0x38, e.g. 'A' (0x41) becomes 'y' (0x79);
     * XOR is its own inverse, so passing ASCII output back in restores the input.
     */
    public static String getByteStr(String instr) {
        byte[] bt1 = instr.getBytes();
        for (int i = 0; i < bt1.length; i++) {
            bt1[i] = (byte) (bt1[i] ^ 0x38);
        }
        return new String(bt1, 0, bt1.length);
    }

    /**
     * 上传反馈
     */
    public void setFeedback(String jsons, final HttpReqUtils.HttpCallBack httpCallBack) {
        // The caller supplies the JSON body and receives the server response through its own
        // callback.
        String url = baseurl + "/app/feedback/opinion";
        HttpReqUtils.getInstance().PostReq(url, jsons, httpCallBack);
    }

    /**
     * 登录接口统计
     */
    public void getPlatform() {
        // Only runs when the loginchannel setting equals exactly 1; any other value, including an
        // unset one, skips the call.
        if (Configure.getInt(CmgameApplication.mContext, "loginchannel") != 1) {
            return;
        }
        String url = baseurl + "/app/login/platformCallBack";
        HttpReqUtils.getInstance().GetReq(url, null, new HttpReqUtils.HttpCallBack() {

            @Override
            public void onSuccess(String json) {
                Log.e("=============", "登录接口统计" + json);

            }

            @Override
            public void OnFailure(String msg) {

            }
        });

    }

    /**
     * 上传小米登录code
     */
    public void setXiaomiCode(Map<String, String> parms) {
        String url = baseurl + "/app/three/openid";
        // The response is expected to hold data.openId; the value is stored in preferences under
        // "openId" for later use.
        HttpReqUtils.getInstance().GetReq(url, parms, new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("=============", "上传code" + json);
                try {
                    JSONObject data = new JSONObject(json);
                    JSONObject object = data.getJSONObject("data");
                    String openid = object.getString("openId");
                    SpUtils.put(CmgameApplication.mContext, "openId", openid);
                    Log.e("openId", "openId---------" + openid);
                } catch (JSONException e) {
                }
            }

            @Override
            public void OnFailure(String msg) {


            }
        });

    }


    /**
     * 上传AD行为记录
     */
    public void setRecord(AdType type, AdType action, AdType location, AdType clickLocation, String advertId, String ecpm, String unit) {
        // All of these overloads funnel into the twelve-argument version; the defaults are zero
        // times, mode 0, no view, isHClose false, ecpm "0" and unit "CNY" unless given.
        setRecord(type, action, location, clickLocation, advertId, 0, 0, 0, null, false, ecpm, unit);
    }

    public void setRecord(AdType type, AdType action, AdType location, AdType clickLocation, String advertId) {
        // Passes zero times through the seven-argument overload, which then applies the remaining
        // defaults.
        setRecord(type, action, location, clickLocation, advertId, 0, 0);
    }

    public void setRecord(AdType type, AdType action, AdType location, AdType clickLocation, String advertId, View view) {
        setRecord(type, action, location, clickLocation, advertId, 0, 0, 0, view, false, "0", "CNY");
    }

    public void setRecord(AdType type, AdType action, AdType location, AdType clickLocation, String advertId, View view, boolean isHClose) {
        setRecord(type, action, location, clickLocation, advertId, 0, 0, 0, view, isHClose, "0", "CNY");
    }

    public void setRecord(AdType type, AdType action, AdType location, AdType clickLocation, String advertId, View view, boolean isHClose, String ecpm, String unit) {
        setRecord(type, action, location, clickLocation, advertId, 0, 0, 0, view, isHClose, ecpm, unit);
    }

    public void setRecord(AdType type, AdType action, AdType location, AdType clickLocation, String advertId, boolean isHClose) {
        // Unlike the other overloads, this one supplies a fresh View on the current activity
        // instead of null.
        setRecord(type, action, location, clickLocation, advertId, 0, 0, 0, new View(CmgameApplication.currentActivity), isHClose, "0", "CNY");
    }

    public void setRecord(AdType type, AdType action, AdType location, AdType clickLocation, String advertId, int mode, String ecpm, String unit) {
        setRecord(type, action, location, clickLocation, advertId, 0, 0, mode, null, false, ecpm, unit);
    }

    public void setRecord(AdType type, AdType action, AdType location, AdType clickLocation, String advertId, int mode) {
        setRecord(type, action, location, clickLocation, advertId, 0, 0, mode, null, false, "0", "CNY");
    }

    public void setRecord(AdType type, AdType action, AdType location, AdType clickLocation, String advertId, long eventCostTime, long clientTime) {
        setRecord(type, action, location, clickLocation, advertId, eventCostTime, clientTime, 0, null, false, "0", "CNY");
    }

    public void setRecord(AdType type, AdType action, AdType location, AdType clickLocation, String advertId, long eventCostTime, long clientTime, String ecpm, String unit) {
        setRecord(type, action, location, clickLocation, advertId, eventCostTime, clientTime, 0, null, false, ecpm, unit);
    }

    /**
     * @param type           广告形式
     * @param action         行为
     * @param location       广告位
     * @param eventCostTime  事件时间
     */
    public void setRecord(AdType type, AdType action, AdType location, AdType clickLocation, String advertId, long eventCostTime, long clientTime, int mode, View view, Boolean isHClose, String ecpm, String unit) {
        // strTran runs on every call, before the click counter and before any of the switches
        // below can return early.
        StrUtil.getInstance().strTran(type, action, location, clickLocation, advertId, eventCostTime, clientTime, mode, view, isHClose);
        // Clicks are counted in persistent storage and never reset here; only the first ckcount
        // clicks send a common event, with code 80000 plus the running count.
        if (action == AdType.onclick) {
            int numbers = SpUtils.getInt(CmgameApplication.mContext, "clickcount_AD");
            numbers += 1;
            SpUtils.put(CmgameApplication.mContext, "clickcount_AD", numbers);
            // A ckcount of 0 means unset and falls back to 5, so by default clicks one to five
            // send "80001" to "80005" and the sixth and later send nothing.
            int ckcount = Configure.getAscribeto("ckcount") == 0 ? 5 : Configure.getAscribeto("ckcount");
            if (numbers <= ckcount) {
                int number = 80000 + numbers;
                AdReqUtils.getInstance().setCommonEvent("" + number);
            }
        }
        // The server-side ad_track_log flag and the "ad" time-out both stop the remaining reports,
        // though the click counting above has already happened.
        if (!HttpjsonUtils.getInstance().getBoolean("ad_track_log")) {
            return;
        }
        if (Configure.isEventTrackTimeOut("ad")) {
            return;
        }
        // The collect report goes out before the adRecord request is built, so it is sent even if
        // building the JSON below fails.
        reportAd(type, action, location, clickLocation, advertId, eventCostTime, clientTime, mode, view, isHClose, ecpm, unit);
        // mode, view and isHClose reach only strTran; neither this JSON nor reportAd's props
        // include them.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("action", action.name());
            params.put("location", location.name());
            params.put("type", type.name());
            params.put("advertId", advertId);
            params.put("ecpm", ecpm);
            params.put("unit", unit);
            params.put("nonceStr", SignUtils.getNonceStr());
            String timestamp = SignUtils.getTime() + "";
            // A bundle id that is missing or not a number is sent as 0 rather than failing the
            // record.
            long bundleid = 0;
            try {
                bundleid = Long.parseLong(JniUtil.getBundleId("bundleId"));
            } catch (Exception e) {
            }
            params.put("bundleId", bundleid);
            // The time fields are added only when positive, so the zero defaults from the short
            // overloads leave them out entirely.
            if (eventCostTime > 0) {
                params.put("eventCostTime", eventCostTime);
            }
            if (clientTime > 0) {
                params.put("clientTime", clientTime);
            }
            params.put("timestamp", timestamp);
            params.put("clickLocation", clickLocation.name());
        } catch (Exception e) {
        }
        // params is null only if the JSONObject constructor itself throws; a failing put leaves a
        // partial object that is still posted.
        if (params == null) {
            return;
        }
        Log.i("======setRecord", type.name() + "==" + action.name() + "==" + location.name() + advertId);
        // The Umeng-side event is recorded only after the switches above pass, unlike strTran.
        RecordAd.setUmEvent(type.name(), action.name(), location.name());
        HttpReqUtils.getInstance().PostReq(baseurl + "/app/events/adRecord", params.toString(), new HttpReqUtils.HttpCallBack() {

            @Override
            public void onSuccess(String json) {
            }

            @Override
            public void OnFailure(String msg) {

            }
        });
    }

    /**
     * Reports one ad event as an "app_ad" item to the collect endpoint; location, ecpm, unit and
     * clientTime are not part of these props.
     */
    public void reportAd(AdType type, AdType action, AdType location, AdType clickLocation, String advertId, long eventCostTime, long clientTime, int mode, View view, Boolean isHClose, String ecpm, String unit) {
        Map<String, Object> props = new HashMap<String, Object>();
        props.put("__action", action.name());
        props.put("__click_location", clickLocation.name());
        props.put("__advert_id", advertId);
        props.put("__type", type.name());
        long bundleid = 0;
        // eventCostTime is treated as epoch milliseconds and formatted in the device's local time
        // zone, e.g. 0 is skipped and a positive value becomes a "yyyy-MM-dd HH:mm:ss" string,
        // while setRecord sends the raw number.
        if (eventCostTime > 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = new Date(eventCostTime);
            String eventcosttime = formatter.format(date);
            props.put("__event_cost_time", eventcosttime);
        }
        props.put("gameVersion", DeviceUtils.getAppVersionCode(CmgameApplication.mContext));
        try {
            bundleid = Long.parseLong(JniUtil.getBundleId("bundleId"));
        } catch (Exception e) {
        }
        props.put("__bundle_id", bundleid);
        // advertId is passed both as the item's fourth argument and inside props; the fifth
        // argument stays empty here.
        EventItem item = HttpReqUtils.getInstance().getEventItem("report", "event", "app_ad", advertId, "", props);
        List<EventItem> items = new ArrayList<EventItem>();
        items.add(item);
        ReportData reportData = HttpReqUtils.getInstance().getReportData(items);

        HttpReqUtils.getInstance().reportPostReq(baseurl + "/app/event/collect", new Gson().toJson(reportData), new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("AdReqUtils", ">>>>>>>>>成功");
            }

            @Override
            public void OnFailure(String msg) {
                Log.e("AdReqUtils", ">>>>>>>>>失败" + msg);
            }
        });
    }

    /**
     * 自定义事件
     */
    public void setEventsOther(Action type, Action action) {
        // A reqprotocol value of 1 disables this request and also the Umeng event below, since
        // both come after the check.
        if (Configure.getInt(CmgameApplication.mContext, "reqprotocol") == 1) {
            return;
        }
        XLog.e("========", type.name() + "==" + action.name());
        RecordAd.setUmEvent(type.name(), action.name());
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("action", action.name());
            params.put("type", type.name());
        } catch (Exception e) {
        }
        if (params == null) {
            return;
        }
        HttpReqUtils.getInstance().PostReq(baseurl + "/app/events/customEvents", params.toString(), new HttpReqUtils.HttpCallBack() {

            @Override
            public void onSuccess(String json) {
            }

            @Override
            public void OnFailure(String msg) {

            }
        });
    }

    /**
     * 无参事件
     *
     * @param code
     */
    public void onEvent(int code) {
        // Defaults the type passed to postEvent to 1.
        onEvent(code, 1);
    }

    public void onEvent(int code, int type) {
        // The body is always an empty JSON object; the event code and type travel as separate
        // arguments to postEvent.
        if (Configure.getInt(CmgameApplication.mContext, "constantEventNum") == 1) {
            return;
        }
        JSONObject params = null;
        try {
            params = new JSONObject();
        } catch (Exception e) {
        }
        if (params == null) {
            return;
        }
        HttpReqUtils.getInstance().postEvent(baseurl + "/app/events/normalevent", code, type, params.toString(), new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {
            }

            @Override
            public void OnFailure(String msg) {

            }
        });
    }

    /**
     * The string is posted unchanged, so the caller must supply the complete body; only null is
     * rejected.
     */
    public void onConsumeOutputEvents(String params) {
        if (params == null) {
            return;
        }
        HttpReqUtils.getInstance().postConsumeOutputEvent(baseurl + "/app/events/consumeOutputEvents", params, new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {
            }

            @Override
            public void OnFailure(String msg) {

            }
        });
    }

    /**
     * Sends a single item with no props; category and event_code come from the caller and the
     * fourth item argument is empty, unlike reportAd which passes the ad id there.
     */
    public void reportStartOrLogin(String event_code, String category, String operate_type) {
        EventItem collectItem = HttpReqUtils.getInstance().getEventItem("report", category, event_code, "", operate_type, null);
        List<EventItem> items = new ArrayList<>();
        items.add(collectItem);
        ReportData reportData = HttpReqUtils.getInstance().getReportData(items);

        HttpReqUtils.getInstance().reportPostReq(baseurl + "/app/event/collect", new Gson().toJson(reportData), new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("AdReqUtils", ">>>>>>>>>成功");
            }

            @Override
            public void OnFailure(String msg) {
                Log.e("AdReqUtils", ">>>>>>>>>失败" + msg);
            }
        });
    }

    /**
     * Copies known keys of the level JSON into "__"-prefixed props and posts them as one
     * "lv_track" item.
     */
    public void reportLevel(String params) {
        if (params == null) {
            return;
        }
        Map<String, Object> props = new HashMap<String, Object>();
        try {
            JSONObject object = new JSONObject(params);
            // Keys are read in order inside one try, so the first missing key drops it and every
            // later one; if "progress" is absent, gameVersion, __data_version and __level are kept
            // and the rest are lost, yet the event is still sent.
            String dataVersion = object.getString("dataVersion");
            props.put("gameVersion", object.getString("gameVersion"));
            props.put("__data_version", dataVersion);
            props.put("__level", object.getString("level"));
            props.put("__progress", object.getString("progress"));
            props.put("__type", object.getString("type"));
            props.put("__model", object.getString("model"));
            props.put("__time", object.getString("time"));
        } catch (Exception e) {
        }
        long bundleid = 0;
        try {
            bundleid = Long.parseLong(JniUtil.getBundleId("bundleId"));
        } catch (Exception e) {
        }
        props.put("__bundle_id", bundleid);
        EventItem item = HttpReqUtils.getInstance().getEventItem("report", "event", "lv_track", "", "", props);
        List<EventItem> items = new ArrayList<EventItem>();
        items.add(item);
        ReportData reportData = HttpReqUtils.getInstance().getReportData(items);
        HttpReqUtils.getInstance().reportPostReq(baseurl + "/app/event/collect", new Gson().toJson(reportData), new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("AdReqUtils", ">>>>>>>>>level success");
            }

            @Override
            public void OnFailure(String msg) {
                Log.e("AdReqUtils", ">>>>>>>>>level fail" + msg);
            }
        });
    }

    /**
     * 关卡记录
     */
    public void onLevelEvent(String params) {
        // The Umeng event is recorded on every call, even when params is null or the checks below
        // stop the server reports.
        RecordAd.setUmEvent("gameEvent", params);
        // Server reports happen only when trackNum is exactly 100 and the "lv" tracking window has
        // not timed out.
        if (Configure.getInt(CmgameApplication.mContext, "trackNum") != 100) {
            return;
        }
        if (Configure.isEventTrackTimeOut("lv")) {
            return;
        }
        if (params == null) {
            return;
        }
        // The level data goes out twice: as a collect item through reportLevel and as the raw
        // string to levelRecordPro.
        reportLevel(params);
        String progress = "";
        try {
            // progress stays empty when params is not valid JSON or has no "progress" key, and the
            // request is still sent.
            JSONObject object = new JSONObject(params);
            progress = object.getString("progress");
        } catch (Exception e) {
        }
        HttpReqUtils.getInstance().postEvent(baseurl + "/app/events/levelRecordPro", params, progress, new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("onLevelEvent", "--------code--------" + params);
            }

            @Override
            public void OnFailure(String msg) {

            }
        });
    }


    /**
     * 自定义事件
     */
    public void onCustomEvent(String params) {
        // The first parse serves only the Umeng event and needs both "action" and "eventName"; a
        // failure is ignored and the method continues.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
            RecordAd.setUmEvent(jsonObject.getString("action"), jsonObject.getString("eventName"));
        } catch (Exception e) {

        }
        // Checked after the Umeng event, so a reqprotocol of 1 or a "cs" time-out still lets the
        // local event through.
        if (Configure.getInt(CmgameApplication.mContext, "reqprotocol") == 1) {
            return;
        }
        if (Configure.isEventTrackTimeOut("cs")) {
            return;
        }
        try {
            // Parsed again so the added fields go into a fresh object; jsonObject remains null
            // only when params cannot be parsed at all.
            jsonObject = new JSONObject(params);
            jsonObject.put("gameVersion", DeviceUtils.getAppVersionCode(CmgameApplication.mContext));
            // dataVersion comes from the stored gameDataVersion preference, which reads as
            // whatever SpUtils returns for an unset key.
            jsonObject.put("dataVersion", SpUtils.getInt(CmgameApplication.mContext, "gameDataVersion"));
        } catch (Exception e) {
        }
        if (jsonObject == null) {
            return;
        }
        // A final copy is needed because jsonObject is reassigned above and the anonymous callback
        // can capture only effectively final locals.
        JSONObject finalJsonObject = jsonObject;
        HttpReqUtils.getInstance().postEvent(baseurl + "/app/events/customEventsPro", jsonObject.toString(), new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("onCustomEvent", "--------code--------" + finalJsonObject);

            }

            @Override
            public void OnFailure(String msg) {

            }
        });
    }


    /**
     * code ---- 自定义事件 string
     */
    public void setEventsOther(String eventstr) {
        // The Umeng call happens before the reqprotocol check, so it is recorded even when the
        // server request is disabled.
        UMGameAgent.onEvent(CmgameApplication.mContext, eventstr);
        if (Configure.getInt(CmgameApplication.mContext, "reqprotocol") == 1) {
            return;
        }
        RecordAd.setUmEvent("gameEvent", eventstr);
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("action", eventstr);
            params.put("type", "gameEvent");
        } catch (Exception e) {
        }
        if (params == null) {
            return;
        }
        HttpReqUtils.getInstance().PostReq(baseurl + "/app/events/customEvents", params.toString(), new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String json) {

            }

            @Override
            public void OnFailure(String msg) {

            }
        });
    }

    /**
     * 通用事件上传
     * eventCode: 事件
     */
    public void setCommonEvent(String eventstr) {
        // An isopen value of 0 turns off common events entirely, including the Umeng record.
        int isopen = Configure.getAscribeto("isopen");
        if (isopen == 0) {
            return;
        }
        // Identifiers are read from preferences only after the user has accepted the protocol;
        // each is fetched once and kept while non-empty.
        if (SharedInfoService.getInstance(CmgameApplication.mContext).getIsAgreeProtocol()) {
            if (Utils.isEmpty(Oaid)) {
                Oaid = SpUtils.getStr(CmgameApplication.mContext, "OAID");
            }
            if (Utils.isEmpty(Gaid)) {
                Gaid = SpUtils.getStr(CmgameApplication.mContext, "GAID");

            }
            if (Utils.isEmpty(Androidid)) {
                Androidid = SpUtils.getStr(CmgameApplication.mContext, "Androidid");

            }
            if (Utils.isEmpty(IMEI)) {
                IMEI = SpUtils.getStr(CmgameApplication.mContext, "IMEI");
            }
        }
        RecordAd.setUmEvent("commonEvent", eventstr);
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("gameVersion", gameVersion);
            params.put("eventCode", eventstr);
            // With org.json, putting a null value removes the key, so identifiers never loaded are
            // simply absent from the body.
            params.put("gaid", Gaid);
            params.put("oaid", Oaid);
            params.put("androidId", Androidid);
            params.put("imei", IMEI);
        } catch (Exception e) {
        }
        if (params == null) {
            return;
        }
        HttpReqUtils.getInstance().PostReq(baseurl + "/app/events/commonEvent", params.toString(), new HttpReqUtils.HttpCallBack() {

            @Override
            public void onSuccess(String json) {
            }

            @Override
            public void OnFailure(String msg) {

            }
        });
    }


    /**
     * 上传关卡
     */
    public void setlevelRecord(String jsons) {
        // Uses the same trackNum value of 100 as onLevelEvent, but posts the caller's JSON without
        // the time-out check.
        if (Configure.getInt(CmgameApplication.mContext, "trackNum") != 100) {
            return;
        }
        HttpReqUtils.getInstance().PostReq(baseurl + "/app/events/levelRecord", jsons, new HttpReqUtils.HttpCallBack() {

            @Override
            public void onSuccess(String json) {

            }

            @Override
            public void OnFailure(String msg) {

            }
        });

    }

    /**
     * 通过 actionId 获取游戏的物品id
     */
    public void getGameGoodsID(String actionId, HttpReqUtils.HttpCallBack httpCallBack) {
        String url = baseurl + "/api/goods/getGameGoodsByAId";
        // Sent as query parameters of a GET; the caller's callback receives the response directly.
        HashMap objhashMap = new HashMap<>();
        objhashMap.put("actionId", actionId);
        HttpReqUtils.getInstance().GetReq(url, objhashMap, httpCallBack);
    }

    /**
     * 创建支付物品订单
     */
    public void getGoodsSend(String actionId, final HttpReqUtils.HttpCallBack httpCallBack) {
        String params = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actionId", actionId);
            // Every order is created for a quantity of exactly one item.
            jsonObject.put("count", 1);
            jsonObject.put("payType", Configure.getChannel(CmgameApplication.mContext));
            jsonObject.put("userInfo", PaySave.userInfo());
            // The whole order JSON is AES-encoded and that string becomes the request body.
            params = AES.encode(jsonObject.toString());

        } catch (Exception e) {

        }
        // If building or encoding throws, params stays empty and no request is made, so the
        // caller's callback is never invoked.
        if (params != null && !params.equals("")) {
            String url = baseurl + "/app/payment/createLocalOrder";
            HttpReqUtils.getInstance().PostReq(url, params, httpCallBack);
        }

    }

    /**
     * 获取指定本地订单信息
     */
    public void getOrderInfo(String reOrderId, final HttpReqUtils.HttpCallBack httpCallBack) {
        String url = baseurl + "/app/payment/queryOrderInfo";
        HashMap objhashMap = new HashMap<>();
        // The local order number is sent as the orderSn query parameter.
        objhashMap.put("orderSn", reOrderId);
        HttpReqUtils.getInstance().GetReq(url, objhashMap, httpCallBack);

    }

    /**
     * 绑定本地订单与第三方订单
     */
    public void setBindOrder(String orderSn, String payOrder, HttpReqUtils.HttpCallBack httpCallBack) {
        String params1 = "";
        try {
            JSONObject params = new JSONObject();
            params.put("orderSn", orderSn);
            // Links the local orderSn to the third-party order id under the key "threeId", again
            // AES-encoded.
            params.put("threeId", payOrder);
            params1 = AES.encode(params.toString());
        } catch (Exception e) {

        }
        // On an encoding failure nothing is sent and the callback is not called, as in
        // getGoodsSend.
        if (params1 != null && !params1.equals("")) {
            String url = baseurl + "/app/payment/bindThreeOrder";
            HttpReqUtils.getInstance().PostReq(url, params1, httpCallBack);
        }
    }

    /**
     * 修改本地订单状态
     */
    public void setUpAppOrder(String orderSn, int status, HttpReqUtils.HttpCallBack httpCallBack) {
        String params1 = "";
        try {
            JSONObject params = new JSONObject();
            params.put("orderSn", orderSn);
            params.put("status", status);
            // The status integer is passed through unchecked; its meaning is decided by the
            // server.
            params1 = AES.encode(params.toString());
        } catch (Exception e) {

        }
        if (params1 != null && !params1.equals("")) {
            String url = baseurl + "/app/payment/upAppOrderStatus";
            HttpReqUtils.getInstance().PostReq(url, params1, httpCallBack);
        }
    }

}
