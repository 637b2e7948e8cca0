/*
 * Supplies the message screen's pager with its pages and tab titles; getItem builds a fresh
 * fragment for whichever position the pager asks for.
 */
package com.cymenia.cloudparking.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cymenia.cloudparking.ui.fragment.CPMsgTab1Fragment;
import com.cymenia.cloudparking.ui.fragment.CPMsgTab2Fragment;

/**
 * 消息通知的两页：0 通知消息（CPMsgTab1Fragment），1 交易信息（CPMsgTab2Fragment）；标题按顺序取 titles
 */
public class MsgViewPagerAdapter extends FragmentPagerAdapter {

    private final String[] mTitles;

    public MsgViewPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new CPMsgTab1Fragment() : new CPMsgTab2Fragment();
    }

    @Override
    public int getCount() {
        // The page count is titles.length, so a three-title array gives a third page, which is
        // also a CPMsgTab2Fragment.
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
