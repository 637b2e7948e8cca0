/*
 * Callback contract for anything that can refresh its UI.
 */
package com.brirolor.smarthome.page.devicecontrol;

public interface IDeviceRefreshV2 {

    // UI刷新
    void refreshUI();

}
