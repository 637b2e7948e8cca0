// Stand-in for the P2P camera SDK's CameraListener (vendor SDK, not served), written from the app's callers.
package com.tutk.IOTC;

/** 截图已写入文件。 */
public interface CameraListener {

    void OnSnapshotComplete();
}
