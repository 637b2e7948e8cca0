/*
 * Presenter behind the car add and edit view, with entry points that edit an existing HouseCar or
 * add a new car from a plate number and an alias.
 */
package com.cymenia.cloudparking.mvp.presenter;

import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.cymenia.cloudparking.entity.cloudparkingentity.HouseCar;
import com.cymenia.cloudparking.mvp.viewInterface.CPCarEditInterface;

public class CPCarEditActivityPresenter extends MvpBasePresenter<CPCarEditInterface> {
    private static String mToken;

    public void edit(final HouseCar carBean, final String plateNumber, final String alias) {

    }

    public void add(final String plateNumber, final String alias) {


    }

    boolean checkParams(String plateNumber, String alias) {

        return true;
    }
}
