/*
 * Shows two tabbed pages for one device: alarm records for the device number given in the intent,
 * and capture records. onBindView reads the intent extras, builds both fragments and their titles
 * in matching order, backs the pager with those lists, picks the opening tab from the type extra
 * and links the tab bar to the pager. The toolbar's left button closes the screen.
 */
package com.brirolor.smarthome.page.alarminfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.brirolor.global.base.BaseProjectActivity;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CustomToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警信息详情界面
 */
public class AlarmInfoListActivity extends BaseProjectActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

  private String mDevNum;
  private CustomToolBar toolBal;
  /**
   * Accepted type values; getItem maps them to tab indexes.
   */
  private static String TYPE_ALARM = "deviceAlarm";
  private static String TYPE_CAPTURE = "catchPhoto";
  TabLayout tabLayout;
  ViewPager viewPager;
  private String type;
  List<Fragment> fragments = new ArrayList<>();
  List<String> titles = new ArrayList<>();
  /**
   * Builds the launch intent; onBindView reads both extras back by the same keys.
   */
  public static Intent newInstance(Context context, String devNum, String type) {
    Intent intent = new Intent(context, AlarmInfoListActivity.class);
    intent.putExtra("devNum", devNum);
    intent.putExtra("type", type);
    return intent;
  }

  @Override
  protected Object setLayout() {
    return R.layout.fragment_alarm_info_list;
  }

  @Override
  protected void onBindView(Bundle savedInstanceState) {
    mDevNum = getIntent().getExtras().getString("devNum");
    type = getIntent().getExtras().getString("type");
    initViews();
    initListeners();
  }


  private void initViews() {
    toolBal = (CustomToolBar) findView(R.id.toolBal);
    tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
    viewPager = (ViewPager) findViewById(R.id.vp_content);
    // Fragments and titles are indexed by the same position, so they must be added in the same
    // order and number.
    fragments.add(AlarmPageFragment.newInstance(mDevNum));
    fragments.add(CaptureRecordFragment.newInstance());
    titles.add("报警记录");
    titles.add("抓拍记录");
    viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public Fragment getItem(int position) {
        return fragments.get(position);
      }

      @Override
      public int getCount() {
        return fragments.size();
      }

      @Override
      public CharSequence getPageTitle(int position) {
        return titles.get(position);
      }
    });
    viewPager.setCurrentItem(getItem());
    tabLayout.setupWithViewPager(viewPager);
  }

  /**
   * Picks the opening tab: catchPhoto gives 1; deviceAlarm, null or any other value gives 0.
   */
  private int getItem() {
    if (type != null) {
      if (type.equals(TYPE_ALARM)) {
        return 0;
      } else if (type.equals(TYPE_CAPTURE)) {
        return 1;
      }else{
        return 0;
      }
    }
    return 0;
  }


  private void initListeners() {
    toolBal.getLeftBtn().setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Compares ids so only the toolbar's left button finishes the activity.
    if (v.getId() == toolBal.getLeftBtn().getId()) {
      finish();
    }
  }

  @Override
  public void onRefresh() {
  }


}
