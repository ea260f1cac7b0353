/*
 * Runs AdReqUtils against a local BackendServer and checks each report's path, query and JSON
 * body, plus what the SDK stored in SpUtils. setUp points the "rooturl" setting at a fresh server,
 * and tests flip other switches in the same meta-data Bundle. Sends run on HttpReqUtils's single
 * worker thread. Tests therefore read the results through the server's take() and pending(), and
 * through drain(), which relies on that thread's strict order to show that nothing else was sent.
 */
package com.xy.httpreq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.game.main.CmgameApplication;
import com.xy.stub.BackendServer;
import com.xy.utils.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdReqUtilsTest {
    /**
     * The application context set in CmgameApplication.onCreate; SpUtils and the "shared_info"
     * preferences in these tests go through it too.
     */
    private final Context context = CmgameApplication.mContext;
    /**
     * Tests change firstInstallTime here and switches in settings; Configure reads both afresh, so
     * a change applies to the next SDK call.
     */
    private PackageInfo info;
    private Bundle settings;
    private BackendServer server;
    private AdReqUtils utils;

    /** Keeps what each callback got, "ok " or "fail " first. */
    private static class Answers implements HttpReqUtils.HttpCallBack {
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();

        public void onSuccess(String json) {
            got.add("ok " + json);
        }

        public void OnFailure(String msg) {
            got.add("fail " + msg);
        }

        String next() throws InterruptedException {
            // A missing answer fails the test after 10 seconds instead of hanging it.
            String answer = got.poll(10, TimeUnit.SECONDS);
            assertTrue("no answer", answer != null);
            return answer;
        }

        JSONObject data() throws Exception {
            String answer = next();
            assertTrue(answer, answer.startsWith("ok "));
            // A failure answer fails the assert first; otherwise the 3-character "ok " prefix is
            // stripped and the answer's "data" object is returned.
            return new JSONObject(answer.substring(3)).getJSONObject("data");
        }
    }

    @Before
    public void setUp() throws Exception {
        info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        settings = info.applicationInfo.metaData;
        // The server is built with the same "aes_key" setting that AES.encode reads.
        server = new BackendServer(settings.getString("aes_key"));
        // The tests expect the SDK to send every request to this address, so each test talks only
        // to its own server.
        settings.putString("rooturl", server.url());
        utils = new AdReqUtils();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits until every request sent before it has been answered, then lists what is unclaimed. */
    private java.util.List<BackendServer.Request> drain() throws Exception {
        Answers answers = new Answers();
        HttpReqUtils.getInstance().GetReq(server.url() + "/drain", null, answers);
        answers.next();
        server.take("/drain");
        return server.pending();
    }

    private JSONObject body(String path) throws Exception {
        return new JSONObject(server.take(path).body);
    }

    private JSONObject collectItem() throws Exception {
        // Each collect report is expected to carry exactly one item under "data".
        JSONArray data = body("/app/event/collect").getJSONArray("data");
        assertEquals(1, data.length());
        return data.getJSONObject(0);
    }

    @Test
    public void getByteStrTwiceGivesTheInputBack() {
        // getByteStr is expected to change the text, and applying it twice gives the input back.
        assertFalse(AdReqUtils.getByteStr("abc").equals("abc"));
        assertEquals("order-42 {ok}", AdReqUtils.getByteStr(AdReqUtils.getByteStr("order-42 {ok}")));
    }

    @Test
    public void setFeedback() throws Exception {
        Answers answers = new Answers();
        utils.setFeedback("{\"opinion\":\"slow\"}", answers);
        assertEquals("slow", body("/app/feedback/opinion").getString("opinion"));
        // The server's answer reaches the callback unchanged, with "ok " added by Answers.
        assertEquals("ok {\"code\":0}", answers.next());
    }

    @Test
    public void getPlatform() throws Exception {
        utils.getPlatform();
        // getPlatform is expected to send an empty body.
        assertEquals("", server.take("/app/login/platformCallBack").body);
    }

    @Test
    public void setXiaomiCodeStoresTheOpenId() throws Exception {
        utils.setXiaomiCode(Map.of("code", "c1"));
        assertEquals("c1", server.take("/app/three/openid").query.get("code"));
        // The openid answer is handled on the worker thread, so drain() waits for it before the
        // stored openId is checked.
        drain();
        assertFalse(SpUtils.getStr(context, "openId").isEmpty());
    }

    @Test
    public void setRecordSendsTheCollectItemTheAdRecordAndTheFirstClickEvent() throws Exception {
        // One click is expected to send three requests (the first-click common event, the collect
        // item and the ad record) and to raise clickcount_AD to 1.
        utils.setRecord(AdType.video, AdType.onclick, AdType.home, AdType.home, "ad7");
        assertEquals("80001", body("/app/events/commonEvent").getString("eventCode"));
        assertEquals(1, SpUtils.getInt(context, "clickcount_AD"));
        JSONObject item = collectItem();
        assertEquals("app_ad", item.getString("__event_code"));
        assertEquals("ad7", item.getString("__adid"));
        assertEquals("official", item.getString("__track_channel"));
        assertEquals("onclick", item.getJSONObject("props").getString("__action"));
        assertEquals(10001, item.getJSONObject("props").getLong("__bundle_id"));
        JSONObject record = body("/app/events/adRecord");
        assertEquals("video onclick home ad7", record.getString("type") + " " + record.getString("action") + " "
                + record.getString("location") + " " + record.getString("advertId"));
        assertEquals(10001, record.getLong("bundleId"));
        // 32 is the length of SignUtils.getNonceStr's result: a UUID's 36 characters less its 4
        // hyphens.
        assertEquals(32, record.getString("nonceStr").length());
        assertTrue(record.getLong("timestamp") > 0);
        // This five-argument form of setRecord is expected to leave eventCostTime out of the
        // record.
        assertFalse(record.has("eventCostTime"));
    }

    @Test
    public void setEventsOtherWithActions() throws Exception {
        utils.setEventsOther(Action.game, Action.start);
        JSONObject body = body("/app/events/customEvents");
        assertEquals("game start", body.getString("type") + " " + body.getString("action"));
    }

    @Test
    public void onEventSendsCodeAndType() throws Exception {
        utils.onEvent(12);
        BackendServer.Request request = server.take("/app/events/normalevent");
        // Query values arrive as text, so code 12 and type 1 compare as "12" and "1"; the body is
        // expected to be "{}".
        assertEquals(Map.of("code", "12", "type", "1"), request.query);
        assertEquals("{}", request.body);
    }

    @Test
    public void onConsumeOutputEventsForwardsTheBody() throws Exception {
        utils.onConsumeOutputEvents("{\"gold\":5}");
        assertEquals("{\"gold\":5}", server.take("/app/events/consumeOutputEvents").body);
    }

    @Test
    public void reportStartOrLogin() throws Exception {
        utils.reportStartOrLogin("app_start", "login", "open");
        JSONObject item = collectItem();
        // The three arguments are expected as the item's __event_code, __data_category and
        // __operate_type, with __collect_type fixed at "report".
        assertEquals("report login app_start open", item.getString("__collect_type") + " " + item.getString("__data_category")
                + " " + item.getString("__event_code") + " " + item.getString("__operate_type"));
        assertFalse(item.has("props"));
        // 36 is the length of the random UUID that getEventItem sets as the trace id.
        assertEquals(36, item.getString("__trace_id").length());
    }

    @Test
    public void onLevelEventSendsTheLevelTrackAndTheRecordWithItsProgress() throws Exception {
        String level = "{\"dataVersion\":\"3\",\"gameVersion\":\"1\",\"level\":\"5\",\"progress\":\"win\",\"type\":\"main\",\"model\":\"m\",\"time\":\"30\"}";
        // One level event is expected to send two requests. One is a lv_track collect item
        // carrying the level, progress and data version as props. The other is a levelRecordPro
        // post with progress in the query and the JSON forwarded unchanged.
        utils.onLevelEvent(level);
        JSONObject item = collectItem();
        assertEquals("lv_track", item.getString("__event_code"));
        assertEquals("5 win 3", item.getJSONObject("props").getString("__level") + " " + item.getJSONObject("props").getString("__progress")
                + " " + item.getJSONObject("props").getString("__data_version"));
        BackendServer.Request request = server.take("/app/events/levelRecordPro");
        assertEquals("win", request.query.get("progress"));
        assertEquals(level, request.body);
    }

    @Test
    public void onCustomEventAddsGameAndDataVersion() throws Exception {
        // The stored gameDataVersion of 4 is expected back as dataVersion; gameVersion is 1 in
        // this setup.
        SpUtils.put(context, "gameDataVersion", 4);
        utils.onCustomEvent("{\"action\":\"buy\",\"eventName\":\"shop\"}");
        JSONObject body = body("/app/events/customEventsPro");
        assertEquals("buy 1 4", body.getString("action") + " " + body.getInt("gameVersion") + " " + body.getInt("dataVersion"));
    }

    @Test
    public void setEventsOtherWithText() throws Exception {
        utils.setEventsOther("boss_down");
        JSONObject body = body("/app/events/customEvents");
        // The text form of setEventsOther is expected to send type "gameEvent", with the text as
        // the action.
        assertEquals("gameEvent boss_down", body.getString("type") + " " + body.getString("action"));
    }

    @Test
    public void setCommonEventSendsDeviceIdsOnlyAfterTheAgreement() throws Exception {
        // The device ids are stored before either call, so only the agreement decides whether they
        // are sent.
        SpUtils.put(context, "OAID", "oaid-1");
        SpUtils.put(context, "IMEI", "imei-1");
        utils.setCommonEvent("70001");
        JSONObject before = body("/app/events/commonEvent");
        assertEquals("70001 1", before.getString("eventCode") + " " + before.getString("gameVersion"));
        assertFalse(before.has("oaid"));
        // Stores the agreement where SharedInfoService.getIsAgreeProtocol reads it, under
        // "isAgreeProtocol" in "shared_info".
        context.getSharedPreferences("shared_info", Context.MODE_PRIVATE).edit().putBoolean("isAgreeProtocol", true).commit();
        utils.setCommonEvent("70002");
        JSONObject after = body("/app/events/commonEvent");
        assertEquals("oaid-1 imei-1", after.getString("oaid") + " " + after.getString("imei"));
    }

    @Test
    public void setlevelRecord() throws Exception {
        utils.setlevelRecord("{\"level\":2}");
        assertEquals(2, body("/app/events/levelRecord").getInt("level"));
    }

    @Test
    public void getGameGoodsID() throws Exception {
        Answers answers = new Answers();
        utils.getGameGoodsID("a9", answers);
        // The action id goes out as the query parameter actionId, and the server echoes it back in
        // data.
        assertEquals("a9", server.take("/api/goods/getGameGoodsByAId").query.get("actionId"));
        assertEquals("a9", answers.data().getString("actionId"));
    }

    @Test
    public void paymentOrderRoundTrip() throws Exception {
        // Stored first, so PaySave.userInfo gives "player-1" to the order, as the final check
        // expects.
        SpUtils.put(context, "openId", "player-1");
        Answers answers = new Answers();
        utils.getGoodsSend("gold100", answers);
        // The order number from the create answer drives the three calls after it. Each call waits
        // for its answer, so the calls reach the server in order.
        String orderSn = answers.data().getString("orderSn");
        utils.setBindOrder(orderSn, "three-7", answers);
        answers.data();
        utils.setUpAppOrder(orderSn, 2, answers);
        answers.data();
        utils.getOrderInfo(orderSn, answers);
        JSONObject order = answers.data();
        // The order is expected to hold the goods id, count 1, payType "official", the stored
        // openId, the id given to setBindOrder and the status 2 set by setUpAppOrder.
        assertEquals("gold100 1 official player-1 three-7 2", order.getString("actionId") + " " + order.getInt("count") + " "
                + order.getString("payType") + " " + order.getString("userInfo") + " " + order.getString("threeId") + " " + order.getInt("status"));
        assertEquals(orderSn, server.take("/app/payment/queryOrderInfo").query.get("orderSn"));
    }

    @Test
    public void failuresReachOnFailure() throws Exception {
        Answers answers = new Answers();
        utils.getOrderInfo("no-such-order", answers);
        // An unknown order gets a 404 answer, which HttpReqUtils reports as "404 " plus the body,
        // hence "fail 404".
        assertTrue(answers.next().startsWith("fail 404"));
        server.stop();
        utils.getOrderInfo("no-such-order", answers);
        // With the server stopped, the connection fails with an IOException whose toString starts
        // with its java.net class name.
        assertTrue(answers.next().startsWith("fail java.net."));
    }

    @Test
    public void eachSwitchStopsItsReport() throws Exception {
        // Each switch is set just before the calls it is expected to stop. loginchannel 0 stops
        // getPlatform, reqprotocol 1 the three custom events, constantEventNum 1 onEvent, trackNum
        // 99 both level reports, isopen 0 setCommonEvent, and ad_track_log false the show record.
        settings.putInt("loginchannel", 0);
        utils.getPlatform();
        settings.putInt("reqprotocol", 1);
        utils.setEventsOther(Action.game, Action.start);
        utils.setEventsOther("boss_down");
        utils.onCustomEvent("{\"action\":\"buy\"}");
        settings.putInt("constantEventNum", 1);
        utils.onEvent(12);
        settings.putInt("trackNum", 99);
        utils.onLevelEvent("{\"progress\":\"win\"}");
        utils.setlevelRecord("{}");
        settings.putInt("isopen", 0);
        utils.setCommonEvent("70001");
        settings.putBoolean("ad_track_log", false);
        utils.setRecord(AdType.video, AdType.show, AdType.home, AdType.home, "ad7");
        // Zero requests left after drain means that none of the calls above sent anything.
        assertEquals(0, drain().size());
    }

    @Test
    public void aTimedOutTypeStopsItsReports() throws Exception {
        // The install time is set exactly 3 days back (259,200,000 ms). The 3-day ad and lv limits
        // therefore count as timed out because of isEventTrackTimeOut's >=, while the 4-day cs
        // limit does not.
        info.firstInstallTime = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L;
        settings.putInt("ad_track_days", 3);
        settings.putInt("lv_track_days", 3);
        settings.putInt("cs_track_days", 4);
        utils.setRecord(AdType.video, AdType.show, AdType.home, AdType.home, "ad7");
        utils.onLevelEvent("{\"progress\":\"win\"}");
        assertEquals(0, drain().size());
        utils.onCustomEvent("{\"action\":\"buy\"}");
        // The custom event is still expected, showing that each limit applies only to its own
        // type.
        server.take("/app/events/customEventsPro");
    }

    @Test
    public void clicksAreCountedWithTrackingOffAndOnlyTheFirstFiveSendAnEvent() throws Exception {
        settings.putBoolean("ad_track_log", false);
        // The counter starts at 4, so the two clicks make it 5 and 6.
        SpUtils.put(context, "clickcount_AD", 4);
        utils.setRecord(AdType.video, AdType.onclick, AdType.home, AdType.home, "ad7");
        utils.setRecord(AdType.video, AdType.onclick, AdType.home, AdType.home, "ad7");
        // Only the fifth click is expected to send an event, with code 80005; the sixth sends
        // none, as drain shows.
        assertEquals("80005", body("/app/events/commonEvent").getString("eventCode"));
        assertEquals(0, drain().size());
        // The count rises even with ad_track_log off, which is expected to stop only the collect
        // item and the ad record.
        assertEquals(6, SpUtils.getInt(context, "clickcount_AD"));
    }

    @Test
    public void missingOrBrokenBodies() throws Exception {
        // Null bodies and text that is not JSON are expected to send nothing.
        utils.onLevelEvent(null);
        utils.onConsumeOutputEvents(null);
        utils.reportLevel(null);
        utils.onCustomEvent("not json");
        assertEquals(0, drain().size());
        // Broken JSON is still expected to send both level requests: a collect item that still
        // carries __bundle_id, and levelRecordPro with an empty progress.
        utils.onLevelEvent("{broken");
        assertEquals(10001, collectItem().getJSONObject("props").getLong("__bundle_id"));
        assertEquals("", server.take("/app/events/levelRecordPro").query.get("progress"));
    }
}
