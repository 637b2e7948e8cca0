/*
 * Shows a smart socket's power records as a line chart in day, week and month tabs, each with its
 * own chart and its own cached list. newInstance packs the device and the starting tab into the
 * arguments, and onBindView reads them back. Listeners are registered before the starting tab is
 * checked, so that check runs onCheckedChanged and starts the first request. A tab change either
 * shows a cached chart or posts a request with a loading dialog, and pull-to-refresh reloads the
 * checked tab without the dialog. A reply is stored and drawn for the tab that asked for it, and a
 * failure shows the error and stops both indicators.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.calculatedsocket;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.utils.TimeUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.SocketPower;
import com.brirolor.smarthome.page.devicecontrol.controldetail.calculatedsocket.chartformatter.ElectricFormatter;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述：插座耗电详情页
 */
public class SocketPowerDetailFragment extends SwipeBackBaseFragment implements View.OnClickListener
        , SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Stores the device and starting tab under the keys onBindView reads back. timeType should be
     * one of the TIME_TYPE constants; any other value checks no tab, so nothing loads until the
     * user taps one.
     */
    public static SocketPowerDetailFragment newInstance(ControlDevice controlDevice, int timeType) {
        Bundle args = new Bundle();
        args.putSerializable("controlDevice", controlDevice);
        args.putInt("timeType", timeType);
        SocketPowerDetailFragment fragment = new SocketPowerDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //显示的设备
    private ControlDevice controlDevice;

    private CustomToolBar toolBal;
    private MSwipeRefreshLayout swipeRefreshLayout;
    private RadioGroup rdg_tap;
    private RadioButton rdb_day, rdb_week, rdb_month;
    /**
     * All three charts are set up alike, and showChartView keeps at most one of them visible.
     */
    private LineChart lineChartDay, lineChartWeek, lineChartMonth;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_socket_power;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance.
        Bundle bundle = getArguments();
        this.controlDevice = (ControlDevice) bundle.getSerializable("controlDevice");
        this.timeType = bundle.getInt("timeType");
        initViews();
        initListeners();
        // initListeners has run by now, so setChecked fires onCheckedChanged, which finds no
        // cached list and starts the request for this tab. If the two were swapped, the page would
        // stay empty until a tab was tapped.
        if (timeType == TIME_TYPE_DAY) {
            rdb_day.setChecked(true);
        } else if (timeType == TIME_TYPE_WEEK) {
            rdb_week.setChecked(true);
        } else if (timeType == TIME_TYPE_MONTH) {
            rdb_month.setChecked(true);
        }
    }

    private void initViews() {
        lineChartDay = (LineChart) findView(R.id.lineChartDay);
        lineChartWeek = (LineChart) findView(R.id.lineChartWeek);
        lineChartMonth = (LineChart) findView(R.id.lineChartMonth);

        toolBal = (CustomToolBar) findView(R.id.toolBal);
        swipeRefreshLayout = (MSwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        rdg_tap = (RadioGroup) findView(R.id.rdg_tap);
        rdb_day = (RadioButton) findView(R.id.rdb_day);
        rdb_week = (RadioButton) findView(R.id.rdb_week);
        rdb_month = (RadioButton) findView(R.id.rdb_month);

        // Each chart gets its axis, touch and legend setup once, before any data arrives.
        initChart(lineChartDay);
        initChart(lineChartWeek);
        initChart(lineChartMonth);
    }

    /**
     * One cached reply per tab. Null means not loaded, so onCheckedChanged fetches it. An empty
     * list counts as loaded, and that chart shows only its no-data text.
     */
    private List<SocketPower> socketPowerList_Day, socketPowerList_Week, socketPowerList_Month;

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        rdg_tap.setOnCheckedChangeListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 加载耗电数据
     */
    private void searchData(boolean showDialog, final int timeType) {
        // Tab switches pass true. Pull-to-refresh passes false because the swipe layout already
        // shows its own spinner, and both callbacks stop both indicators.
        if (showDialog)
            LoadingUtil.showLoadingDialog(getContext());
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

        // Maps the tab constant to the text the server expects. Any other value leaves it null.
        String timeTypeTxt = null;
        if (timeType == TIME_TYPE_DAY) {
            timeTypeTxt = "day";
        } else if (timeType == TIME_TYPE_WEEK) {
            timeTypeTxt = "week";
        } else if (timeType == TIME_TYPE_MONTH) {
            timeTypeTxt = "month";
        }
        // The callback uses the requested timeType. A reply is stored and drawn for the tab that
        // asked for it, but that chart is made visible only if its tab is still checked.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("/api/app/ctrl/getPowerRecords")
                .param("account", SessionCache.get().getAccount())
                .param("num", equipment.getDevice_num())
                .param("id", controlDevice.getId())
                .param("subType", controlDevice.getType())
                .param("timeType", timeTypeTxt)
                .callback(new ResultListCallBack<SocketPower>(SocketPower.class) {
                    @Override
                    public void onSuccess(List<SocketPower> socketPowers) {
                        searchDataSuccess(socketPowers, timeType);
                    }

                    @Override
                    public void onFail(String result, String error) {
                        searchDataFail(error);
                    }
                })
                .build()
                .post();
    }

    /**
     * The cached list is left unchanged on failure, so a tab whose first load failed stays null
     * and is requested again the next time it is checked.
     */
    private void searchDataFail(String errMsg) {
        showShort(errMsg);
        LoadingUtil.stopLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 初始化耗电图表
     */
    private void initChart(LineChart lineChart) {
        // The empty text keeps the chart from drawing the library's default description label.
        Description description = new Description();
        description.setText("");
        description.setTextColor(Color.RED);
        description.setTextSize(20);

        lineChart.setDescription(description);
        lineChart.setNoDataText("没有数据哦");
        lineChart.setNoDataTextColor(getResources().getColor(R.color.themeColor));
        lineChart.setDrawGridBackground(false);
        //是否绘制图表边框
        lineChart.setDrawBorders(false);
        //X轴
        XAxis xAxis = lineChart.getXAxis();

        //启用/禁用此轴上的所有轴标签。
        xAxis.setEnabled(true);

        // 表轴线
        xAxis.setDrawAxisLine(true);
        //启用/禁用此轴的网格线
        xAxis.setDrawGridLines(true);
        //显示通过点的虚线网格线。
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        //启用/禁用刻度标签的绘制
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps X labels on whole numbers, which matches the integer x
        // positions 1..n that showChartData gives the points.
        xAxis.setGranularity(1f);

        //设置标签旋转的角度
        xAxis.setLabelRotationAngle(60f);

        // Only the left axis shows values.
        lineChart.getAxisRight().setEnabled(false);

        //设置Y轴最小的值。
        YAxis yAxis = lineChart.getAxisLeft();
        //显示通过点的虚线网格线。
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setAxisMinimum(0f);

        // 不绘制零值线
        yAxis.setDrawZeroLine(false);

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        // setScaleEnabled(false) turns off zoom on both axes, and the next line turns X back on.
        // That order leaves horizontal-only zoom; reversing it would disable zoom entirely.
        lineChart.setScaleEnabled(false);//是否可以缩放
        lineChart.setScaleXEnabled(true);//X轴是否可以缩放
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setHighlightPerDragEnabled(true);
        //设置手指滑动惯性
        lineChart.setDragDecelerationEnabled(true);

        //设置手指滑动阻力系数
        lineChart.setDragDecelerationFrictionCoef(0.99f);

        //图例
        Legend legend = lineChart.getLegend();
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
        //字体
        legend.setTextSize(10);
        legend.setForm(Legend.LegendForm.NONE);

        legend.setFormSize(10);

        legend.setWordWrapEnabled(true);

        legend.setFormLineWidth(10);
    }

    /**
     * 数据时间类型
     */
    public static final int TIME_TYPE_DAY = 1;
    public static final int TIME_TYPE_WEEK = 2;
    public static final int TIME_TYPE_MONTH = 3;

    /**
     * Only onBindView reads this field. searchData, searchDataSuccess and showChartView take a
     * timeType parameter that shadows it.
     */
    private int timeType = TIME_TYPE_DAY;

    /**
     * 显示图像的数据
     */
    private void showChartData(List<SocketPower> socketPowerList, final XAxis xAxis, final LineChart chart) {
        // A null list is treated as empty.
        int size = socketPowerList == null ? 0 : socketPowerList.size();

        LineData lineData = null;
        if (size > 0) {
            List<String> dates = new ArrayList<>();
            List<Entry> entryList = new ArrayList<>();
            float y;
            long time;
            // Record i becomes the point (i + 1, value), and its formatted time goes to index i of
            // dates. Points are plotted in list order, not sorted by time.
            for (int i = 0; i < size; i++) {
                time = socketPowerList.get(i).getRecordTime();
                dates.add(TimeUtil.dateToyyyy_MM_dd_HH_mm_ss(new Date(time)));

                y = (float) socketPowerList.get(i).getRecordValue();
                Entry entry = new Entry(i + 1, y);
                entryList.add(entry);
            }

            // With 13 records, x runs from 1 to 13, and the axis maximum of 14 leaves a gap after
            // the last point.
            xAxis.setLabelCount(size);
            // 两侧距离
            xAxis.setAxisMaximum(size + 1);

            xAxis.setValueFormatter(new ElectricFormatter(dates));//格式化输出结果
            LineDataSet lineDataSet = new LineDataSet(entryList, null);
            int color = getResources().getColor(R.color.themeColor);
            lineDataSet.setColor(color);
            lineDataSet.setCircleColor(color);
            lineDataSet.setValueTextColor(color);
            lineDataSet.setValueTextSize(10);

            List<ILineDataSet> iLineDataSets = new ArrayList<>();
            iLineDataSets.add(lineDataSet);
            lineData = new LineData(iLineDataSets);
            chart.setData(lineData);

            // Integer division sets the minimum X zoom. For 13 records that is 13 / 6 + 1 = 3, so
            // about a third of the points fit on screen and moveViewToX(13) scrolls to the newest
            // ones. With 5 or fewer records the factor is 1 and every point fits.
            chart.setScaleMinima(size / 6 + 1, 1f);
            chart.moveViewToX(size);
        }
        // For an empty list lineData is still null here, so old data is cleared and the no-data
        // text shows. Otherwise the same data object is set again before the redraw.
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * 获取数据类型
     */
    private int getTimeType() {
        // Falls back to day when no button is checked.
        int checkedId = rdg_tap.getCheckedRadioButtonId();
        if (checkedId == R.id.rdb_day) {
            return TIME_TYPE_DAY;
        } else if (checkedId == R.id.rdb_week) {
            return TIME_TYPE_WEEK;
        } else if (checkedId == R.id.rdb_month) {
            return TIME_TYPE_MONTH;
        }
        return TIME_TYPE_DAY;
    }

    /**
     * 获取测试数据
     */
    private List<SocketPower> getTestDayData() {
        // Builds three sample records 4 hours (14,400,000 ms) apart, with values 90, 91 and 92.
        List<SocketPower> socketPowerList = new ArrayList<>();
        SocketPower socketPower;
        for (int i = 0; i < 3; i++) {
            socketPower = new SocketPower();
            long low = 1525914515000l;
            long intervalTime = 4 * 60 * 60 * 1000L;
            socketPower.setRecordTime(low + i * intervalTime);
            socketPower.setRecordValue(90 + i);
            socketPowerList.add(socketPower);
        }
        return socketPowerList;
    }

    /**
     * 加载数据成功处理
     */
    private void searchDataSuccess(List<SocketPower> socketPowerList, int timeType) {
        // Both indicators are stopped, whichever one the request started.
        LoadingUtil.stopLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);
        if (timeType == TIME_TYPE_DAY) {
            this.socketPowerList_Day = socketPowerList;
            showChartData(socketPowerList, lineChartDay.getXAxis(), lineChartDay);
        } else if (timeType == TIME_TYPE_WEEK) {
            this.socketPowerList_Week = socketPowerList;
            showChartData(socketPowerList, lineChartWeek.getXAxis(), lineChartWeek);
        } else if (timeType == TIME_TYPE_MONTH) {
            this.socketPowerList_Month = socketPowerList;
            showChartData(socketPowerList, lineChartMonth.getXAxis(), lineChartMonth);
        }
        // Suppose a day reply arrives after the user has moved to week. The week chart stays
        // visible, and the day chart already holds its data when day is checked again, with no new
        // request.
        if (timeType == getTimeType()) {
            showChartView(timeType);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A cached list only switches which chart is visible. Otherwise a request starts, and the
        // chart shown before stays on screen until the reply arrives.
        if (checkedId == R.id.rdb_day) {
            if (this.socketPowerList_Day != null) {
                showChartView(TIME_TYPE_DAY);
            } else {
                searchData(true, TIME_TYPE_DAY);
            }
        } else if (checkedId == R.id.rdb_week) {
            if (this.socketPowerList_Week != null) {
                showChartView(TIME_TYPE_WEEK);
            } else {
                searchData(true, TIME_TYPE_WEEK);
            }
        } else if (checkedId == R.id.rdb_month) {
            if (this.socketPowerList_Month != null) {
                showChartView(TIME_TYPE_MONTH);
            } else {
                searchData(true, TIME_TYPE_MONTH);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads only the checked tab and replaces its cache. The other tabs keep their older
        // data.
        searchData(false, getTimeType());
    }

    /**
     * 显示线性视图
     */
    private void showChartView(int timeType) {
        // All three charts are hidden first so that only the requested one shows. A value outside
        // the constants leaves all three hidden.
        lineChartDay.setVisibility(View.GONE);
        lineChartWeek.setVisibility(View.GONE);
        lineChartMonth.setVisibility(View.GONE);

        if (timeType == TIME_TYPE_DAY) {
            lineChartDay.setVisibility(View.VISIBLE);
        } else if (timeType == TIME_TYPE_WEEK) {
            lineChartWeek.setVisibility(View.VISIBLE);
        } else if (timeType == TIME_TYPE_MONTH) {
            lineChartMonth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 响应事件
     */
    @Override
    public void onClick(View v) {
        // Only the toolbar's left button is wired to this listener, and it closes the fragment
        // with pop.
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        }
    }
}
