/*
 * Reads whether the privacy agreement has been stored, through one cached instance tied to the
 * context it was last asked with.
 */
package com.play.protocol;

import android.content.Context;

/**
 * The stored privacy agreement. The game's privacy dialog stores "isAgreeProtocol" in the
 * "shared_info" preferences once the player agrees.
 */
public class SharedInfoService {
    private static SharedInfoService sharedInfoService;
    private final Context context;

    private SharedInfoService(Context context) {
        this.context = context;
    }

    public static SharedInfoService getInstance(Context context) {
        // Contexts are compared by identity, so a call with any other context object replaces the
        // cached instance and later reads go through that context.
        if (sharedInfoService == null || sharedInfoService.context != context) {
            sharedInfoService = new SharedInfoService(context);
        }
        return sharedInfoService;
    }

    public boolean getIsAgreeProtocol() {
        // Reads the preference anew on every call, so an agreement stored later is seen at once;
        // the result is false until it is stored.
        return context.getSharedPreferences("shared_info", Context.MODE_PRIVATE).getBoolean("isAgreeProtocol", false);
    }
}
