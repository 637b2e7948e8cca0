/*
 * Hosts two message pages, notifications and trading information, in a TabLayout linked to a
 * ViewPager. It opens on the page that matches the push type given in the "type" extra. onBindView
 * finds the views and builds the adapter; onCreate then wires the back button and selects the
 * page. setIndicator reaches into the TabLayout's inner strip so the tabs share the width equally,
 * with mirrored margins.
 */
package com.cymenia.cloudparking.ui.activity;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.ui.adapter.MsgViewPagerAdapter;
import com.cymenia.cloudparking.utils.StringUtils;
import com.brirolor.code.mvp.view.base.BaseActivity;

import java.lang.reflect.Field;

/**
 * app消息通知
 */

public class CPMsgTableListActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleBack;
    private TextView mTitleCenter;

    private TabLayout mTableLayout;
    private ViewPager mViewPager;
    private MsgViewPagerAdapter mAdapter;

    @Override
    protected void onBindView(Bundle saveInstanceState) {
        mTitleBack = (TextView) findView(R.id.cp_title_back);
        mTitleCenter = (TextView) findView(R.id.cp_center_title);
        mTitleCenter.setText("消息通知");
        Typeface mFace = Typeface.createFromAsset(getAssets(),"fonts/title_font.otf");
        mTitleCenter.setTypeface(mFace);
        mTableLayout = (TabLayout) findView(R.id.msg_tabLayout);
        mViewPager = (ViewPager) findView(R.id.msg_viewPager);

        // The order of titles fixes the page indexes: 0 is notifications and 1 is trading
        // information, which the type switch in onCreate relies on.
        String[] titles = new String[]{getResources().getString(R.string.notification_msg),
                getResources().getString(R.string.trading_nformation)};
        mAdapter = new MsgViewPagerAdapter(getSupportFragmentManager(), titles);
        for (int i = 0, len = titles.length; i < len; i++) {
            TabLayout.Tab tab = mTableLayout.newTab();
            tab.setText(titles[i]);
            mTableLayout.addTab(tab);
        }
        mViewPager.setAdapter(mAdapter);
        mTableLayout.setupWithViewPager(mViewPager);

        // Screen width in dp. For example, 1080 px at density 3 gives 360, so the margins are
        // (int) 21.6 = 21 dip and (int) 11.52 = 11 dip.
        float screenW = getResources().getDisplayMetrics().widthPixels / Resources.getSystem().getDisplayMetrics().density;
        // The margins are 6% and 3.2% of the screen width, given in dip because setIndicator
        // converts them to pixels.
        setIndicator(mTableLayout, (int) (screenW * .06d), (int) (screenW * .032d));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This and setCurrentItem use views found in onBindView, so those must be bound by the
        // time super.onCreate returns.
        initListeners();
        String type = StringUtils.checkStrinNull(getIntent().getStringExtra("type"));
        Log.i("lmy", "type:"+type);
        // Types "5", "6" and "7" open the trading page; every other value, including a missing
        // extra, opens page 0. For example, "6" selects page 1.
        switch (type){
            case "0"://推送消息类型 0:APP 更新通知
            case "1"://推送消息类型 1:微信自助停车缴费成功通知
            case "2"://推送消息类型 2:推送车辆入场通知
            case "3"://推送消息类型 3: 推送车辆出场通知
            case "4"://推送消息类型 4: 推送车辆预约进场通知
            case "8"://推送消息类型 8: 推送车辆预约缴费超时通知
                mViewPager.setCurrentItem(0);
                break;
            case "5"://推送消息类型 5: 推送代客预约缴费订单成功通知
            case "6"://推送消息类型 6: 推送车辆预约缴费订单成功通知
            case "7"://推送消息类型 7: 推送车辆预约取消(失效)通知
                mViewPager.setCurrentItem(1);
                break;
            default:
                mViewPager.setCurrentItem(0);
                break;
        }
    }

    private void initListeners() {
        mTitleBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cp_title_back) {
            finish();
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_cp_new_msg_table;
    }

    /**
     * 设置tableLayout中，Indicator的宽度
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads the private mTabStrip field by reflection. If the field is not found, the method
        // returns and the tabs keep their default layout.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts back to pixels with the system density. In the 360 dp example this gives 63 px
        // and 33 px.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives each tab an equal share. The first tab gets left/right
            // margins of (left, right) and every later tab gets (right, left), so with two tabs
            // the margins mirror each other.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = i == 0 ? left : right;
            params.rightMargin = i == 0 ? right : left;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
