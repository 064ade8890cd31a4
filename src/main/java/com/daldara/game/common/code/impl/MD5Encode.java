/*
 * Reversibly scrambles a string by XOR-ing its UTF-8 bytes with the 16-byte MD5 digest of a key,
 * then Base64-encoding the result. authDecode undoes authEncode only when it is given the same
 * key.
 */
package com.daldara.game.common.code.impl;

import android.util.Base64;

import com.daldara.game.common.util.Md5;

/**
 * 密码的保存形式：与 MD5(key) 逐字节异或后 Base64，可还原
 */
public class MD5Encode {

    public String authEncode(String value, String key) {
        try {
            // NO_WRAP keeps the Base64 text on one line, and authDecode decodes it with the same
            // flag.
            return Base64.encodeToString(xor(value.getBytes("UTF-8"), key), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String authDecode(String value, String key) {
        try {
            return new String(xor(Base64.decode(value, Base64.NO_WRAP), key), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * XOR is its own inverse, so one routine serves both directions. The 16 digest bytes repeat:
     * data index 16 uses key byte 0, and index 17 uses key byte 1.
     */
    private byte[] xor(byte[] data, String key) {
        byte[] k = Md5.digest(key);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
