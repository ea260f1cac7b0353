/*
 * Stand-in for the SDK's own backend, which can't be had here: a small server on the JDK's HTTP
 * server, for tests and the example only. It serves the paths that AdReqUtils calls, keeps every
 * request it gets, and answers from what it keeps.
 */
package com.xy.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    /** The paths that only keep what they get. */
    private static final List<String> RECORD_PATHS = List.of("/app/feedback/opinion", "/app/login/platformCallBack",
            "/app/events/adRecord", "/app/event/collect", "/app/events/customEvents", "/app/events/normalevent",
            "/app/events/consumeOutputEvents", "/app/events/levelRecordPro", "/app/events/customEventsPro",
            "/app/events/commonEvent", "/app/events/levelRecord");

    /** One request as received; the body is as sent, before any decryption. */
    public static class Request {
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Request(String path, Map<String, String> query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " " + query + " " + body;
        }
    }

    private final HttpServer server;
    private final SecretKeySpec key;
    private final List<Request> received = new ArrayList<>();
    private final Map<String, String> openIds = new HashMap<>();
    private final Map<String, Integer> goodsIds = new HashMap<>();
    /** Orders by orderSn, as kept. */
    public final Map<String, JSONObject> orders = new HashMap<>();

    public BackendServer(String aesKey) throws IOException {
        key = new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Waits up to ten seconds for the next request to path that no earlier call has taken. */
    public synchronized Request take(String path) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            for (Request request : received) {
                if (request.path.equals(path)) {
                    received.remove(request);
                    return request;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new AssertionError("no request to " + path);
            }
            wait(left);
        }
    }

    /** The requests that no take has claimed, in the order they came. */
    public synchronized List<Request> pending() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        synchronized (this) {
            received.add(new Request(path, query, body));
            notifyAll();
            try {
                answer = answer(path, query, body);
            } catch (Exception e) {
                status = 400;
                answer = "{\"code\":1,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
            }
            if (answer == null) {
                status = 404;
                answer = "{\"code\":1,\"msg\":\"not found\"}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to one request, or null for an unknown path or order. */
    private String answer(String path, Map<String, String> query, String body) throws Exception {
        if (RECORD_PATHS.contains(path)) {
            return new JSONObject().put("code", 0).toString();
        }
        JSONObject order;
        switch (path) {
            case "/app/three/openid":
                String openId = openIds.computeIfAbsent(query.get("code"), code -> UUID.randomUUID().toString());
                return ok(new JSONObject().put("openId", openId));
            case "/api/goods/getGameGoodsByAId":
                int goodsId = goodsIds.computeIfAbsent(query.get("actionId"), actionId -> 1000 + goodsIds.size() + 1);
                return ok(new JSONObject().put("actionId", query.get("actionId")).put("goodsId", goodsId));
            case "/app/payment/createLocalOrder":
                JSONObject request = decrypt(body);
                order = new JSONObject().put("orderSn", UUID.randomUUID().toString().replace("-", ""))
                        .put("actionId", request.get("actionId")).put("count", request.get("count"))
                        .put("payType", request.get("payType")).put("userInfo", request.get("userInfo")).put("status", 0);
                orders.put(order.getString("orderSn"), order);
                return ok(new JSONObject().put("orderSn", order.getString("orderSn")));
            case "/app/payment/bindThreeOrder":
                request = decrypt(body);
                order = orders.get(request.getString("orderSn"));
                return order == null ? null : ok(order.put("threeId", request.getString("threeId")));
            case "/app/payment/upAppOrderStatus":
                request = decrypt(body);
                order = orders.get(request.getString("orderSn"));
                return order == null ? null : ok(order.put("status", request.getInt("status")));
            case "/app/payment/queryOrderInfo":
                order = orders.get(query.get("orderSn"));
                return order == null ? null : ok(order);
            default:
                return null;
        }
    }

    private static String ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("data", data).toString();
    }

    private JSONObject decrypt(String body) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8));
    }
}
