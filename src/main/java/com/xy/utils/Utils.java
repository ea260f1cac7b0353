/*
 * Returns true for null or ""; a string of spaces counts as not empty.
 */
package com.xy.utils;

public class Utils {
    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }
}
