/*
 * Builds the pay-record screen: a styled title with a back button, and a two-page ViewPager whose
 * tabs come from the page titles.
 */
package com.cymenia.cloudparking.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.ui.fragment.CPPayRecordTab1Fragment;
import com.cymenia.cloudparking.ui.fragment.CPPayRecordTab2Fragment;
import com.brirolor.code.mvp.view.base.BaseActivity;

/**
 * 缴费记录：车主缴费（CPPayRecordTab1Fragment）和代客缴费（CPPayRecordTab2Fragment）两页
 */
public class CPPayRecordActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected Object setLayout() {
        return R.layout.activity_cp_pay_record;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        TextView titleBack = findView(R.id.cp_title_back);
        TextView titleCenter = findView(R.id.cp_center_title);
        titleCenter.setText(R.string.pay_record);
        // The font is loaded from assets on every bind.
        titleCenter.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/title_font.otf"));
        titleBack.setOnClickListener(this);

        final String[] titles = new String[]{getString(R.string.pay_record_owner),
                getString(R.string.pay_record_valet)};
        ViewPager viewPager = findView(R.id.pay_record_viewPager);
        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // that position yet, so each tab's fragment is created once and reused.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gets the valet tab.
                return position == 0 ? new CPPayRecordTab1Fragment() : new CPPayRecordTab2Fragment();
            }

            @Override
            public int getCount() {
                // The count follows titles, so adding a title needs a matching branch in getItem.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = findView(R.id.pay_record_tabLayout);
        // Tab labels come from getPageTitle, and tab taps move the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cp_title_back) {
            finish();
        }
    }
}
