/*
 * Every public send method funnels into request(), which builds the URL, performs the exchange on
 * the single worker thread and reports the outcome through HttpCallBack. The POST variants differ
 * only in the query parameters they add. getEventItem and getReportData build the collect report
 * objects that callers send as a body. Because the executor has one thread, requests from all
 * callers go out strictly in the order they were submitted, and a slow request delays every later
 * one.
 */
package com.xy.httpreq;

import com.game.main.CmgameApplication;
import com.play.sdk.Configure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's requests over HTTP, one at a time in the order given, on a background thread.
 * The callback runs on that thread too.
 */
public class HttpReqUtils {
    /**
     * getInstance is synchronized, so concurrent first calls still create one instance and
     * therefore one worker thread.
     */
    private static HttpReqUtils httpReqUtils;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * onSuccess receives the body of a 2xx answer. OnFailure receives "status body" for any other
     * status, or the exception text when the exchange fails. At most one of the two methods runs
     * per request, and neither runs when the callback is null.
     */
    public interface HttpCallBack {
        void onSuccess(String json);

        void OnFailure(String msg);
    }

    public static synchronized HttpReqUtils getInstance() {
        if (httpReqUtils == null) {
            httpReqUtils = new HttpReqUtils();
        }
        return httpReqUtils;
    }

    /**
     * params go into the query string, with keys and values passed through String.valueOf; null or
     * empty params add nothing.
     */
    public void GetReq(String url, Map params, HttpCallBack httpCallBack) {
        request("GET", url, params, null, httpCallBack);
    }

    public void PostReq(String url, String body, HttpCallBack httpCallBack) {
        request("POST", url, null, body, httpCallBack);
    }

    /**
     * Sends exactly as PostReq does, as do postConsumeOutputEvent and the three-argument postEvent
     * below; only the names differ.
     */
    public void reportPostReq(String url, String body, HttpCallBack httpCallBack) {
        request("POST", url, null, body, httpCallBack);
    }

    public void postConsumeOutputEvent(String url, String body, HttpCallBack httpCallBack) {
        request("POST", url, null, body, httpCallBack);
    }

    public void postEvent(String url, String body, HttpCallBack httpCallBack) {
        request("POST", url, null, body, httpCallBack);
    }

    /**
     * progress becomes a query parameter, e.g. "win" gives url?progress=win; a null progress is
     * sent as the text "null".
     */
    public void postEvent(String url, String body, String progress, HttpCallBack httpCallBack) {
        Map<String, Object> query = new HashMap<>();
        query.put("progress", progress);
        request("POST", url, query, body, httpCallBack);
    }

    /**
     * code and type go out as query parameters, e.g. 12 and 1 give code=12 and type=1; a HashMap
     * fixes no order between them.
     */
    public void postEvent(String url, int code, int type, String body, HttpCallBack httpCallBack) {
        Map<String, Object> query = new HashMap<>();
        query.put("code", code);
        query.put("type", type);
        request("POST", url, query, body, httpCallBack);
    }

    /**
     * The item is stamped when it is built, not when it is sent. It gets the time in the device's
     * default time zone, a fresh 36-character random UUID as its trace id, and the "channel"
     * setting, which is null when absent.
     */
    public EventItem getEventItem(String collectType, String dataCategory, String eventCode, String adid, String operateType, Map<String, Object> props) {
        EventItem item = new EventItem();
        item.set__collect_type(collectType);
        item.set__data_category(dataCategory);
        item.set__event_code(eventCode);
        item.set__adid(adid);
        item.set__operate_type(operateType);
        item.setProps(props);
        item.set__event_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        item.set__trace_id(UUID.randomUUID().toString());
        item.set__track_channel(Configure.getChannel(CmgameApplication.mContext));
        return item;
    }

    public ReportData getReportData(List<EventItem> items) {
        return new ReportData(items);
    }

    /**
     * The url must not carry a query string of its own, since the first added parameter always
     * begins with '?'.
     */
    private void request(String method, String url, Map<?, ?> query, String body, HttpCallBack httpCallBack) {
        executor.execute(() -> {
            String answer;
            int status;
            try {
                StringBuilder target = new StringBuilder(url);
                if (query != null && !query.isEmpty()) {
                    char separator = '?';
                    for (Map.Entry<?, ?> entry : query.entrySet()) {
                        // Keys and values are URL-encoded as UTF-8 form data, so a space becomes
                        // "+" and "&" becomes "%26".
                        target.append(separator).append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
                                .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                        separator = '&';
                    }
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(target.toString()).openConnection();
                connection.setRequestMethod(method);
                // Connecting and each read have a 10-second limit; going over one raises
                // SocketTimeoutException, which ends in OnFailure.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Only a request with a body opens the output stream; GetReq passes null and sends
                // none. The body is written as UTF-8 JSON.
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // getResponseCode performs the exchange. Statuses of 400 and above are read from
                // the error stream, which can be null when the server sent no body, and then the
                // answer is "".
                status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                answer = in == null ? "" : read(in);
                connection.disconnect();
            } catch (IOException e) {
                if (httpCallBack != null) {
                    httpCallBack.OnFailure(String.valueOf(e));
                }
                return;
            }
            // The request is still sent when no callback is given; only its answer is dropped.
            if (httpCallBack == null) {
                return;
            }
            // For example, a 404 with the body "not found" gives OnFailure("404 not found"); a 3xx
            // answer that was not followed also counts as a failure.
            if (status >= 200 && status < 300) {
                httpCallBack.onSuccess(answer);
            } else {
                httpCallBack.OnFailure(status + " " + answer);
            }
        });
    }

    /**
     * Decoding once at the end, and not per 4096-byte chunk, keeps a multi-byte UTF-8 character
     * that is split across two chunks intact. try-with-resources closes the stream even when a
     * read fails.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
