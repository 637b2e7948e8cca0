/*
 * Checks the Family tab's machine picker in two ways. First, machines from the cloud, a V1 machine
 * cached only on the phone, and a cat eye are listed and picked together. Second, with the cloud
 * stopped, cached gateways are still listed under 设备管理.
 */
package com.brirolor.smarthome.page.main;

import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.util.MachineCacheV1Util;
import com.welmelor.app.AppRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;
import standin.cloud.SmartHomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * S1 (enter, pick a machine) and S4 (scenes from the main page), from the Family tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeMainTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void machinesFromTheCloudThePhoneAndCatEyesArePicked() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        // The V1 machine is saved through MachineCacheV1Util before the Family tab opens, so the
        // picker can only know it from the phone's cache.
        Equipment old = new Equipment();
        old.setDevice_num("9000000000000001");
        old.setDevice_name("老主机");
        old.setDevice_pwd("1234");
        old.setDtid(100);
        MachineCacheV1Util.saveAddedMachine(old);

        app.tab("家居");
        app.click("客厅主机");
        // The assertion message is the machine's own name, so a failure names the missing entry.
        for (String machine : new String[]{"智能网关", "老主机", "门口猫眼", "设备管理"}) {
            assertNotNull(machine, app.find(machine));
        }
        app.click("智能网关");
        app.click("卧室");                           // the V2 gateway's rooms: its air conditioner is in the bedroom
        assertNotNull(app.find("卧室空调"));
        // Picking the V2 gateway marks it current on the server and stores its number as the last
        // selected machine on the phone.
        assertTrue(SmartHomeRoutes.gateway("V2GW-0001").getBooleanValue("current"));
        assertEquals("V2GW-0001", MachineCacheV1Util.getLastSelectMachineNum());
    }

    @Test
    public void withTheCloudDownTheCachedGatewaysAreListed() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        // Waits until the gateway list is cached. If the cloud stopped earlier, the cache would
        // hold nothing to fall back on.
        app.until(() -> MachineCacheV1Util.getCacheGatewayList() != null);
        CloudServer.stop();
        app.click("客厅主机");
        app.click("设备管理");
        assertNotNull(app.find("智能网关"));
    }
}
