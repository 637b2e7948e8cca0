package com.brirolor.smarthome.page.machinemanage.roommanage;

import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

/**
 * 房间管理界面接口
 */
public interface IRoomManage extends ViewBaseInterface {

    /**
     * 编辑房间对话框
     */
    void editRoom(Room room, int position);
}
