/*
 * Runs the SDK end to end under Robolectric against a local BackendServer. It points the "rooturl"
 * setting at that server and attaches the on-screen log panel. It then sends an ad record, a level
 * event and a common event, and walks one payment order through create, bind, update and query.
 * Each payment call waits for its answer before the next one, because the later calls need the
 * orderSn from the first answer.
 */
package com.xy.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.game.main.CmgameApplication;
import com.xy.customview.LogPanelHelper;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.AdType;
import com.xy.httpreq.HttpReqUtils;
import com.xy.stub.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The game's part, run under Robolectric: `mvn -q test -Dtest=Example`. It sends the SDK's reports
 * to the backend replacement in stubs/ and prints what that server received and answered.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Callbacks run on HttpReqUtils's worker thread, so the answers reach the test thread through
     * this blocking queue in the order they arrive.
     */
    private final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private final HttpReqUtils.HttpCallBack print = new HttpReqUtils.HttpCallBack() {
        public void onSuccess(String json) {
            answers.add(json);
        }

        public void OnFailure(String msg) {
            answers.add("failure " + msg);
        }
    };

    /**
     * Waits up to 10 seconds for the next answer; on timeout it prints and returns null. A failure
     * arrives as text starting with "failure ", which the orderSn parse below would reject.
     */
    private String answer(String job) throws InterruptedException {
        String answer = answers.poll(10, TimeUnit.SECONDS);
        System.out.println(job + " <- " + answer);
        return answer;
    }

    @Test
    public void run() throws Exception {
        Context context = CmgameApplication.mContext;
        // The server is built with the same "aes_key" setting that AES.encode reads, so both sides
        // use one key.
        BackendServer server = new BackendServer(com.play.sdk.Configure.getString(context, "aes_key"));
        // Configure looks this meta-data Bundle up on every call, so putting "rooturl" here before
        // the first request points the SDK at the local server.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("rooturl", server.url());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout holder = new FrameLayout(activity);
        LogPanelHelper.getInstance().createLogPanel(activity, holder);

        AdReqUtils sdk = new AdReqUtils();
        // These three calls take no callback, so nothing waits for them; their requests show up
        // only in the server's list printed below.
        sdk.setRecord(AdType.video, AdType.onclick, AdType.home, AdType.home, "ad-1", true);
        sdk.onLevelEvent("{\"dataVersion\":\"1\",\"gameVersion\":\"1\",\"level\":\"3\",\"progress\":\"win\",\"type\":\"main\",\"model\":\"normal\",\"time\":\"42\"}");
        sdk.setCommonEvent("70001");
        sdk.getGoodsSend("gold100", print);
        // The orderSn comes from data.orderSn in the getGoodsSend answer, and all three calls
        // after it refer to that order.
        String orderSn = new JSONObject(answer("getGoodsSend")).getJSONObject("data").getString("orderSn");
        sdk.setBindOrder(orderSn, "three-1", print);
        answer("setBindOrder");
        sdk.setUpAppOrder(orderSn, 1, print);
        answer("setUpAppOrder");
        sdk.getOrderInfo(orderSn, print);
        answer("getOrderInfo");

        System.out.println("The server received:");
        // pending() lists what the server received that no take() has claimed.
        for (BackendServer.Request request : server.pending()) {
            System.out.println("  " + request);
        }
        System.out.println("The order as the server kept it: " + server.orders.get(orderSn));
        // Log lines reach the TextView through the main looper, so the looper is idled before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The panel's views sit as holder, then LinearLayout, then ScrollView, then TextView, the
        // same path LogPanelHelperTest uses.
        TextView log = (TextView) ((ScrollView) ((LinearLayout) holder.getChildAt(0)).getChildAt(0)).getChildAt(0);
        System.out.println("The log panel shows:\n" + log.getText());
        // The panel is a singleton, so it is destroyed here and does not keep this activity's
        // views.
        LogPanelHelper.getInstance().destroy();
        server.stop();
    }
}
