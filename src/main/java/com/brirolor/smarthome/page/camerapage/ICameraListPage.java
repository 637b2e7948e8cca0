package com.brirolor.smarthome.page.camerapage;

/**
 * des:摄像头列表的页面
 */
public interface ICameraListPage {
    /**
     * 观察摄像头
     */
    void toViewCamera(int position);
}
