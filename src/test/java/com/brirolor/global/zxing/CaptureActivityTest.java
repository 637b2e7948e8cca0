/*
 * Drives the scanner screen under Robolectric by feeding raw preview frames straight to
 * onPreviewFrame. The test first fires the preview surface's callbacks so the screen sets up as if
 * a camera surface existed. It then passes a blank frame and a frame with a drawn QR code, and
 * checks whether the screen finishes and with what result.
 */
package com.brirolor.global.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brirolor.global.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** A preview frame holding a QR code ends the screen with RESULT_OK and the text under "result"; a blank one does not. */
    @Test
    public void frameWithQrCodeReturnsItsText() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.global_capture_preview);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric's fake holder does not create a surface by itself, so each registered
        // callback is called by hand to run the screen's surface-created path before any frame
        // arrives.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        int w = 640, h = 480;
        // Sized as a 640x480 YUV 4:2:0 preview buffer: 640*480 luminance bytes plus half as many
        // chroma bytes, 460800 in all. Filled with 0xff, the luminance plane reads as plain white,
        // so no code can be found.
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xff);
        activity.onPreviewFrame(frame, null);
        assertFalse(activity.isFinishing());

        BitMatrix code = new QRCodeWriter().encode("ABC123/9988", BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Dark modules are written as 0 into the luminance plane only. The offsets of 170
                // across and 90 down centre the 300x300 code in the frame (170+300+170=640,
                // 90+300+90=480).
                if (code.get(x, y)) frame[(y + 90) * w + x + 170] = 0;
            }
        }
        activity.onPreviewFrame(frame, null);
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("ABC123/9988", shadow.getResultIntent().getStringExtra("result"));
    }
}
