package com.cymenia.cloudparking.mvp.presenter;

import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPNearbyInterface;

/*停车场定位页*/
public class CPNearbyActivityPresent extends MvpBasePresenter<CPNearbyInterface> {
}
