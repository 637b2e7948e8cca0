/*
 * Navigation callbacks an item list invokes on tap, each given the tapped row's position within
 * that list.
 */
package com.brirolor.smarthome.page.machinemanage.machinelist;

import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

public interface IMachineList extends ViewBaseInterface {
    //跳转到编辑机器界面
    void toMachineEdit(int index);

    //跳转到摄像头编辑界面
    void toCameraEdit(int index);

    //跳转到猫眼编辑界面
    void toCatEyeEdit(int index);
}
