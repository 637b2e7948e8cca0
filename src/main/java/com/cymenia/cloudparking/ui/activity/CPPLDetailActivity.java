/*
 * Shows the details of one parking lot passed in by the caller and lets the user go on to booking.
 * onCreate reads the ParkingLotView from the intent, binds the views, then fills them. That order
 * matters because initViewState reads both the data and the view fields. Clicks reach onXmlClick
 * and are told apart by view id; they open search, the user screen, or CPBookingListActivity with
 * the lot. The CPPLDetailInterface callbacks do nothing here, and getStrById returns null.
 */
package com.cymenia.cloudparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.base.MvpBaseActivity4Mobile;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingLotView;
import com.cymenia.cloudparking.mvp.presenter.CPPLDetailActivityPresent;
import com.cymenia.cloudparking.mvp.viewInterface.CPPLDetailInterface;
import com.cymenia.cloudparking.ui.view.TopBar;
import com.cymenia.cloudparking.utils.TxtUtil;

public class CPPLDetailActivity extends MvpBaseActivity4Mobile<CPPLDetailInterface, CPPLDetailActivityPresent>
        implements CPPLDetailInterface{

    // data
    private ParkingLotView mParkingLotView = null;
    //view
    private ImageView mImage;
    private TextView mTxtName;
    private TextView mTxtAddr;
    private TextView mTxtTel;
    private TextView mTxtDistance;
    private TextView mTxtRemain;
    private TextView mTxtTotal;
    private Button mBtnReserve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_pldetail);
        getData();
        initView();
        initViewState();
    }

    private void initViewState(){
        TopBar mTopBar = (TopBar) findViewById(R.id.topbar_cp);
        mTopBar.showTitle(this,R.string.parkingLot_detail);
        mTxtName.setText(mParkingLotView.getName());
        String addr = getString(R.string.parkingLot_address, mParkingLotView.getAddress());
        mTxtAddr.setText(addr);
        String tel = getString(R.string.parkingLot_tel, mParkingLotView.getTel());
        mTxtTel.setText(tel);
        // The distance is truncated to an int, dropping any fraction (1534.8 becomes 1534), then
        // passed with 1000 to TxtUtil.getOneDecimalPlaces and wrapped in the km string.
        double distanceM = mParkingLotView.getDistance();
        String distanceKm = TxtUtil.getOneDecimalPlaces((int)distanceM, 1000);
        distanceKm = getString(R.string.km, distanceKm);
        mTxtDistance.setText(distanceKm);
        // Free spaces are fixed plus temporary spaces available now, e.g. 0 + 3 = 3 enables
        // reserving, while 0 + 0 disables the button.
        int remain = mParkingLotView.getNowTotalFixed()
                + mParkingLotView.getNowTotalTemp();
        String stringRemain = getString(R.string.parkingLot_detail_remain,remain);
        mTxtRemain.setText(stringRemain);
        mBtnReserve.setEnabled(remain > 0);

        // Capacity adds temporary and fixed totals, shown separately from the free count.
        int total = mParkingLotView.getTotalTemp() + mParkingLotView.getTotalFixed();
        String stringTotal = getString(R.string.parkingLot_detail_total,total);
        mTxtTotal.setText(stringTotal);
    }

    private void initView(){
        mImage = (ImageView) $(R.id.img_pldetail);
        mTxtName = (TextView) $(R.id.txt_pldetail_name);
        mTxtAddr = (TextView) $(R.id.txt_pldetail_addr);
        mTxtTel = (TextView) $(R.id.txt_pldetail_tel);
        mTxtDistance = (TextView) $(R.id.txt_pldetail_distance);
        mTxtRemain = (TextView) $(R.id.txt_pldetail_remain);
        mTxtTotal = (TextView) $(R.id.txt_pldetail_total);
        mBtnReserve = (Button) $(R.id.btn_plDetail_reserve);
    }

    public void getData() {
        Bundle bundle = getIntent().getExtras();
        if(null != bundle){
            mParkingLotView = (ParkingLotView) bundle.getParcelable("data");
        }
    }

    @Override
    public void onXmlClick(View view) {
        int id = view.getId();
        if (id == R.id.imgBtn_topBar_back) {
            finish();
        } else if (id == R.id.imgBtn_topBar_search) {
            startActivity(new Intent(this,CPSearchActivity.class));
        } else if (id == R.id.imgBtn_topBar_my) {
            startActivity(new Intent(this, CPMyActivity.class));
        } else if (id == R.id.btn_plDetail_reserve) {
            Intent intent = new Intent(CPPLDetailActivity.this,
                    CPBookingListActivity.class);
            // The booking screen receives the whole lot under "extra_data".
            intent.putExtra("extra_data", mParkingLotView);
            startActivity(intent);
        }
    }

    /**
     * Left empty, so loading state and messages from the presenter have no visible effect on this
     * screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected CPPLDetailActivityPresent createPresenter() {
        return new CPPLDetailActivityPresent();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void showMsg(int msg) {

    }

    /**
     * Returns null for every id.
     */
    @Override
    public String getStrById(int id) {
        return null;
    }
}
