/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as
 * single-line Base64. The key and IV are fixed constants, so equal inputs always give equal
 * output.
 */
package com.calvevan.common.res.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录密码加密（AES/CBC/PKCS5Padding，Base64），与单点登录服务约定的密钥
 */
public class EasyAES {
    /**
     * Each string is 16 bytes in UTF-8, which selects AES-128 and matches the 16-byte block size
     * that the IV requires.
     */
    private static final byte[] KEY = "wisdomwork.aes16".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "wisdomwork.iv.16".getBytes(StandardCharsets.UTF_8);

    public static String encryptString(String content) {
        // Null passes through as null instead of failing.
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output free of line breaks.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any cipher failure is rethrown unchecked, so callers never receive a null or partial
            // result for non-null input.
            throw new IllegalStateException(e);
        }
    }
}
