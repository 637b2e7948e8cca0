/*
 * Camera subclass that holds the login user name, password and uid for one device, plus a random
 * UUID created for each instance. Both connect overloads call the base connect first and then
 * record the uid passed in, so getUID reports the last uid connected. The receive methods here
 * have empty bodies.
 */
package com.brirolor.p2pcamera.bean;

import android.graphics.Bitmap;

import com.tutk.IOTC.Camera;

import java.util.UUID;

public class MyCamera extends Camera {
    private String mUserName;
    private String mPwd;
    private String mUID;
    private UUID mUUID;

    public MyCamera(String userName, String uid, String pwd) {
        // Generated per instance, so two objects for the same uid still get different ids; the
        // activity sends this id along with session results.
        mUUID = UUID.randomUUID();
        mUserName = userName;
        mUID = uid;
        mPwd = pwd;
    }

    public String getUUID() {
        return mUUID.toString();
    }

    @Override
    public void connect(String uid) {
        super.connect(uid);
        mUID = uid;
    }

    @Override
    public void connect(String uid, String nPort) {
        super.connect(uid, nPort);
        mUID = uid;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUID() {
        return mUID;
    }

    public String getPassword() {
        return mPwd;
    }

    public void setPassword(String password) {
        mPwd = password;
    }

    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNumber, int frameCount, int incompleteFrameCount) {

    }

    public void receiveSessionInfo(Camera camera, int resultCode) {

    }

    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

    }

    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

    }

    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {

    }


}
