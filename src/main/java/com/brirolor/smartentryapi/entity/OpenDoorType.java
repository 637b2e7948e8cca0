/*
 * Two flags report whether opening by QR code and opening by random number are enabled, and both
 * default to false when unset.
 */
package com.brirolor.smartentryapi.entity;

/**
 * 开门方式
 */
public class OpenDoorType {
    public boolean isQRcode() {
        return QRcode;
    }

    /**
     * Uses this. because the parameter name equals the field name.
     */
    public void setQRcode(boolean QRcode) {
        this.QRcode = QRcode;
    }

    public boolean isRandoms() {
        return Randoms;
    }

    public void setRandoms(boolean randoms) {
        Randoms = randoms;
    }

    /***
     * 二维码
     */
    private boolean QRcode;
    /***
     * 随机数
     */
    private boolean Randoms;

    @Override
    public String toString() {
        return "OpenDoorType{" +
                "QRcode=" + QRcode +
                ", Randoms=" + Randoms +
                '}';
    }
}
