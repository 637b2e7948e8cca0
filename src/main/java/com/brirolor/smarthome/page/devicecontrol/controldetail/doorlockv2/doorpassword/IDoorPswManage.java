/*
 * Lets the password list adapter pass a delete tap and its row position to the host screen.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.doorlockv2.doorpassword;

import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

public interface IDoorPswManage extends ViewBaseInterface {
    void deleteDoorPsw(int position);
}
