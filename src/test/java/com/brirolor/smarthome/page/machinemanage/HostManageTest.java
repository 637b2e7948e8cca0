/*
 * Robolectric tests of the V1 gateway's 主机管理 pages on the LAN: scenes, device and environment
 * linkage, infrared learning and firmware. Each test starts with hostManage, which attaches the
 * LAN V1 gateway, logs in, walks through the picker to 主机管理 and can open one of its rows. The test
 * then fills dialogs by field id and taps by text. Results are checked twice: by the toasts and
 * lists on screen, and by asking the gateway itself through AreaNetClient. gateway() turns any of
 * the SDK's search callbacks into a list result: it passes a dynamic proxy as the callback and
 * polls app.until until onSuccess or onFail has run.
 */
package com.brirolor.smarthome.page.machinemanage;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.DeviceLinkage;
import com.brirolor.areasdk.sdk.bean.EnvironmentLinkage;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.bean.SceneLinkage;
import com.brirolor.areasdk.sdk.callback.DeleteSceneCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.SearchEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.SearchLearnedKeyCallBack;
import com.brirolor.areasdk.sdk.callback.SearchSceneCallBack;
import com.brirolor.areasdk.sdk.callback.SearchSceneLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.SendKeyCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.machineversion.MachineVersionFragment;
import com.welmelor.app.AppRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.v1gateway.V1GatewayHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The V1 host-management pages (主机管理) on the LAN, from the Family tab's machine picker: S20
 * (firmware), S23 (scenes), S25 (device linkage), S26 (environment linkage), S27 (infrared learning).
 */
@RunWith(RobolectricTestRunner.class)
public class HostManageTest {

    /**
     * The gateway number and the control password sent with every direct AreaNetClient call in
     * this class.
     */
    private static final String NUM = "0123456789ABCDEF", PWD = "123456";

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void sceneAddedGivenADeviceStateRenamedAndDeleted() throws Exception {
        hostManage("情景模式");
        app.until(() -> app.find("离家") != null);
        app.clickView(app.toolbar().getRightBtn());
        app.type(R.id.edt_sceneName, "观影");
        app.click("确定");
        // the dialog's own field holds the name until the gateway's answer closes it
        app.until(() -> app.dialog() == null && app.find("观影") != null);
        assertTrue(app.toasted("添加成功"));

        // The edit icon sits inside the 观影 row, so row() first climbs to that row under the
        // RecyclerView.
        app.clickView(row("观影").findViewById(R.id.imv_editScene));
        app.until(() -> app.find("吊灯") != null);
        // Choosing rdb_open for 吊灯 is what the gateway stores as one linkage with device ID 11 and
        // status 100, as checked below.
        row("吊灯").findViewById(R.id.rdb_open).performClick();
        app.click("保存情景");
        app.until(() -> app.toasted("保存成功"));
        // The scene's ID is taken from the gateway's own scene list, so the linkage search asks
        // for exactly the saved scene.
        Scene scene = scene("观影");
        List<SceneLinkage> linkages = this.<SceneLinkage, SearchSceneLinkageCallBack>gateway(SearchSceneLinkageCallBack.class,
                cb -> AreaNetClient.searchSceneLinkage(V1GatewayHost.GATEWAY_ADDRESS, NUM, PWD, scene.getSceneID(), cb));
        assertEquals(1, linkages.size());
        assertEquals(11, linkages.get(0).getDeviceID());
        assertEquals(100, linkages.get(0).getStatus());

        // The title icon reopens the name dialog with the same edt_sceneName field, this time for
        // a rename.
        app.clickView(app.toolbar().getTitleIcon());
        app.type(R.id.edt_sceneName, "电影");
        app.click("确定");
        app.until(() -> app.dialog() == null && app.find("电影") != null);
        assertNotNull(scene("电影"));

        app.click("删除情景");
        app.click("确定");
        app.until(() -> app.toasted("删除成功"));
        // The scene must be gone from the gateway first; the list must then drop 电影 and still show
        // 离家.
        assertNull(scene("电影"));
        app.until(() -> app.find("电影") == null && app.find("离家") != null);
    }

    @Test
    public void deviceLinkageAdded() throws Exception {
        hostManage("设备联动");
        app.until(() -> app.find("床头灯") != null);
        // Opens the add dialog, whose condition spinner is then set to its second entry. With the
        // other choices left as they open, the gateway records device 11, status 1 and scene 1.
        app.clickView(app.toolbar().getRightBtn());
        ((Spinner) app.dialog().findViewById(R.id.spinner_condition)).setSelection(1);
        app.click("确定");
        app.until(() -> app.dialog() == null && app.find("吊灯") != null);
        assertTrue(app.toasted("添加成功"));
        // Index 1 is used because the gateway already holds one device linkage before the test, as
        // the size of 1 in the next test shows, so the added linkage comes second.
        DeviceLinkage added = this.<DeviceLinkage, SearchDeviceLinkageCallBack>gateway(SearchDeviceLinkageCallBack.class,
                cb -> AreaNetClient.searchDeviceLinkage(V1GatewayHost.GATEWAY_ADDRESS, NUM, PWD, cb)).get(1);
        assertEquals(11, added.getDevID());
        assertEquals(1, added.getDevStatus());
        assertEquals(1, added.getSceneID());
    }

    @Test
    public void deviceLinkageNotAddedWhileTheGatewayHasNoScene() throws Exception {
        // null stops on 主机管理 itself, so the scenes can be removed before 设备联动 loads them.
        hostManage(null);
        for (int id : new int[]{1, 2}) {
            boolean[] deleted = {false};
            // Scenes 1 and 2 are deleted on the gateway directly, one at a time, and each delete
            // is awaited before the next; a failed delete fails the test.
            AreaNetClient.deleteScene(V1GatewayHost.GATEWAY_ADDRESS, NUM, PWD, id, new DeleteSceneCallBack() {
                @Override
                public void onSuccess() {
                    deleted[0] = true;
                }

                @Override
                public void onFail(int code, String msg) {
                    throw new AssertionError(msg);
                }
            });
            app.until(() -> deleted[0]);
        }
        app.click("设备联动");
        app.until(() -> app.find("床头灯") != null);
        app.clickView(app.toolbar().getRightBtn());
        // With no scene to choose, confirming is refused in the app: the toast appears and the
        // gateway's linkage count stays at the one it had.
        app.click("确定");
        assertEquals("请选择场景", app.toast());
        assertEquals(1, this.<DeviceLinkage, SearchDeviceLinkageCallBack>gateway(SearchDeviceLinkageCallBack.class,
                cb -> AreaNetClient.searchDeviceLinkage(V1GatewayHost.GATEWAY_ADDRESS, NUM, PWD, cb)).size());
    }

    @Test
    public void environmentLinkageAdded() throws Exception {
        hostManage("环境联动");
        // the page has no rule to show: its add dialog lists the monitor once the page has loaded
        app.until(() -> {
            // Each round opens a new add dialog; when a round finds the device spinner empty, the
            // loop below closes that dialog before the next try.
            app.clickView(app.toolbar().getRightBtn());
            Spinner devices = app.dialog().findViewById(R.id.spinner_device);
            if (devices != null && devices.getCount() > 0) {
                return true;
            }
            // the page's loading dialog may lie over the add dialog: the add dialog is the one closed
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.findViewById(R.id.spinner_device) != null) {
                    shown.cancel();
                }
            }
            return false;
        });
        ((Spinner) app.dialog().findViewById(R.id.spinner_property)).setSelection(1);
        // The second property, the value 30 and the second scene are stored on the gateway for
        // device 18 as property 2, value 30 and scene ID 2.
        app.type(R.id.edt_propertyValue, "30");
        ((Spinner) app.dialog().findViewById(R.id.spinner_scene)).setSelection(1);
        app.click("确定");
        app.until(() -> app.dialog() == null && app.find("空气检测仪") != null);
        assertTrue(app.toasted("添加成功"));
        assertNotNull(app.find("离家"));
        // Reads the second environment linkage the gateway returns.
        EnvironmentLinkage added = this.<EnvironmentLinkage, SearchEnvironmentLinkageCallBack>gateway(SearchEnvironmentLinkageCallBack.class,
                cb -> AreaNetClient.searchEnvironmentLinkage(V1GatewayHost.GATEWAY_ADDRESS, NUM, PWD, cb)).get(1);
        assertEquals(18, added.getDevID());
        assertEquals(2, added.getPropertyName());
        assertEquals(30, added.getPropertyValue());
        assertEquals(2, added.getSceneID());
    }

    @Test
    public void infraredKeyLearnedThenSent() throws Exception {
        hostManage("红外学习");
        app.until(() -> app.find("电视") != null);
        app.click("电视");
        // Waits for the key list and for the loading dialog to close before the first tap.
        app.until(() -> app.find("VOL+") != null && app.dialog() == null);
        // another page's answer may close the shared loading dialog while the key search is still out:
        // the page then says to wait, and the user taps again
        app.until(() -> {
            // Toasts are cleared before every tap, so a wait toast from an earlier round does not
            // count against this one.
            ShadowToast.reset();
            app.click("VOL+");
            return !app.toasted("请稍后，查询按键中");
        });
        app.until(() -> app.toasted("学习成功"));
        // Key 46 is the code that tapping VOL+ left among the gateway's learned keys; the same
        // code is then sent directly.
        assertTrue(this.<Integer, SearchLearnedKeyCallBack>gateway(SearchLearnedKeyCallBack.class,
                cb -> AreaNetClient.searchLearnedKey(V1GatewayHost.GATEWAY_ADDRESS, NUM, PWD, cb)).contains(46));
        // 0 means no answer yet, 1 success and -1 failure; onFail records the result rather than
        // throwing, so a refused send fails at the assertion below.
        int[] sent = {0};
        AreaNetClient.sendInfraredKey(V1GatewayHost.GATEWAY_ADDRESS, NUM, PWD, 46, new SendKeyCallBack() {
            @Override
            public void onSuccess() {
                sent[0] = 1;
            }

            @Override
            public void onFail(int code, String msg) {
                sent[0] = -1;
            }
        });
        app.until(() -> sent[0] != 0);
        assertEquals(1, sent[0]);
    }

    @Test
    public void firmwareDownloadedAndUpgradedWithProgressToItsEnd() throws Exception {
        hostManage(null);
        // The right toolbar button opens the version page, whose tv_versionCode reads "100" before
        // the upgrade and "101" after it.
        app.clickView(app.toolbar().getRightBtn());
        app.until(() -> "100".equals(text(R.id.tv_versionCode)));
        app.click("检查更新");
        app.click("下载更新");
        // The progress bar is taken while the download dialog is open, so it can still be read
        // after the completion toast.
        ProgressBar progress = app.dialog().findViewById(R.id.progressBar);
        app.until(() -> app.toasted("更新完成"));
        // A finished upgrade leaves the bar at its maximum.
        assertEquals(progress.getMax(), progress.getProgress());
        app.until(() -> app.dialog() == null);
        // The version page is made to reload by calling onRefresh on it directly; the new code and
        // name are then polled for.
        fragment(MachineVersionFragment.class).onRefresh();
        app.until(() -> "101".equals(text(R.id.tv_versionCode)));
        assertEquals("GW-V101", text(R.id.tv_versionName));
    }

    @Test
    public void firmwareUpgradedWhenTheUpdateIsSentToTheBackground() throws Exception {
        hostManage(null);
        app.clickView(app.toolbar().getRightBtn());
        app.until(() -> "100".equals(text(R.id.tv_versionCode)));
        app.click("检查更新");
        // 后台更新 is tapped as soon as the progress dialog opens, before the download has reported
        // (the app's main thread has not run since the download began)
        app.find("下载更新").performClick();
        // The back-update button is pressed the same way, with no wait between the two taps.
        app.dialog().findViewById(R.id.btn_backUpdate).performClick();
        // The upgrade still completes and toasts after its dialog is sent to the background.
        app.until(() -> app.toasted("更新完成"));
        fragment(MachineVersionFragment.class).onRefresh();
        app.until(() -> "101".equals(text(R.id.tv_versionCode)));
    }

    // ---------------- helpers

    /** From the Family tab on the LAN to 主机管理 of the V1 gateway, then its row with this text. */
    private void hostManage(String row) throws Exception {
        // The LAN gateway is attached before login. 客厅主机 is tapped twice: first in the Family
        // tab's picker, then in the list under 设备管理.
        app.lanV1Gateway();
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.until(() -> app.find("客厅主机") != null);
        app.click("客厅主机");
        app.click("设备管理");
        app.click("客厅主机");
        app.click("主机管理");
        // Waits for the right toolbar button to be shown before any row is tapped.
        app.until(() -> app.toolbar().getRightBtn().isShown());
        if (row != null) {
            app.click(row);
        }
    }

    private String text(int id) {
        // Reads from the current activity; the id must belong to a TextView.
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    /** The shown page of this class. */
    private <T extends Fragment> T fragment(Class<T> type) {
        T found = fragment(((FragmentActivity) app.current()).getSupportFragmentManager(), type);
        // Fails here with an assertion rather than with a NullPointerException in the caller.
        assertNotNull(found);
        return found;
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Searches depth-first over the manager's fragments. A visible instance of the type is
        // returned at once; otherwise an added fragment's child manager is searched before moving
        // on. A hidden instance is skipped, but its visible descendants still count.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
            T found = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A scene of the gateway stand-in by name, or null. */
    private Scene scene(String name) throws Exception {
        // Each call asks the gateway afresh and compares names exactly; null means the gateway has
        // no scene of that name right now.
        for (Scene scene : this.<Scene, SearchSceneCallBack>gateway(SearchSceneCallBack.class,
                cb -> AreaNetClient.searchScene(V1GatewayHost.GATEWAY_ADDRESS, NUM, PWD, cb))) {
            if (scene.getName().equals(name)) {
                return scene;
            }
        }
        return null;
    }

    /**
     * Starts one SDK request with the callback it is given.
     */
    interface Call<C> {
        void call(C callback);
    }

    /**
     * Asks the gateway stand-in over its own protocol: calls the SDK with a callback of this type whose
     * onSuccess hands over its first argument; fails on onFail.
     */
    @SuppressWarnings("unchecked")
    private <T, C> List<T> gateway(Class<C> type, Call<C> call) {
        // One slot that the proxy writes: the list from onSuccess, or an AssertionError from
        // onFail; null means no answer yet.
        Object[] result = new Object[1];
        // The proxy implements the callback interface; calls to any method other than onSuccess
        // and onFail do nothing and return null.
        C callback = type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onSuccess")) {
                // args[0] is the list that onSuccess receives.
                result[0] = args[0];
            } else if (method.getName().equals("onFail")) {
                // args[1] is the message that follows the error code, as in the hand-written
                // onFail callbacks above.
                result[0] = new AssertionError(args[1]);
            }
            return null;
        }));
        call.call(callback);
        app.until(() -> result[0] != null);
        if (result[0] instanceof AssertionError) {
            // Rethrown here, so the failure comes out of the gateway() call.
            throw (AssertionError) result[0];
        }
        // Unchecked cast: the element type is whatever the caller names as T.
        return (List<T>) result[0];
    }

    /** The list row that shows this text. */
    private View row(String text) {
        View view = app.find(text);
        // Climbs until the parent is the RecyclerView, so the result is the list item that holds
        // the text.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

}
