package com.cyroza.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request protocol's sign and cipher: the sign is the MD5 hex of its text; the body is AES
 * (ECB, PKCS5 padding) under AES_KEY, sent as Base64 without line breaks. The account server
 * decrypts with the same key.
 */
public class PTEncryptUtil {
    public static final String AES_KEY = "cyrozaPTCommon16";

    public static String encryptString(String s) {
        return PTMD5Util.md5(s);
    }

    public static String aesEncrypt(String s) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(s.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            PTDebug.log_warning(e);
            return "";
        }
    }
}
