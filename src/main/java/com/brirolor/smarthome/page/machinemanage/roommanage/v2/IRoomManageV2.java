package com.brirolor.smarthome.page.machinemanage.roommanage.v2;

import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

/**
 * 房间管理界面接口
 */
public interface IRoomManageV2 extends ViewBaseInterface {

    /**
     * 编辑房间对话框
     */
    void editRoom(Room room, int position);
}
