package com.brirolor.smarthome.page.devicecontrol;

/**
 * 主页情景栏：执行情景
 */
public interface ISceneControl {

    /**
     * @param position 情景列表中的位置
     */
    void controlScene(int position);
}
