/*
 * Builds the text for an unlock QR code by AES-encrypting the current session house's identifier
 * plus a timestamp, using ECB mode and PKCS5 padding.
 */
package com.brirolor.mobileapi.unlock;

import android.text.TextUtils;

import com.brirolor.mobileapi.utils.SessionCache;

public class QRCodeUtil {

    private static final String TAG = QRCodeUtil.class.getSimpleName();

    public static String createUnlockQRCodeContent() {
        String str = null;
        try {
            // The plaintext is the identifier, a literal D, then the epoch milliseconds. With ID
            // empty and Id "42", it becomes "42D" followed by the current time digits.
            str = AESUtils.aesEncryptString(
                    (TextUtils.isEmpty(SessionCache.get().getHouse().getID()) ? SessionCache.get().getHouse().getId() : SessionCache.get().getHouse().getID()) +
                            "D" +
                            System.currentTimeMillis(),
                    "QRCODE_AES_KEY__",
                    AESUtils.CipherMode.ECB,
                    AESUtils.PaddingMode.PKCS5Padding,
                    null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null when any step inside the try throws, including reading the session house.
        return str;
    }

}
