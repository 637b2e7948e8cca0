// Stand-in for the P2P camera SDK's MonitorClickListener (vendor SDK, not served), written from the app's callers.
package com.tutk.IOTC;

/** 画面视图上的点击与缩放。 */
public interface MonitorClickListener {

    void OnClick();

    void Unavailable();

    void zoomSurface(float value);
}
