/*
 * Serializable, so a face entry can be written with Java serialization; its three strings are
 * exposed through getters only.
 */
package com.brirolor.smarthome.bean;

import java.io.Serializable;

/**
 * 猫眼人脸：ID、称呼和人脸图片地址
 */
public class CatEyeFace implements Serializable {
    private String id;
    private String nickName;
    private String fileURL;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFileURL() {
        return fileURL;
    }
}
