package com.brirolor.smarthome.page.main;

/**
 * 智能家居主页：选择主机
 */
public interface ISmartHomeMain {

    /**
     * @param position 主机列表中的位置
     */
    void selectedMachine(int position);
}
