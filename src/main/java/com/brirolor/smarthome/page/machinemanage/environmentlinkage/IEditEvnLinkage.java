/*
 * Callback through which the adapter reports the row whose edit icon was tapped.
 */
package com.brirolor.smarthome.page.machinemanage.environmentlinkage;

public interface IEditEvnLinkage {

    /**
     * 修改环境联动
     * @param position
     */
    void onEdit(int position);

}
