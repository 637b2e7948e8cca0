/*
 * Declares the search result screen as an MvpBaseActivity4Mobile paired with
 * CPSearchResultActivityPresent. It implements CPSearchResultInterface, whose updateParkingLot and
 * showMsg callbacks receive parking lot lists and messages, and it listens for list item clicks.
 * CPSearchActivity opens it with a plain intent.
 */
package com.cymenia.cloudparking.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cymenia.cloudparking.base.MvpBaseActivity4Mobile;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingLotView;
import com.cymenia.cloudparking.mvp.presenter.CPSearchResultActivityPresent;
import com.cymenia.cloudparking.mvp.viewInterface.CPSearchResultInterface;

import java.util.ArrayList;

public class CPSearchResultActivity extends MvpBaseActivity4Mobile<CPSearchResultInterface,CPSearchResultActivityPresent> implements CPSearchResultInterface, AdapterView.OnItemClickListener {

    @Override
    protected CPSearchResultActivityPresent createPresenter() {
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMsg(int resId) {

    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public String getStrById(int id) {
        return null;
    }

    @Override
    public void updateParkingLot(ArrayList<ParkingLotView> list) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
