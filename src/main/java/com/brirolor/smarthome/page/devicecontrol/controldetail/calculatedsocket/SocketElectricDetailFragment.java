/*
 * Shows a smart socket's electricity readings as two bar charts inside a swipe-back fragment, one
 * for days and one for months. onBindView reads the device and the starting tab from the
 * arguments, prepares both charts and listeners, then calls searchData. searchData posts a day
 * request and, only after that succeeds, a month request. Once both have answered,
 * searchDataSuccess fills each chart through showChartData and shows the one that matches the
 * checked radio button. A failure at either step goes to searchDataFail instead. After that, the
 * radio group only swaps which chart is visible, and pull-to-refresh reruns both requests without
 * the loading dialog.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.calculatedsocket;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.SocketTotalElectric;
import com.brirolor.smarthome.bean.SocketTotalElectricSub;
import com.brirolor.smarthome.page.devicecontrol.controldetail.calculatedsocket.chartformatter.ElectricFormatter;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the toolbar back button, pull-to-refresh and the day/month radio
 * group; initListeners wires all three to this instance.
 */
public class SocketElectricDetailFragment extends SwipeBackBaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Device whose id and type are sent as "id" and "subType" with both requests; it is read back
     * from the "controlDevice" argument in onBindView.
     */
    private ControlDevice controlDevice;
    public static final int TIME_TYPE_DAY = 1;
    public static final int TIME_TYPE_MONTH = 2;
    /**
     * Only decides which radio button is checked at start, and any value other than TIME_TYPE_DAY
     * selects the month tab; later tab changes do not update it.
     */
    private int timeType = TIME_TYPE_DAY;

    private BarChart barChart;
    private BarChart barChartMonth;
    private CustomToolBar toolBal;
    private MSwipeRefreshLayout swipeRefreshLayout;
    private RadioGroup rdg_tap;
    private RadioButton rdb_data;
    private RadioButton rdb_month;
    private XAxis xAxis;
    private XAxis xAxisMonth;

    /**
     * Latest result of each request, which searchDataSuccess hands to showChartData; either may be
     * null, and a null result is drawn as an empty chart.
     */
    private SocketTotalElectric socketTotalElectricDay; // 按天
    private SocketTotalElectric socketTotalElectricMonth; // 按月

    /**
     * Puts the device and starting tab into the arguments bundle under the same keys that
     * onBindView reads back.
     */
    public static SocketElectricDetailFragment newInstance(ControlDevice controlDevice, int timeType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("controlDevice", controlDevice);
        bundle.putInt("timeType", timeType);
        SocketElectricDetailFragment fragment = new SocketElectricDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_socket_electric;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    /**
     * Listeners are registered before the radio button is checked, so the setChecked call below
     * fires onCheckedChanged and hides one chart at once, before any data arrives.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        Bundle bundle = getArguments();
        controlDevice = (ControlDevice) bundle.getSerializable("controlDevice");
        timeType = bundle.getInt("timeType");
        initViews();
        initListeners();

        if (timeType == TIME_TYPE_DAY) {
            rdb_data.setChecked(true);
        } else {
            rdb_month.setChecked(true);
        }
        // The first load shows the blocking dialog, while refreshes pass false because the swipe
        // spinner already shows progress.
        searchData(true);
    }

    private void initViews() {
        barChart = (BarChart) findView(R.id.barChartDay);
        barChartMonth = (BarChart) findView(R.id.barChartMonth);
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        swipeRefreshLayout = (MSwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        rdg_tap = (RadioGroup) findView(R.id.rdg_tap);
        rdb_data = (RadioButton) findView(R.id.rdb_day);
        rdb_month = (RadioButton) findView(R.id.rdb_month);
        // Each axis is kept in a field so that showChartData can set labels and range on the axis
        // that belongs to the chart it is filling.
        xAxis = barChart.getXAxis();
        xAxisMonth = barChartMonth.getXAxis();
        initBarChart(barChart);
        initBarChart(barChartMonth);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        rdg_tap.setOnCheckedChangeListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 搜索数据
     */
    private void searchData(boolean isShowLoading) {
        // The dialog is shown only on the first load; searchDataSuccess and searchDataFail both
        // stop it at the end of the request chain.
        if (isShowLoading) {
            LoadingUtil.showLoadingDialog(getContext());
        }

        // Read once and captured as final, so the nested month request sends the same device
        // number as the day request.
        final Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

        // 获取天数据
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("/api/app/ctrl/getEveryEleRecord")
                .param("account", SessionCache.get().getAccount())
                .param("num", equipment.getDevice_num())
                .param("id", controlDevice.getId())
                .param("subType", controlDevice.getType())
                .param("timeType", "day")
                .callback(new ResultDataCallBack<SocketTotalElectric>(SocketTotalElectric.class) {
                    // Runs only when the day request succeeds. It stores the result and only then
                    // posts the month request, so both charts are redrawn together, and a day
                    // failure means no month request is made.
                    @Override
                    public void onSuccess(SocketTotalElectric socketTotalElectric) {
                        socketTotalElectricDay = socketTotalElectric;

                        // 获取月数据
                        RestClient.builder()
                                .exitPageAutoCancel(SocketElectricDetailFragment.this)
                                .url("/api/app/ctrl/getEveryEleRecord")
                                .param("account", SessionCache.get().getAccount())
                                .param("num", equipment.getDevice_num())
                                .param("id", controlDevice.getId())
                                .param("subType", controlDevice.getType())
                                .param("timeType", "month")
                                .callback(new ResultDataCallBack<SocketTotalElectric>(SocketTotalElectric.class) {
                                    @Override
                                    public void onSuccess(SocketTotalElectric socketTotalElectric) {
                                        // Both results are now stored, so both charts can be
                                        // drawn.
                                        socketTotalElectricMonth = socketTotalElectric;
                                        searchDataSuccess();
                                    }

                                    // On a month failure the new day result stays in its field,
                                    // but neither chart is redrawn.
                                    @Override
                                    public void onFail(String errorCode, String errorMsg) {
                                        searchDataFail(errorMsg);
                                    }
                                })
                                .build()
                                .post();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        searchDataFail(errorMsg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Shows the server message and clears both progress indicators; the charts keep whatever data
     * they already had.
     */
    private void searchDataFail(String errorMsg) {
        showShort(errorMsg);
        LoadingUtil.stopLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 初始化图表
     */
    private void initBarChart(BarChart chart) {
        //描述
        Description description = new Description();
        // With empty text, no caption is drawn on the chart.
        description.setText("");
        description.setTextColor(Color.RED);
        description.setTextSize(20);
        chart.setDescription(description);
        chart.setNoDataText("没有数据哦");
        chart.setNoDataTextColor(getResources().getColor(R.color.themeColor));
        chart.setDrawGridBackground(false);
        // 是否绘制外边线
        chart.setDrawBorders(false);
        // x坐标轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        // 是否绘制坐标轴上的网格线(背景里的横线)
        xAxis.setDrawGridLines(false);
        // 是否绘制标签
        xAxis.setDrawLabels(true);
        //设置x轴位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps labels on whole x values, where showChartData places the bars
        // (1, 2, 3 …); the 60 degree rotation gives long labels room.
        xAxis.setGranularity(1f);
        xAxis.setLabelRotationAngle(60f);

        // 右边的y轴
        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis shows the value scale.
        rightAxis.setEnabled(false);

        // 左边的y轴
        YAxis leftAxis = chart.getAxisLeft();
        // 网格线
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // Pinning the minimum at 0 makes bars grow from zero instead of from the smallest value in
        // the data.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawZeroLine(false);

        //触摸
        chart.setTouchEnabled(true);
        // 拖拽
        chart.setDragEnabled(true);
        //缩放
        chart.setScaleEnabled(false);
        //X轴缩放
        chart.setScaleXEnabled(true);
        // 关闭双击缩放
        chart.setDoubleTapToZoomEnabled(false);
        // The two calls above first turn off zoom on both axes and then turn X zoom back on, so
        // pinch zoom only stretches the chart sideways; in the reverse order X zoom would end up
        // off.
        chart.setHighlightPerDragEnabled(true);

        //拖动减速
        chart.setDragDecelerationEnabled(true);
        // A friction coefficient this close to 1 lets a fling keep scrolling for a long time
        // before it stops.
        chart.setDragDecelerationFrictionCoef(0.99f);

        //图例
        Legend legend = chart.getLegend();
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
        legend.setTextSize(10f);
        legend.setForm(Legend.LegendForm.NONE);
        legend.setFormSize(10f);
        legend.setWordWrapEnabled(true);
        legend.setFormLineWidth(10f);
    }

    /**
     * Turns one response into the bars and x labels of the chart passed in. A null response, a
     * null list or an empty list leaves the data null, so the chart shows its no-data text. Bar i
     * (counting from 0) sits at x = i + 1 with height totalValue / 1000, and its label comes from
     * the entry's day time in the same list order.
     */
    private void showChartData(SocketTotalElectric socketTotalElectric, XAxis xAxis, BarChart barChart) {
        int count = 0;
        if (socketTotalElectric != null && socketTotalElectric.getList() != null) {
            count = socketTotalElectric.getList().size();
        }
        BarData data = null;
        if (count > 0) {

            List<SocketTotalElectricSub> socketTotalElectricSubList = socketTotalElectric.getList();

            List<String> xStringList = new ArrayList<>();
            List<BarEntry> yEntries = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                xStringList.add(socketTotalElectricSubList.get(i).getDayTime());
                float totalValue = socketTotalElectricSubList.get(i).getTotalValue();
                // Example: the third entry, with totalValue 1250, becomes a bar at x = 3 with
                // height 1.25.
                BarEntry entry = new BarEntry(i + 1, totalValue / 1000);
                yEntries.add(entry);
            }

            Log.d(TAG, "showChartData: xStringList.size = " + xStringList.size());
            ElectricFormatter stringAxisValueFormatter = new ElectricFormatter(xStringList);
            // Asks for one label per bar; with the granularity of 1 from initBarChart, labels fall
            // on the bars' whole-number positions.
            xAxis.setLabelCount(count); // 建议显示的标签个数
            // Bars run from x = 1 to count, so a maximum of count + 1 leaves one unit of room
            // after the last bar.
            xAxis.setAxisMaximum(count + 1);
            xAxis.setValueFormatter(stringAxisValueFormatter);

            BarDataSet barDataSet = new BarDataSet(yEntries, null);
            int themeColor = getResources().getColor(R.color.themeColor);
            barDataSet.setColor(themeColor);
            barDataSet.setBarShadowColor(themeColor);

            barDataSet.setValueTextColor(themeColor);
            barDataSet.setValueTextSize(10f);
            // Prints each bar's value with three decimals, so a height of 1.25 appears as 1.250.
            barDataSet.setValueFormatter(new DefaultValueFormatter(3));

            ArrayList<IBarDataSet> sets = new ArrayList<>();
            sets.add(barDataSet);
            data = new BarData(sets);

            //设置最小缩放比
            barChart.setScaleMinima(count / 8 + 1, 1f);
            // The zoom set just above is count / 8 + 1 with integer division: 7 bars give 1 (no
            // zoom), 20 give 3 and 30 give 4, which keeps roughly eight bars or fewer in view.
            // Moving to x = count then scrolls to the last bars in the list.
            barChart.moveViewToX(count);
        }
        // Also runs for empty input, so a response with no entries clears the chart rather than
        // leaving the old bars in place.
        barChart.setData(data);
        barChart.invalidate();
    }

    /**
     * 获取按日的测试数据
     */
    private SocketTotalElectric getTestDayData() {
        // Builds thirty local entries whose values are 900 + 10 * i, from 900 up to 1190, which
        // showChartData would draw as bars from 0.9 to 1.19; no request is made.
        SocketTotalElectric socketTotalElectric = new SocketTotalElectric();
        List<SocketTotalElectricSub> socketTotalElectricSubList = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            SocketTotalElectricSub socketTotalElectricSub = new SocketTotalElectricSub();
            socketTotalElectricSub.setDayTime("2018-05-" + i);
            socketTotalElectricSub.setTotalValue(900f + 10 * i);
            socketTotalElectricSubList.add(socketTotalElectricSub);
        }
        socketTotalElectric.setList(socketTotalElectricSubList);
        return socketTotalElectric;
    }

    /**
     * Only the toolbar's left button is matched, and pop leaves this fragment.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }

    /**
     * Pull-to-refresh reruns both requests; searchDataSuccess or searchDataFail clears the swipe
     * spinner afterwards.
     */
    @Override
    public void onRefresh() {
        searchData(false);
    }

    /**
     * The tab is read from the radio group rather than from timeType, so a tab the user picked
     * while loading is kept after the redraw.
     */
    private void searchDataSuccess() {
        LoadingUtil.stopLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);
        showChartData(socketTotalElectricDay, xAxis, barChart);
        showChartData(socketTotalElectricMonth, xAxisMonth, barChartMonth);
        if (rdg_tap.getCheckedRadioButtonId() == R.id.rdb_day) {
            showDayChart();
        } else {
            showMonthChart();
        }
    }

    /**
     * GONE hides the month chart so that it takes no layout space.
     */
    private void showDayChart() {
        barChart.setVisibility(View.VISIBLE);
        barChartMonth.setVisibility(View.GONE);
    }

    private void showMonthChart() {
        barChart.setVisibility(View.GONE);
        barChartMonth.setVisibility(View.VISIBLE);
    }

    /**
     * Only swaps visibility, because both charts already hold data from the last successful load
     * and switching tabs needs no request; any other id is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rdb_day) {
            showDayChart();
        } else if (checkedId == R.id.rdb_month) {
            showMonthChart();
        }
    }
}
