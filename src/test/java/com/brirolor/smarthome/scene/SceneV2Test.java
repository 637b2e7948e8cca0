package com.brirolor.smarthome.scene;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.areasdk5000.bean.SearchDeviceConfig;
import com.brirolor.areasdk5000.callback.OnSearchDeviceCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSceneCallBack;
import com.brirolor.areasdk5000.client.V2Client;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.code.ui.recycler.IOperationData;
import com.welmelor.app.AppRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.v2gateway.V2GatewayDiscovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * S24: V2 scenes (场景管理 of the V2 gateway on the LAN), from the Family tab's machine picker.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneV2Test {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void sceneWithADeviceActionAndATimeConditionSavedListedRunAndSorted() throws Exception {
        openScenes();

        app.clickView(app.toolbar().getRightBtn());
        app.until(() -> app.find("+ 添加执行动作") != null);
        app.type(R.id.edtSceneName, "阅读");
        app.click("+ 添加执行动作");
        app.click("设备动作");
        app.until(() -> app.find("卧室空调") != null);
        app.click("卧室空调");
        app.click("Power");
        app.click("开");
        app.until(() -> app.find("卧室空调") != null && app.find("保存") != null);
        app.click("+ 添加并且条件");
        app.click("时间段");
        app.click("保存");
        app.until(() -> app.find("卧室空调") != null && app.find("+ 添加并且条件") != null);
        app.click("保存");
        // the edit page's own name field holds the name until the gateway's answer closes the page
        app.until(() -> app.find("+ 添加执行动作") == null && app.find("阅读") != null);
        assertTrue(app.toasted("保存成功"));
        Scene saved = scenes().get(2);
        assertEquals("阅读", saved.getName());
        assertEquals("2", saved.getActions().get(0).getTargetId());
        assertEquals("/power", saved.getActions().get(0).getAction().getPath());
        assertNotNull(saved.getCondition());

        app.clickView(row("阅读").findViewById(R.id.btn_execute));
        app.until(() -> app.toasted("控制成功"));
        assertEquals("true", power(2));

        // a drag of 阅读 to the top, as the list's touch helper reports it
        RecyclerView list = (RecyclerView) row("阅读").getParent();
        ((IOperationData) list.getAdapter()).onItemMove(2, 1);
        ((IOperationData) list.getAdapter()).onItemMove(1, 0);
        ((IOperationData) list.getAdapter()).itemMoveOver();
        app.until(() -> "阅读".equals(scenes().get(0).getName()));
        assertEquals("回家", scenes().get(1).getName());
    }

    /** A saved scene that is switched off, opened again and left unchanged, goes back without asking to save. */
    @Test
    public void savedDisabledSceneLeftUnchangedDoesNotAskToSave() throws Exception {
        openScenes();
        app.click("离家");
        app.until(() -> app.find("+ 添加执行动作") != null);
        app.current().findViewById(R.id.switchEnable).performClick();   // 离家 switched off and saved
        app.click("保存");
        app.until(() -> app.find("+ 添加执行动作") == null && app.find("离家") != null);
        assertFalse(scenes().get(1).isEnable());

        app.click("离家");
        app.until(() -> app.find("+ 添加执行动作") != null);
        app.clickView(app.toolbar().getLeftBtn());
        assertNull(app.find("场景未保存，是否进行保存？"));
        assertTrue(app.find("+ 添加执行动作") == null && app.find("回家") != null);
    }

    /** A long press on a scene's row asks whether to delete it, and the answer deletes it at the gateway. */
    @Test
    public void longPressedSceneIsDeletedOnConfirm() throws Exception {
        openScenes();
        row("离家").performLongClick();
        app.idle();
        app.click("确定");
        app.until(() -> app.find("离家") == null);
        assertTrue(app.toasted("删除成功"));
        for (Scene scene : scenes()) {
            assertFalse("离家".equals(scene.getName()));
        }
    }

    /** Logs in and opens 场景管理 of the V2 gateway stand-in, once 主机管理 has connected to it. */
    private void openScenes() throws Exception {
        app.lanV2Gateway();
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.until(() -> app.find("客厅主机") != null);
        app.click("客厅主机");
        app.click("设备管理");
        app.click("智能网关");
        app.click("主机管理");
        app.pass(5000);
        app.until(() -> client() != null && client().isConnected());
        app.click("场景管理");
        app.until(() -> app.find("离家") != null);
    }

    /** The app's client of the gateway stand-in (TCP 9887), connected by 主机管理. */
    private static V2Client client() {
        return TcV2Manager.getInstance().getV2Client(V2GatewayDiscovery.HOST_ADDRESS, 9887);
    }

    /** The scenes the gateway stand-in holds, in its order. */
    private List<Scene> scenes() {
        List<Scene> scenes = new ArrayList<>();
        boolean[] done = {false};
        client().searchScene(new OnSearchSceneCallBack() {
            @Override
            public void onSuccess(List<Scene> list) {
                scenes.addAll(list);
                done[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        app.until(() -> done[0]);
        return scenes;
    }

    /** The power property of a device at the gateway stand-in. */
    private String power(long id) {
        List<Device> devices = new ArrayList<>();
        boolean[] done = {false};
        client().searchDevice(new SearchDeviceConfig(), new OnSearchDeviceCallBack() {
            @Override
            public void onSuccess(List<Device> list) {
                devices.addAll(list);
                done[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        app.until(() -> done[0]);
        for (Device device : devices) {
            if (device.getId() == id) {
                return device.getProperties().get(0).getValue();
            }
        }
        throw new AssertionError("no device " + id);
    }

    /** The list row that shows this text. */
    private View row(String text) {
        View view = app.find(text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
