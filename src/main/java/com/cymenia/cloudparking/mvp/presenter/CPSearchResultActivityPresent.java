/*
 * Presenter for the parking-lot search result screen. It keeps the Context passed to its
 * constructor and the keyword last passed to startLocate.
 */
package com.cymenia.cloudparking.mvp.presenter;

import android.content.Context;

import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPSearchResultInterface;

/*停车场搜索结果页*/
public class CPSearchResultActivityPresent extends MvpBasePresenter<CPSearchResultInterface> {
    private static final String TAG = CPNearbyActivityPresent.class.getSimpleName();
    private String keyWord = null;
    private Context mContext = null;
    private String mToken;

    public CPSearchResultActivityPresent(Context context) {
        mContext = context;
    }

    public void startLocate(String word) {
        // Overwrites any earlier keyword, and a null word is stored as given.
        keyWord = word;
    }

    public void stopLocate() {
    }

    private void getParkingLot(final double lat, final double lng) {
    }
}
