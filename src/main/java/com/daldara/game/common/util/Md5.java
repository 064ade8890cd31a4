/*
 * Computes the MD5 of a string's UTF-8 bytes, either as the raw 16 bytes or as 32 lowercase hex
 * characters.
 */
package com.daldara.game.common.util;

import java.security.MessageDigest;

/**
 * MD5（小写十六进制）
 */
public class Md5 {

    public static String MD5(String value) {
        return toHex(digest(value));
    }

    public static byte[] digest(String value) {
        try {
            return MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff maps negative bytes into 0..255, so byte -1 prints as ff rather
            // than as a sign-extended value.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
