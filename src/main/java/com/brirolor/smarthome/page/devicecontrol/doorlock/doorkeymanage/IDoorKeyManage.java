package com.brirolor.smarthome.page.devicecontrol.doorlock.doorkeymanage;

/**
 * 门锁钥匙列表：编辑钥匙（V1、V2 页面共用）
 */
public interface IDoorKeyManage {

    /**
     * @param position 钥匙列表中的位置
     */
    void editDoorKey(int position);
}
