/*
 * Lets a remote list hand the picked remote and its row position back to the page.
 */
package com.brirolor.smarthome.page.machinemanage.infraredmanager;

import com.brirolor.areasdk.sdk.bean.Remote;

/**
 * 红外遥控列表：选择遥控器
 */
public interface IInfraredListPage {

    void selectRemote(Remote remote, int position);
}
