// Stand-in for the P2P camera SDK's IMonitor (vendor SDK, not served), written from the app's callers.
package com.tutk.IOTC;

/** 显示某台摄像机某通道画面的视图。 */
public interface IMonitor {

    void attachCamera(Camera camera, int avChannel);

    void deattachCamera();
}
