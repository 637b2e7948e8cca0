/*
 * Walks the room pages of two gateways to each kind of device page, changes a value through the
 * page's own widgets, and checks it on screen and in the device records of SmartHomeRoutes.
 * Several tests then reload a page and read the value back. V1 devices are looked up by id under
 * the V1 gateway's number, and V2 devices by id and property under V2. The private helpers act as
 * a finger would: device() scrolls the room list and taps, wheel() drags a picker, pull() fires a
 * refresh listener, and tap() clicks views without listeners. view(), text(), chart() and icon()
 * only read shown views, so a hidden page lower in the stack never answers.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.callback.ClearKeyCallBack;
import com.brirolor.smarthome.R;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.welmelor.app.AppRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;
import standin.cloud.SmartHomeRoutes;
import standin.v1gateway.V1GatewayHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * S5-S11 and S14 from the Family tab: each device page opened by tapping the device on its room page
 * (V1 gateway over the cloud, then the V2 gateway), a value set there read back from the cloud
 * stand-in; S14 also over the LAN, against the V1 gateway stand-in. The phone speaks Chinese, as the
 * pages' V2 names are read in the phone's language.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DeviceDetailTest {

    /**
     * The two gateway numbers that key every device lookup in SmartHomeRoutes: V1 for the first
     * gateway, V2 for the second.
     */
    private static final String V1 = "0123456789ABCDEF", V2 = "V2GW-0001";

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void lightsSwitchesAndCurtains() throws Exception {
        home();
        device("窗帘");
        // vg_position opens the picker dialog that wheel() then drags.
        app.clickView(view(R.id.vg_position));
        wheel(3);                                   // 0, 20, 40, 60
        app.click("确定");
        assertEquals("60", text(R.id.tv_position));
        back();
        // Reloading the room page and reopening the curtain shows the 60 came back from the cloud,
        // not just from the page.
        pull(R.id.srl_deviceManage);
        device("窗帘");
        assertEquals("60", text(R.id.tv_position));
        back();
        device("吊灯");
        app.clickView(view(R.id.imv_switch));
        // The switch tap must store switchState 1 on V1 device 11.
        assertEquals(1, v1("11").getIntValue("switchState"));
        assertEquals("开", text(R.id.tv_powerStatus));
        back();
        app.click("书房");
        device("地暖开关");
        app.clickView(view(R.id.imv_switch));
        assertEquals(1, v1("28").getIntValue("switchState"));

        v2Gateway();
        device("客厅灯");
        app.clickView(view(R.id.vgPosition));
        wheel(-30);                                 // from 80
        app.click("确定");
        // A drag of -30 rows from 80 ends on 50, so this wheel moves one unit per row.
        assertEquals(50, v2("1", "position").getIntValue("value"));
        assertEquals("50", text(R.id.tvPositionValue));
    }

    @Test
    public void airConditionersAndFloorHeatingSetTo24Degrees() throws Exception {
        home();
        app.click("书房");
        String[] pages = {"中央空调", "日立空调", "大金空调", "中兴空调", "风机盘管", "中兴地暖", "采暖地暖"};
        // The lowest value of each page's temperature wheel, in the order of pages. 24 minus it is
        // the number of rows to drag: for the second page, 24 - 19 = 5 rows.
        int[] lowest = {16, 19, 16, 10, 16, 16, 16};
        for (int i = 0; i < pages.length; i++) {
            device(pages[i]);
            app.clickView(view(R.id.vg_temp));
            wheel(24 - lowest[i]);
            app.click("确定");
            // The page name is the assertion message, so a failure says which page it was.
            assertEquals(pages[i], "24℃", text(R.id.tv_temperature));
            back();
        }
        device("采暖地暖");                            // its antifreeze setting
        // The title bar's right button opens the antifreeze setting. cb_open has no listener of
        // its own, hence tap().
        app.clickView(view(R.id.code_mtb_right));
        tap(view(R.id.cb_open));
        app.click("确定");
        // Saving the antifreeze setting must switch V1 device 27 on.
        assertEquals(1, v1("27").getIntValue("switchState"));
        back();
        pull(R.id.srl_deviceManage);                // the room page read again from the cloud
        for (String page : pages) {
            device(page);
            assertEquals(page, "24℃", text(R.id.tv_temperature));
            back();
        }

        v2Gateway();
        app.click("卧室");
        device("卧室空调");
        app.clickView(view(R.id.vgTemp));
        wheel(-2);                                  // from 26
        app.click("确定");
        // 26 minus 2 rows gives 24.
        assertEquals(24, v2("2", "temperature").getIntValue("value"));
        assertEquals("24℃", text(R.id.tvTemperatureBottom));
    }

    /** 风机盘管 reporting a temperature past the picker's range still takes a new mode. */
    @Test
    public void fanCoilTakesANewModeWhileItsTemperatureIsOutOfRange() {
        // Set before login so the page loads 35, a value the temperature picker cannot show.
        v1("25").put("coreParamvalue", 35);
        home();
        app.click("书房");
        device("风机盘管");
        app.clickView(view(R.id.vg_mode));
        app.click("制冷");
        assertEquals(4, v1("25").getIntValue("mode"));
        // Changing the mode must leave the out-of-range temperature as it was.
        assertEquals(35, v1("25").getIntValue("coreParamvalue"));
        assertEquals("制冷", text(R.id.tv_mode));
    }

    @Test
    public void freshAir() {
        home();
        app.click("阳台");
        String[] pages = {"新风", "AI新风", "新风2.0"};
        // The switchState each fresh-air page must leave on devices 31, 32 and 33 after 高速 is
        // chosen; the stored values differ by page even though all pages show 高速.
        int[] states = {3, 2, 3};
        for (int i = 0; i < pages.length; i++) {
            device(pages[i]);
            app.clickView(view(R.id.vg_speed));
            app.click("高速");
            assertEquals(pages[i], "高速", text(R.id.tv_speed));
            back();
        }
        device("百灵新风");
        app.clickView(view(R.id.imv_switch));
        app.clickView(view(R.id.vg_speed));
        app.click("高速");
        for (int i = 0; i < pages.length; i++) {
            // The device id is 31 + i, so the pages map to ids 31, 32 and 33 in order.
            assertEquals(pages[i], states[i], v1(String.valueOf(31 + i)).getIntValue("switchState"));
        }
        // 百灵新风 is device 34: the switch tap stores 1, and 高速 is stored as speed 4.
        assertEquals(1, v1("34").getIntValue("switchState"));
        assertEquals(4, v1("34").getIntValue("speed"));

        v2Gateway();
        device("客厅新风");
        // On the V2 page, the switch and the speed are list items clicked by their text.
        app.click("开关");
        app.click("风速");
        app.click("高速");
        // V2 values keep their own types: the switch is a boolean and the speed an int.
        assertEquals(true, v2("4", "switch").get("value"));
        assertEquals(3, v2("4", "windSpeed").getIntValue("value"));
        assertEquals("开启", text(R.id.tvCenter));
    }

    @Test
    public void airQualityMonitor() throws Exception {
        home();
        app.click("阳台");
        device("空气检测仪");
        assertEquals("12", text(R.id.tv_pm25));
        assertEquals("23.5", text(R.id.tv_temperature));
        assertEquals("0.03", text(R.id.tvCh2o));

        v2Gateway();
        app.click("卧室");
        device("温湿度");
        assertEquals("24", text(R.id.tvTemperature));
        // The property changes only in SmartHomeRoutes, so the page can show 25 only if the
        // refresh reads it again.
        v2("3", "temperature").put("value", 25);
        pull(R.id.swipeRefreshLayout);
        assertEquals("25", text(R.id.tvTemperature));
    }

    @Test
    public void securitySensorStatus() throws Exception {
        home();
        app.click("阳台");
        device("门磁");
        assertEquals("布防", text(R.id.tv_alarmStatus));

        v2Gateway();
        device("门磁");
        assertEquals("已关闭", text(R.id.tv_alarmStatus));
        // Both the opening and the security state change before the refresh; the page must show
        // 已打开, and after back the room page must show the ic_bufang icon.
        v2("5", "OpenOrClose").put("value", 1);
        v2("5", "SecurityState").put("value", 1);
        pull(R.id.refresh);
        assertEquals("已打开", text(R.id.tv_alarmStatus));
        back();
        assertEquals(R.drawable.ic_bufang, icon("门磁"));
    }

    @Test
    public void backgroundMusic() {
        home();
        app.click("影音室");
        device("背景音乐");
        assertEquals("顺序播放", text(R.id.tv_mode));
        app.clickView(view(R.id.imv_play));
        app.clickView(view(R.id.imv_high));
        app.clickView(view(R.id.vg_playMode));
        app.click("随机播放");
        // switchState packs three one-byte fields in bits 0-7, 8-15 and 16-23. After these taps
        // they must read 0x20, 80 and 3, so the value 0x035020 passes.
        int status = v1("41").getIntValue("switchState");
        assertEquals(0x20, status & 0xFF);
        assertEquals(80, status >> 8 & 0xFF);
        assertEquals(3, status >> 16 & 0xFF);

        v2Gateway();
        app.click("书房");
        device("背景音乐");
        app.clickView(view(R.id.imv_switch));
        app.clickView(view(R.id.imv_high));
        assertEquals(true, v2("6", "switch").get("value"));
        // Setting the switch is stored as a boolean, and one tap on imv_high must leave
        // selectVolume at 60.
        assertEquals(60, v2("6", "selectVolume").getIntValue("value"));
    }

    @Test
    public void meteringSocketAndItsEnergyCharts() throws Exception {
        home();
        app.click("影音室");
        device("计量插座");
        assertEquals("38.5", text(R.id.tv_nowPower));
        assertEquals("1.500", text(R.id.tv_todayElectric));
        assertEquals("2.700", text(R.id.tv_monthElectric));
        app.clickView(view(R.id.vg_todayElectric));
        // The Y values of the day bar chart; the delta of 0.001 absorbs float rounding.
        assertArrayEquals(new float[]{0.9f, 1.2f, 1.5f}, chart(R.id.barChartDay), 0.001f);
        // rdb_month is a radio button of a group with no click listener of its own, so tap()
        // performs the click.
        tap(view(R.id.rdb_month));
        assertArrayEquals(new float[]{0.9f, 2.7f}, chart(R.id.barChartMonth), 0.001f);
        back();
        app.clickView(view(R.id.vg_nowPower));
        assertArrayEquals(new float[]{42f, 38.5f}, chart(R.id.lineChartDay), 0.001f);
        tap(view(R.id.rdb_week));
        assertArrayEquals(new float[]{30.5f, 42f, 38.5f}, chart(R.id.lineChartWeek), 0.001f);
        back();
        app.clickView(view(R.id.imv_switch));
        // Switching off must store 0 and show 0 as the current power.
        assertEquals(0, v1("42").getIntValue("switchState"));
        assertEquals("0", text(R.id.tv_nowPower));

        v2Gateway();
        app.click("书房");
        device("智能插座");
        assertEquals("61.5", text(R.id.tv_nowPower));
        app.clickView(view(R.id.vg_nowPower));
        assertArrayEquals(new float[]{58f, 61.5f}, chart(R.id.lineChartDay), 0.001f);
        back();
        app.clickView(view(R.id.imv_switch));
        assertEquals(false, v2("7", "switch").get("value"));
        back();
        // Back on the room page, the row's icon must be the closed-socket drawable.
        assertEquals(R.drawable.ic_power_close, icon("智能插座"));
    }

    @Test
    public void infraredRemotesOverTheCloud() {
        home();
        app.click("影音室");
        device("空调遥控");
        app.clickView(view(R.id.imv_off));          // on at 25℃: a key never learned
        assertEquals("未学习按键不可控制", app.toast());
        app.clickView(view(R.id.vg_temp));
        // After eight rows on the temperature wheel, the sent key must be stored as switchState 10
        // on device 43.
        wheel(8);
        app.click("确定");
        assertEquals("发送成功", app.toast());
        assertEquals(10, v1("43").getIntValue("switchState"));
        back();
        String[] remotes = {"电视遥控", "音响遥控", "机顶盒遥控", "自定义遥控"};
        // The key code each remote's off button must store, on devices 44 to 47 in order (44 + i).
        int[] keys = {36, 91, 62, 114};
        for (int i = 0; i < remotes.length; i++) {
            device(remotes[i]);
            app.clickView(view(R.id.imv_off));
            assertEquals(remotes[i], "发送成功", app.toast());
            assertEquals(remotes[i], keys[i], v1(String.valueOf(44 + i)).getIntValue("switchState"));
            back();
        }
    }

    @Test
    public void infraredKeysOverTheLanReachTheGateway() throws Exception {
        // Called before login, so the home page is reached with the gateway already answering over
        // the LAN.
        app.lanV1Gateway();
        home();
        app.until(() -> scrollTo("空调遥控"));            // the gateway's list, over the LAN
        device("空调遥控");
        app.until(() -> {                           // "please wait" until the gateway's learned keys are in
            // LAN answers arrive later, so the check runs again and again. It clicks only while no
            // dialog is open, so no dialogs stack up, and it stops once the picker dialog with its
            // wheel is up.
            if (app.dialog() == null) {
                app.clickView(view(R.id.vg_temp));
            }
            return app.dialog() != null && app.dialog().findViewById(R.id.wheelView) != null;
        });
        wheel(8);
        app.click("确定");                           // cold 24℃: a key the gateway has not learned
        assertEquals("未学习按键不可控制", app.toast());
        app.clickView(view(R.id.imv_off));          // off: learned
        app.until(() -> "发送成功".equals(app.toast()));
        app.clickView(view(R.id.imv_off));          // on again (refused here), then the key forgotten at the gateway
        boolean[] cleared = {false};
        // The callback runs later, on success or failure. The one-element array lets it set a flag
        // that the lambda below can read, since a captured local must be effectively final; onFail
        // fails the test.
        AreaNetClient.clearLearnedKeyByRemoteID(V1GatewayHost.GATEWAY_ADDRESS, V1, "123456", 1, new ClearKeyCallBack() {
            @Override
            public void onSuccess() {
                cleared[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        app.until(() -> cleared[0]);
        app.clickView(view(R.id.imv_off));
        // With the learned key cleared at the gateway, the same off key must now fail.
        app.until(() -> "请求失败".equals(app.toast()));
    }

    // ---------------------------------------------------------------- helpers

    /** Logged in, on the Family tab (the V1 gateway's first room, over the cloud). */
    private void home() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
    }

    /**
     * The V1 device record with this id, read and written directly by the tests.
     */
    private static JSONObject v1(String id) {
        return SmartHomeRoutes.device(V1, id);
    }

    /**
     * One property object of a V2 device; the tests read and write its value field.
     */
    private static JSONObject v2(String id, String property) {
        return SmartHomeRoutes.property(SmartHomeRoutes.device(V2, id), property);
    }

    /** Taps a device on the shown room page. */
    private void device(String name) {
        // Scrolls first, because a RecyclerView only binds rows near the screen, and app.find
        // cannot see a name that is off screen.
        scrollTo(name);
        app.click(name);
    }

    /** Whether the shown room page lists this device, its list scrolled to it as a finger would. */
    private boolean scrollTo(String name) {
        // Every shown list with this id is searched, as more than one may be on screen at once.
        List<View> lists = new ArrayList<>();
        collect(app.current().getWindow().getDecorView(), R.id.rcv_deviceList, lists);
        for (View list : lists) {
            RecyclerView devices = (RecyclerView) list;
            // Scrolls one position at a time until the name is bound or every position has been
            // tried; idle lets the list lay out the new rows before find looks again.
            for (int i = 0; app.find(name) == null && i < devices.getAdapter().getItemCount(); i++) {
                devices.scrollToPosition(i);
                app.idle();
            }
        }
        return app.find(name) != null;
    }

    /**
     * Depth-first. A hidden view cuts off its whole subtree, and the children of a matching view
     * are not searched.
     */
    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The status icon on the room page's row of this device. */
    private int icon(String device) {
        View row = app.find(device);
        // Walks up from the name's text view to the enclosing vg_item row, so the name must sit
        // inside such a row.
        while (row.getId() != R.id.vg_item) {
            row = (View) row.getParent();
        }
        // Compares the resource id that the shown drawable was created from, as Robolectric's
        // shadow records it.
        return shadowOf(((ImageView) row.findViewById(R.id.imv_status)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a view that may have no click listener of its own (a radio button of a group). */
    private void tap(View view) {
        view.performClick();
        app.idle();
    }

    /** From the V1 gateway's room page to the V2 gateway's (the machine picker in the title). */
    private void v2Gateway() {
        // Backs out until the title's machine picker shows 客厅主机, then switches it to the V2
        // gateway.
        while (app.find("客厅主机") == null) {
            back();
        }
        app.click("客厅主机");
        app.click("智能网关");
    }

    /** The Y values of the shown chart with this id. */
    private float[] chart(int id) {
        Chart<?> chart = (Chart<?>) view(id);
        // Only the chart's first data set is read.
        List<? extends Entry> entries = chart.getData().getDataSets().get(0).getEntries();
        float[] values = new float[entries.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = entries.get(i).getY();
        }
        return values;
    }

    /** Pulls the shown refresh layout with this id down: its listener hears of it, as after a finger's pull. */
    private void pull(int id) throws ReflectiveOperationException {
        // SwipeRefreshLayout does not expose its listener, so the private field mListener of the
        // support library's class is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(id))).onRefresh();
        app.idle();
    }

    /** The shown view with this id (the page on top; the pages under it are hidden). */
    private View view(int id) {
        // The dialog is searched when one is up, otherwise the top activity, so a view under an
        // open dialog cannot be matched.
        View found = shown(app.dialog() != null ? app.dialog().getWindow().getDecorView() : app.current().getWindow().getDecorView(), id);
        if (found == null) {
            // The message lists the texts on screen to show where the test stood.
            throw new AssertionError("no shown view " + id + ": " + app.texts());
        }
        return found;
    }

    /**
     * Same walk as collect, but it returns the first shown match.
     */
    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Turns the shown wheel by this many rows (a drag upwards). */
    private void wheel(int rows) {
        WheelView wheel = (WheelView) view(R.id.wheelView);
        // A row is taken as one seventh of the wheel's height. The finger goes down rows × row
        // below the centre and lifts at the centre, so the content moves up that many rows. On a
        // 700 px wheel with rows 3, that is down at 650 and up at 350; negative rows press above
        // the centre and drag down.
        float row = wheel.getHeight() / 7f;
        float y = wheel.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y + rows * row, 0));
        // Lifted 100 ms after the press, at the centre.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, y, 0));
        app.idle();
    }

    /** The page's back button (the tool bar's left one). */
    private void back() {
        app.current().onBackPressed();
        app.idle();
    }
}
