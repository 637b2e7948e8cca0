/*
 * Checks the unlock QR content by decrypting it independently. The test stores a house in the
 * session cache and builds the content. It then reverses the content here with AES in ECB mode
 * with PKCS5 padding over Base64 text, and checks the house id and creation time in the plaintext.
 */
package com.brirolor.mobileapi.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.utils.SessionCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilTest {

    @Before
    public void initCache() {
        // Runs before each test, because the test then stores houses through SessionCache.get().
        SessionCache.init(RuntimeEnvironment.getApplication());
    }

    /** The content decrypts with the app's key to "<house id>D<millis>"; new accounts carry ID, old ones Id. */
    @Test
    public void contentIsHouseIdAndTimeUnderAes() throws Exception {
        House house = new House();
        house.setID("H-42");
        SessionCache.get().setHouse(house);
        long before = System.currentTimeMillis();
        // The plaintext is split on "D": parts[0] must be the house id and parts[1] the millis.
        // Those millis must lie between the times read before and after the call.
        String[] parts = decrypt(QRCodeUtil.createUnlockQRCodeContent()).split("D");
        assertEquals("H-42", parts[0]);
        long time = Long.parseLong(parts[1]);
        assertTrue(time >= before && time <= System.currentTimeMillis());

        house = new House();
        // A house with only the Id field set must still put that id first in the content.
        house.setId("old-7");
        SessionCache.get().setHouse(house);
        assertTrue(decrypt(QRCodeUtil.createUnlockQRCodeContent()).startsWith("old-7D"));
    }

    private static String decrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key string's 16 UTF-8 bytes form an AES-128 key, which must match the key QRCodeUtil
        // encrypts with.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("QRCODE_AES_KEY__".getBytes(StandardCharsets.UTF_8), "AES"));
        // NO_WRAP decodes Base64 text that has no line breaks.
        return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
