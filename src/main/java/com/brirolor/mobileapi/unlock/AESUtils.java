/*
 * Encrypts a string with AES, using the mode and padding chosen from the two enums, and returns
 * the ciphertext as single-line Base64. Failures surface as a GeneralSecurityException.
 */
package com.brirolor.mobileapi.unlock;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密：明文与密钥按 UTF-8 取字节（密钥 16/24/32 字节），密文以 Base64 文本输出
 */
public class AESUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public enum CipherMode {
        ECB
    }

    public enum PaddingMode {
        PKCS5Padding
    }

    /**
     * @param iv 向量；为 null 时不用
     */
    public static String aesEncryptString(String content, String key, CipherMode mode, PaddingMode padding, String iv)
            throws GeneralSecurityException {
        // The enum names build the transformation string, for example "AES/ECB/PKCS5Padding".
        Cipher cipher = Cipher.getInstance("AES/" + mode.name() + "/" + padding.name());
        // The key must be 16, 24 or 32 bytes in UTF-8. Any other length makes init throw
        // InvalidKeyException.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(UTF_8), "AES");
        if (iv == null) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        } else {
            // This branch is only for modes that take a vector. ECB, the one mode defined here,
            // takes none, so callers pass null with it.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes(UTF_8)));
        }
        // NO_WRAP keeps the Base64 text free of line breaks.
        return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF_8)), Base64.NO_WRAP);
    }
}
