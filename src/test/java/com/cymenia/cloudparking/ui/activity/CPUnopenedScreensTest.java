/*
 * Opens parking screens directly by Intent, after logging in as the resident, and checks what each
 * does. Covered are the nearby list and lot page, the booking dialog's time rule, the my page and
 * its sub-screens, messages, the pay channel's order and broadcast handling, and the about and
 * suggestion pages. Each test starts a new screen chain from app.open, so the tests share only the
 * login done before each one.
 */
package com.cymenia.cloudparking.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingLotView;
import com.cymenia.cloudparking.entity.cloudparkingentity.PLOrder;
import com.cymenia.cloudparking.ui.view.CPBookingDialog;
import com.welmelor.app.AppRun;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The parking screens nothing in the program opens (their presenters ask no cloud), each opened
 * directly by the logged-in resident, doing what its code does.
 */
@RunWith(RobolectricTestRunner.class)
public class CPUnopenedScreensTest {
    /**
     * The AppRun rule supplies the app harness: login, taps, typing, toasts and the current
     * activity.
     */
    @Rule
    public final AppRun app = new AppRun();

    /**
     * Runs before every test, so each opened screen sees a logged-in resident.
     */
    @Before
    public void logIn() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
    }

    /**
     * Builds an explicit Intent on the application context with no extras, which is how several
     * screens are checked for their no-argument behaviour.
     */
    private Activity open(Class<? extends Activity> screen) {
        return app.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * The lot's ID and name are the same string, so the UI can be driven by name. It has 20 fixed
     * and 10 temporary spaces, the given number of free fixed spaces, and distance 1500, which the
     * detail page shows as 1.5km.
     */
    private static ParkingLotView lot(String name, int free) {
        ParkingLotView lot = new ParkingLotView();
        lot.setID(name);
        lot.setName(name);
        lot.setTotalFixed(20);
        lot.setTotalTemp(10);
        lot.setNowTotalFixed(free);
        lot.setDistance(1500);
        return lot;
    }

    @Test
    public void nearbyLotsLeadToALotItsBookingsAndTheSearch() {
        ArrayList<ParkingLotView> lots = new ArrayList<>();
        lots.add(lot("东门停车场", 5));
        lots.add(lot("西门停车场", 0));
        // The list gets its first data and the reserve entry type through extras, so it needs no
        // cloud request.
        app.open(new Intent(RuntimeEnvironment.getApplication(), CPNearbyListActivity.class)
                .putExtra(CPNearbyListActivity.EXTRA_KEY_ENTRYTYPE, CPNearbyListActivity.ENTRY_TYPE_RESERVE)
                .putParcelableArrayListExtra(CPNearbyListActivity.EXTRA_KEY_FIRSTDATA, lots));

        ListView nearby = app.current().findViewById(R.id.list_nearby_list_pl);
        // Clicking position 0 opens the detail of 东门停车场. The count check confirms both lots were
        // bound, including the one with 0 free spaces.
        nearby.performItemClick(nearby.getChildAt(0), 0, 0);
        app.idle();
        assertEquals(2, nearby.getCount());
        assertTrue(app.current() instanceof CPPLDetailActivity);
        assertTrue(app.texts().contains("1.5km"));
        app.click("预约车位");
        assertTrue(app.current() instanceof CPBookingListActivity);
        app.click("添加");
        assertTrue(app.current() instanceof CPNearbyListActivity);
        // The 添加 button on the booking list reopens the nearby list in reserve mode. The extra is
        // read by its literal key.
        assertEquals(CPNearbyListActivity.ENTRY_TYPE_RESERVE, app.current().getIntent().getIntExtra("extra_key_entrytype", 0));

        // the nearby list hides its search button: a user goes back to the lot's page and searches there
        app.clickView(app.current().findViewById(R.id.imgBtn_topBar_back));
        // Two backs lead from the nearby list through the booking list to the lot's detail page,
        // which has the search button.
        app.clickView(app.current().findViewById(R.id.imgBtn_topBar_back));
        assertTrue(app.current() instanceof CPPLDetailActivity);
        app.clickView(app.current().findViewById(R.id.imgBtn_topBar_search));
        assertTrue(app.current() instanceof CPSearchActivity);
        app.click("搜索");
        // An empty keyword is refused with a toast. A keyword opens the result screen.
        assertEquals("请输入关键字", app.toast());
        app.type(R.id.edt_topBar, "东门");
        app.click("搜索");
        assertTrue(app.current() instanceof CPSearchResultActivity);
    }

    @Test
    public void aBookingNeedsItsEndAfterItsStart() {
        Activity bookings = open(CPBookingListActivity.class);
        final String[] booked = new String[1];
        // The dialog is built by hand on the booking list with two plates. Its listener records
        // the chosen position and the two times as one string.
        CPBookingDialog dialog = new CPBookingDialog(bookings, new String[]{"粤B12345", "粤B6789D"});
        dialog.setComfirmListener(new CPBookingDialog.BookingComfirmListener() {
            @Override
            public void onClick(int position, String sTime, String eTime) {
                booked[0] = position + " " + sTime + "-" + eTime;
            }
        });
        dialog.show();
        app.idle();
        TimePicker start = dialog.findViewById(R.id.tp_dialog_booking_start);
        TimePicker end = dialog.findViewById(R.id.tp_dialog_booking_end);
        start.setCurrentHour(9);
        start.setCurrentMinute(30);
        end.setCurrentHour(9);
        end.setCurrentMinute(0);
        // An end of 9:00 before a start of 9:30 is refused with the toast.
        app.clickView(dialog.findViewById(R.id.btn_dialog_cp_booking_confirm));
        assertEquals("出场时间须晚于入场时间", app.toast());
        end.setCurrentHour(18);
        app.clickView(dialog.findViewById(R.id.btn_dialog_cp_booking_confirm));
        // With the end moved to 18:00 the booking passes. Minutes are not zero-padded, so 18:00
        // reaches the listener as 18:0, at position 0.
        assertEquals("0 9:30-18:0", booked[0]);
    }

    @Test
    public void myPageLeadsToCarsCardsAndRecords() {
        open(CPMyActivity.class);
        // The my page shows the resident's name, 张三.
        assertTrue(app.texts().contains("张三"));
        app.click("车辆信息");
        assertTrue(app.current() instanceof CPCarListActivity);
        app.click("添加");
        assertTrue(app.current() instanceof CPCarEditActivity);
        assertTrue(app.texts().contains("添加车辆"));
        app.clickView(app.current().findViewById(R.id.imgBtn_topBar_back));
        // Two backs leave the car edit page and then the car list, returning to the my page.
        app.clickView(app.current().findViewById(R.id.imgBtn_topBar_back));
        app.click("会员中心");
        assertTrue(app.current() instanceof CPVipActivity);
        app.clickView(app.current().findViewById(R.id.imgBtn_topBar_back));
        app.click("停车记录");
        assertTrue(app.current() instanceof CPRecordListActivity);

        // A car edit opened in edit mode without a car shows 车辆信息有误 and closes, so the record list
        // is on top again.
        app.open(new Intent(app.current(), CPCarEditActivity.class).putExtra(CPCarEditActivity.KEY_IS_ADD, false));
        assertEquals("车辆信息有误", app.toast());
        assertTrue("an edit without a car closes", app.current() instanceof CPRecordListActivity);
        // An order list opened without a record closes at once.
        open(CPOrderListActivity.class);
        assertTrue("an order list without its record closes", app.current() instanceof CPRecordListActivity);
    }

    @Test
    public void myMessagesOpenTheListOfTheirKind() {
        open(CPMyMsgActivity.class);
        app.click("通知消息");
        assertTrue(app.current() instanceof CPMsgListActivity);
        assertTrue(app.texts().contains("通知消息"));
        app.clickView(app.current().findViewById(R.id.imgBtn_topBar_back));
        // After back, the second message kind opens a list titled with that kind.
        app.click("支付消息");
        assertTrue(app.texts().contains("支付消息"));
    }

    @Test
    public void thePayChannelWaitsForTheResultOfItsOrder() {
        open(CPPayChannelActivity.class);
        // Without an order extra, the pay channel toasts and closes.
        assertEquals("an order is needed", "请求失败，请重试", app.toast());
        assertFalse(app.current() instanceof CPPayChannelActivity);

        PLOrder order = new PLOrder();
        order.setID("1");
        order.setTitle("车位预约");
        order.setTotalFee(500);
        app.open(new Intent(app.current(), CPPayChannelActivity.class).putExtra(CPPayChannelActivity.ORDER, order));
        assertTrue(app.current() instanceof CPPayChannelActivity);
        // The pay result broadcast, once app.later(300) has run, gives the success toast and
        // closes the screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.brirolor.cp.pay.result"));
        app.later(300);
        assertEquals("支付成功", app.toast());
        assertFalse(app.current() instanceof CPPayChannelActivity);
    }

    @Test
    public void aboutShowsTheAgreementAndSuggestionsNeedText() {
        Activity about = open(CPAboutActivity.class);
        // The about page's web view last loaded the agreement page.
        assertEquals("http://web.agreement.example/view/my/agreementapp.html",
                shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
        app.clickView(about.findViewById(R.id.imgBtn_topBar_back));

        Activity suggest = open(CPSuggestActivity.class);
        EditText text = suggest.findViewById(R.id.et_suggest);
        text.requestFocus();
        // Focus is set on both the view and the shadow activity, as a tap on the field would do.
        shadowOf(suggest).setCurrentFocus(text);
        app.click("提交");
        assertEquals("请先输入意见或建议！", app.toast());
        // A surrogate-pair character is refused as it is typed: the toast shows and the field is
        // emptied.
        text.setText("\uD83D\uDE00");
        assertEquals("暂不支持表情输入", app.toast());
        assertEquals("", text.getText().toString());
        text.setText("出口的道闸太慢");
        app.clickView((Button) suggest.findViewById(R.id.btn_suggest));
        assertEquals("提交成功！", app.toast());
        // With text, submitting toasts success and the suggestion screen finishes.
        assertTrue(suggest.isFinishing());
    }
}
