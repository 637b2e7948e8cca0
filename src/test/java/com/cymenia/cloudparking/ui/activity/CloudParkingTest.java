/*
 * Walks the cloud parking feature from login onward. The resident's community is set to 102 so the
 * bottom bar offers 停车, and each test then drives cards, cars, renewals, valet payment, records,
 * payment history and pushes. Assertions read the parking section of CloudServer.data(), which the
 * app's requests change. Some tests change that data before or during a run to reach rule and
 * error paths. The pushes are sent through PushServer and then handled by the idle looper.
 */
package com.cymenia.cloudparking.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.ui.fragment.CPPayRecordTab1Fragment;
import com.welmelor.app.AppRun;
import com.welmelor.app.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.cloud.CloudServer;
import standin.jpush.PushServer;

/**
 * Cloud parking from the program's start: the resident of 翠湖苑 (whose bottom bar has the parking
 * tab) logs in and taps 停车; the parking cloud stand-in holds the cars, cards, orders, records,
 * payments and messages of stubs/standin/cloud/seed.json ("parking").
 */
@RunWith(RobolectricTestRunner.class)
public class CloudParkingTest {
    @Rule
    public final AppRun app = new AppRun();

    /**
     * The parking section of the cloud server's data. Tests read it and change it directly.
     */
    private static JSONObject parking() {
        return CloudServer.data().getJSONObject("parking");
    }

    /**
     * A JSONPath filter picks the first car whose plateId matches, so the plate is written without
     * the middle dot the UI shows.
     */
    private static JSONObject car(String plateId) {
        return (JSONObject) JSONPath.eval(parking(), "$.cars[plateId='" + plateId + "'][0]");
    }

    /** Logs in as the resident, living in 翠湖苑, and taps the parking tab. */
    private CPMainFragment home() {
        ((JSONObject) JSONPath.eval(CloudServer.data(), "$.account.users[account='" + AppRun.RESIDENT + "'][0]")).put("comId", "102");
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        // The parking tab's fragment is returned, so tests can reach the home card list.
        return (CPMainFragment) app.tab("停车");
    }

    // P1, P2
    @Test
    public void aParkedCarOnTheHomeCardsIsLockedAndUnlocked() {
        home();
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("粤B12345"));
        // Only a car in the lot gets a home card. 粤B6789D is not shown.
        assertFalse("a car out of the lot has no card", shown.contains("粤B6789D"));

        app.click("锁车");
        assertNotNull(app.find("锁车后车辆将无法出场，确定锁车吗？"));
        // The first 锁车 opens the confirm dialog and the second is that dialog's button. The server
        // then stores lockStatus 1, and the card reloads showing 解锁.
        app.click("锁车");
        assertEquals("1", car("粤B12345").getString("lockStatus"));
        assertNotNull("the reloaded card shows the car locked", app.find("解锁"));

        app.click("解锁");
        // Unlocking is confirmed through the dialog's sure button and sets lockStatus back to 0.
        app.clickView(app.dialog().findViewById(R.id.dialog_btn_sure));
        assertEquals("0", car("粤B12345").getString("lockStatus"));
        assertNotNull(app.find("锁车"));
    }

    // P3
    @Test
    public void myCarsShowEveryCarWithItsCard() {
        home();
        app.click("我的车辆");
        assertTrue(app.current() instanceof CPMyCarActivity);
        List<String> shown = app.texts();
        // the second card lies past the window's end: the user scrolls the list to it
        ((RecyclerView) app.current().findViewById(R.id.mycar_list)).scrollToPosition(1);
        app.idle();
        // Texts from both scroll positions are merged, so both cards can be checked from one list.
        shown.addAll(app.texts());
        assertTrue(shown.toString(), shown.contains("我的车辆（2）"));
        assertTrue(shown.contains("粤B·12345"));
        assertTrue(shown.contains("有效期：2025.01.01 - 2035.01.01"));
        assertTrue(shown.contains("粤B·6789D"));
        assertTrue(shown.contains("有效期：2019.01.01 - 2020.01.01"));
        // The 2019–2020 card carries the expired label.
        assertTrue(shown.toString(), shown.toString().contains("已过期"));
    }

    // P4, P5
    @Test
    public void aCardRenewedForThreeMonthsGivesTheComputedOrderWhichEndsUnpaid() {
        home();
        app.click("我的车辆");
        app.click("续期");
        assertTrue(app.current() instanceof VipCardRenewActivity);
        app.click("+");
        // Two + taps on the renewal page give three months. The order is then computed as 600.00
        // for 粤B12345.
        app.click("+");
        app.click("确认续期");

        assertTrue(app.current() instanceof CPOrderPayActivity);
        // The orders map held nothing before, so its one value is the new order.
        JSONObject order = parking().getJSONObject("orders").values().toArray(new JSONObject[0])[0];
        assertEquals("粤B12345", order.getString("plateId"));
        assertEquals("600.00", order.getString("money"));
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("订单编号：" + order.getString("orderNum")));
        // The renewal starts where the card ends, 2035-01-01, and runs three months to 2035-04-01.
        assertTrue(shown.contains("有效期：2035-01-01 - 2035-04-01"));
        assertTrue(shown.contains("订单金额：¥600.00"));

        app.click("立即支付");
        app.click("支付宝");
        assertTrue(app.current() instanceof CPPaySuccessActivity);
        assertTrue(app.texts().contains("订单未支付，请返回重新支付"));
        // Choosing 支付宝 records zffs 2 on the order, yet the success page reports the order as
        // unpaid.
        assertEquals("2", order.getString("zffs"));
        app.click("完成");
        assertTrue("the unpaid order can be paid again", app.current() instanceof CPOrderPayActivity);

        app.click("立即支付");
        app.click("微信支付");
        assertTrue("no WeChat here: nothing is asked, nothing opens", app.current() instanceof CPOrderPayActivity);
        // Choosing 微信支付 opens nothing and leaves zffs at 2.
        assertEquals("2", order.getString("zffs"));
    }

    // P6
    @Test
    public void aVisitorsStayIsPaidForByPlateAndEndsUnpaid() {
        home();
        app.click("代客缴费");
        // The plate looked up before is offered from the resident's history.
        assertNotNull("a plate looked up before", app.find("粤C·77777"));
        app.type(R.id.input_carNo, "粤A55555");
        app.click("查询订单");

        JSONObject order = parking().getJSONObject("orders").values().toArray(new JSONObject[0])[0];
        assertEquals("粤A55555", order.getString("plateId"));
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("订单编号：" + order.getString("orderNum")));
        assertTrue(shown.contains("实付金额：¥" + order.getString("discountPrice")));
        // The history now lists the new plate first, then the earlier one.
        assertEquals("[\"粤A55555\",\"粤C77777\"]", parking().getJSONObject("history").getString(AppRun.RESIDENT));

        app.click("立即支付");
        app.click("支付宝");
        assertTrue(app.current() instanceof CPPaySuccessActivity);
        assertTrue(app.texts().contains("订单未支付，请返回重新支付"));
    }

    // P7
    @Test
    public void theRecordsOfADateRangeAreListedAndAPhotoOpens() {
        home();
        app.click("停车记录");
        CPParkRecordActivity records = (CPParkRecordActivity) app.current();
        RecyclerView list = records.findViewById(R.id.rcv_park_record);
        // With no filter, all 3 records are listed.
        assertEquals(3, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        app.clickView(app.current().findViewById(R.id.cp_right_icon));
        app.clickView(app.dialog().findViewById(R.id.select_start_time));
        pickDate(2025, 4, 1);
        app.clickView(app.dialog().findViewById(R.id.select_end_time));
        pickDate(2025, 5, 30);
        app.click("确定");
        // Filtering from 2025-04-01 to 2025-05-30 leaves 2 records, shown by their dates.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("2025-05-30"));
        assertTrue(shown.contains("2025-04-15"));
        app.clickView(list.getChildAt(0).findViewById(R.id.park_record_car_pic));
        assertTrue(app.current() instanceof ImageDetailActivity);
        // Tapping the first row's photo opens the image screen, with that record's exit photo URL
        // as the extra.
        assertEquals("http://parkv4.cloudpark.example/img/out-0530.jpg", app.current().getIntent().getStringExtra("imageUrl"));
    }

    private void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) app.dialog();
        // The month argument is 1-based and DatePicker's is 0-based. For example, pickDate(2025,
        // 4, 1) sets month index 3.
        picker.updateDate(year, month - 1, day);
        app.clickView(picker.getButton(Dialog.BUTTON_POSITIVE));
    }

    // P8
    @Test
    public void paymentRecordsShowTheOwnersAndTheValetPayments() {
        home();
        app.click("缴费记录");
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("订单编号：202501010900000001"));
        assertTrue(shown.contains("缴费类型：月卡"));
        assertTrue(shown.contains("支付方式：支付宝"));
        app.click("代客缴费");
        // The valet tab is page 1 of the pager, and it lists payments with their plate and
        // channel.
        assertEquals(1, ((ViewPager) app.current().findViewById(R.id.pay_record_viewPager)).getCurrentItem());
        shown = app.texts();
        assertTrue(shown.toString(), shown.contains("车牌号：粤C77777"));
        assertTrue(shown.contains("支付方式：微信"));
    }

    // P9
    @Test
    public void aValetPayMessageOpensTheTradingTab() {
        home();
        Context context = RuntimeEnvironment.getApplication();
        // A push with type 5 carries a valet payment message.
        PushServer.sendNotification(context, "代客缴费", "粤C77777 代缴停车费10.00元成功", "{\"type\":\"5\"}");
        app.idle();
        StatusBarNotification[] shown = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
        try {
            // The newest active notification is the one just sent. Sending its content intent acts
            // as the user's tap.
            shown[shown.length - 1].getNotification().contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent fails the test instead of being passed over.
            throw new AssertionError(e);
        }
        app.idle();
        assertTrue(app.current() instanceof CPMsgTableListActivity);
        // The message screen opens on page 1, where the pushed text is listed.
        assertEquals(1, ((ViewPager) app.current().findViewById(R.id.msg_viewPager)).getCurrentItem());
        assertTrue(app.texts().contains("粤C77777 代缴停车费10.00元成功"));
    }

    // The rules and error paths these jobs rest on.

    @Test
    public void aCarTheLotUnlockedCanOnlyBeLookedAt() {
        // lockStatus 2 shows the card as 已解锁. A tap only toasts, opens no dialog and leaves the
        // status unchanged.
        car("粤B12345").put("lockStatus", "2");
        home();
        app.click("已解锁");
        assertEquals("车辆已解锁，暂不能操作", app.toast());
        assertNull(app.dialog());
        assertEquals("2", car("粤B12345").getString("lockStatus"));
    }

    @Test
    public void aCarThatEntersShowsOnThePushOfItsEntry() {
        CPMainFragment home = home();
        BaseQuickAdapter<?, ?> cards = (BaseQuickAdapter<?, ?>) ((RecyclerView)
                home.getView().findViewById(R.id.index_car_list)).getAdapter();
        assertEquals(1, cards.getData().size());
        car("粤B6789D").put("in_out", "1");
        car("粤B6789D").put("inTime", "2026-01-01 08:00:00");
        // The car is marked inside before the type 2 push, so the reload it triggers brings 1 card
        // up to 2.
        PushServer.sendNotification(RuntimeEnvironment.getApplication(), "车辆入场", "粤B6789D 已进入示例花园停车场", "{\"type\":\"2\"}");
        app.idle();
        assertEquals(2, cards.getData().size());
    }

    @Test
    public void cardsOfCarsNoLongerBoundLeaveOnThePushOfAnExit() {
        CPMainFragment home = home();
        BaseQuickAdapter<?, ?> cards = (BaseQuickAdapter<?, ?>) ((RecyclerView)
                home.getView().findViewById(R.id.index_car_list)).getAdapter();
        assertEquals(1, cards.getData().size());
        car("粤B12345").remove("account");                 // both cars unbound: the cloud lists none
        car("粤B6789D").remove("account");
        PushServer.sendNotification(RuntimeEnvironment.getApplication(), "车辆出场", "粤B12345 已离开示例花园停车场", "{\"type\":\"3\"}");
        app.idle();
        // A type 3 push reloads the cards. With both cars unbound, the list drops from 1 to 0.
        assertEquals(0, cards.getData().size());
    }

    @Test
    public void anAccountTheCloudNoLongerKnowsIsSentToLogIn() {
        home();
        ((JSONObject) JSONPath.eval(CloudServer.data(), "$.account.users[account='" + AppRun.RESIDENT + "'][0]")).put("account", "gone");
        app.click("我的车辆");
        assertTrue(String.valueOf(app.current()), app.current() instanceof LoginActivity);
    }

    @Test
    public void aPlateThatIsNotParkedGetsNoOrder() {
        home();
        app.click("代客缴费");
        app.type(R.id.input_carNo, "粤C7777");
        // A six-character plate leaves the query button disabled. The seven-character plate
        // enables it.
        assertFalse(app.current().findViewById(R.id.valet_sure).isEnabled());
        app.type(R.id.input_carNo, "粤C77777");
        app.click("查询订单");
        assertEquals("未查询到该车辆的在场记录", app.toast());
        assertNull(app.find("立即支付"));
        assertTrue(app.current().findViewById(R.id.input_carNo).isEnabled());
        // A plate not parked gets the toast, no pay button, an input still editable, and no order
        // on the server.
        assertTrue(parking().getJSONObject("orders").isEmpty());
    }

    @Test
    public void aFullPageOfPaymentsLeadsOnToTheNext() {
        JSONArray payments = parking().getJSONArray("payments");
        for (int i = 1; i <= 10; i++) {
            // Each clone gets its own orderNum and payTime. For example, i=1 gives an orderNum
            // ending in 11 and the date 2024-01-11.
            JSONObject payment = (JSONObject) payments.getJSONObject(0).clone();
            payment.put("orderNum", "2024010109000000" + (10 + i));
            payment.put("payTime", "2024-01-" + (10 + i) + " 09:00:00");
            payments.add(payment);
        }
        home();
        app.click("缴费记录");
        RecyclerView list = null;
        // The owner tab's list is found by looking for the CPPayRecordTab1Fragment among the
        // activity's fragments.
        for (Fragment tab : ((CPPayRecordActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (tab instanceof CPPayRecordTab1Fragment) {
                list = tab.getView().findViewById(R.id.pay_record_tab2_rcv);
            }
        }
        BaseQuickAdapter<?, ?> owner = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(10, owner.getData().size());
        list.scrollToPosition(owner.getItemCount() - 1);
        app.idle();
        // The first page holds 10 payments. Scrolling to its last row loads the next page, giving
        // 11.
        assertEquals(11, owner.getData().size());
    }
}
