/*
 * Encrypts text for the payment protocol and reads the key from the settings again on every call.
 */
package com.xy.utils;

import com.game.main.CmgameApplication;
import com.play.sdk.Configure;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The payment protocol's encoding: AES/ECB/PKCS5Padding with the 16-byte "aes_key" setting, Base64
 * out.
 */
public class AES {
    public static String encode(String text) throws Exception {
        // The key is the setting's UTF-8 bytes and must be 16, 24 or 32 bytes long, or init
        // throws; an absent setting throws NullPointerException here.
        byte[] key = Configure.getString(CmgameApplication.mContext, "aes_key").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        // PKCS5 padding fills the text up to whole 16-byte blocks and always adds at least one
        // byte. So 5 bytes of text give 16 bytes of ciphertext and 24 Base64 characters, and 16
        // bytes give 32 and 44.
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
