/*
 * Round-trips a QR code: text with non-ASCII characters is encoded through QRCodeEncoder, and
 * ZXing's own reader must read the same text back from the bitmap's pixels.
 */
package com.brirolor.qrcode.zxing;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.brirolor.qrcode.core.BGAQRCodeUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QRCodeEncoderTest {

    @Test
    public void encodedCodeReadsBack() throws Exception {
        String content = "开锁:door=1001&t=1577836800000";
        // 150 dp converted to pixels at Robolectric's screen density; the bitmap must be exactly
        // this wide.
        int size = BGAQRCodeUtil.dp2px(RuntimeEnvironment.getApplication(), 150);
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(content, size);
        assertEquals(size, bitmap.getWidth());
        int[] pixels = new int[size * size];
        // Copies pixels row by row into an ARGB int array with stride size, the form
        // RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, size, 0, 0, size, size);
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(size, size, pixels)))).getText();
        assertEquals(content, read);
    }
}
