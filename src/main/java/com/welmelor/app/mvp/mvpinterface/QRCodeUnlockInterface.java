/*
 * View contract receiving a QR image as a byte array plus a time string.
 */
package com.welmelor.app.mvp.mvpinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface QRCodeUnlockInterface extends MvpBaseInterface{
    void showQRCode(byte[] bitmapArr, String time);
}
