package com.play.protocol;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored privacy agreement. The game's privacy dialog stores "isAgreeProtocol" in the
 * "shared_info" preferences once the player agrees.
 */
public class SharedInfoService {
    private static SharedInfoService sharedInfoService;
    private final SharedPreferences preferences;

    private SharedInfoService(Context context) {
        preferences = context.getSharedPreferences("shared_info", Context.MODE_PRIVATE);
    }

    public static SharedInfoService getInstance(Context context) {
        if (sharedInfoService == null) {
            sharedInfoService = new SharedInfoService(context.getApplicationContext());
        }
        return sharedInfoService;
    }

    public boolean getIsAgreeProtocol() {
        return preferences.getBoolean("isAgreeProtocol", false);
    }
}
