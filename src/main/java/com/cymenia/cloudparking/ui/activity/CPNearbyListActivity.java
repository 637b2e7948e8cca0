/*
 * Lists nearby parking lots under two tabs, all lots and reservable lots, along with the current
 * location text. A first batch can arrive in the launch extras together with an entry type that
 * picks the starting tab; after that, the tab listener reloads the list from the presenter's total
 * or reservable lists. The presenter locates only between onResume and onPause and reports back
 * through updateLocationTextView. Tapping a lot opens its detail screen, and the top bar leads to
 * search and the my page.
 */
package com.cymenia.cloudparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingLotView;
import com.cymenia.cloudparking.mvp.presenter.CPNearbyActivityListPresent;
import com.cymenia.cloudparking.mvp.viewInterface.CPNearbyListInterface;
import com.cymenia.cloudparking.ui.adapter.CPNearbyPlListAdapter;
import com.cymenia.cloudparking.ui.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近停车页面（Activity-List）
 *
 */
public class CPNearbyListActivity extends CPBaseActivity<CPNearbyListInterface, CPNearbyActivityListPresent> implements CPNearbyListInterface, AdapterView.OnItemClickListener {

    /**
     * 入口类型，跟随入口处的值改变
     */
    public static final int ENTRY_TYPE_DEFAULT = 0;
    /**
     * Entry type that makes the first data load select the reservable tab instead of the nearby
     * tab.
     */
    public static final int ENTRY_TYPE_RESERVE = 1;

    public static final String EXTRA_KEY_ENTRYTYPE = "extra_key_entrytype";
    /**
     * Key for a parcelable ArrayList of ParkingLotView that is shown before the presenter supplies
     * any data.
     */
    public static final String EXTRA_KEY_FIRSTDATA = "extra_key_firstdata";

    private TopBar mTopBar;
    private RadioGroup mRgList;
    private TextView mTxtLocation;
    private ListView mListPl;

    private CPNearbyPlListAdapter mAdapter;

    /**
     * 入口类型，默认为,见 {@link CPNearbyListActivity#ENTRY_TYPE_DEFAULT}
     */
    private int entryType = ENTRY_TYPE_DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_nearbylist);
        // The order matters: views are bound before their state is set, and initData runs before
        // intiListener, so the tab it checks for the first batch does not fire the listener and
        // overwrite that batch with presenter lists.
        initView();
        initViewState();
        initData();
        intiListener();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key leaves the default type; for example, a launch passing 1 ends with the
            // reservable tab checked.
            entryType = extras.getInt(EXTRA_KEY_ENTRYTYPE, ENTRY_TYPE_DEFAULT);
            ArrayList<ParkingLotView> parkingLotViewArrayList = extras.getParcelableArrayList(EXTRA_KEY_FIRSTDATA);
            if (parkingLotViewArrayList != null) {
                updateParkingLot(parkingLotViewArrayList, true);
            }

        }
    }

    private void initView() {
        mTopBar = (TopBar) $(R.id.topbar_cp);
        mTopBar.hideBtnSearch();
        mRgList = (RadioGroup) $(R.id.rg_nearby_list);
        mListPl = (ListView) $(R.id.list_nearby_list_pl);
        mTxtLocation = (TextView) $(R.id.txt_location);
    }


    private void initViewState() {
        mRgList.check(R.id.rbtn_nearby);
        ((com.cymenia.cloudparking.ui.view.TopBar) findViewById(R.id.topbar_cp)).showTitle(this, R.string.nearby_list);
    }

    private void intiListener() {
        mListPl.setOnItemClickListener(this);
        mRgList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtn_nearby) {
                    // Tab changes pass false, so switching tabs never re-checks a tab from here.
                    updateParkingLot(mPresenter.getTotalList(), false);
                } else if (checkedId == R.id.rbtn_can_reserve) {
                    updateParkingLot(mPresenter.getReservaleList(), false);
                }
            }
        });
    }

    @Override
    protected CPNearbyActivityListPresent createPresenter() {
        return new CPNearbyActivityListPresent(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locating runs only while the screen is visible; onPause stops it.
        mPresenter.startLocate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.stopLocate();
    }

    @Override
    public void updateLocationTextView(String text) {
        // The location text is inserted into the current_location_colon format string.
        String strText = getString(R.string.current_location_colon, text);
        mTxtLocation.setText(strText);
    }

    @Override
    public void updateParkingLot(List<ParkingLotView> data, boolean scrollWithEntryType) {
        // The adapter is created lazily on the first update and reused after that.
        if (mAdapter == null) {
            mAdapter = new CPNearbyPlListAdapter(this);
            mListPl.setAdapter(mAdapter);
        }
        if (data != null) {
            mAdapter.setItems(data);
        } else {
            mAdapter.clearItems();
        }
        // Once the listener is attached, a check here that changes the selection fires
        // onCheckedChanged, which replaces the data just set with the presenter's list for that
        // tab; checking the tab that is already selected fires nothing.
        if (scrollWithEntryType) {
            switch (entryType) {
                case ENTRY_TYPE_RESERVE:
                    //如果entryType是预约
                    mRgList.check(R.id.rbtn_can_reserve);
                    break;
                default:
                    mRgList.check(R.id.rbtn_nearby);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ParkingLotView item = (ParkingLotView) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, CPPLDetailActivity.class);
        // The selected lot is handed over whole under the "data" extra.
        intent.putExtra("data", item);
        startActivity(intent);

    }

    @Override
    public void onXmlClick(View view) {
        int vId = view.getId();
        if (vId == R.id.imgBtn_topBar_back) {
            finish();
        } else if (vId == R.id.imgBtn_topBar_search) {
            startActivity(new Intent(this, CPSearchActivity.class));
        } else if (vId == R.id.imgBtn_topBar_my) {
            startActivity(new Intent(this, CPMyActivity.class));
        } else if (vId == R.id.imgBtn_location_refresh) {
            mPresenter.reLocate();
        }
    }

}
