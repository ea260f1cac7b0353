/*
 * The nonce is a random UUID without its four hyphens, so 32 hex characters; the time is the
 * current epoch time in milliseconds.
 */
package com.xy.httpreq;

import java.util.UUID;

public class SignUtils {
    public static String getNonceStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }
}
