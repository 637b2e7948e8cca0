/*
 * Adds a new car or edits an existing one, as chosen by the KEY_IS_ADD extra, with the car itself
 * passed in KEY_CAR_INFO. getExtras runs before init because init's title and pre-filled fields
 * depend on isAdd and mCar. Saving passes the trimmed registration field and the upper-cased plate
 * to the presenter's add or edit. saveSuccessful finishes with result 200, which the car list
 * checks before it reloads.
 */
package com.cymenia.cloudparking.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.HouseCar;
import com.cymenia.cloudparking.mvp.presenter.CPCarEditActivityPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPCarEditInterface;
import com.cymenia.cloudparking.ui.view.TopBar;
import com.cymenia.cloudparking.ui.viewutli.EdtAllCapitalInput;

/******************************************************************************************************
 * CPCarEditActivity
 * 内容摘要：这个类来 实现 车辆信息的添加与编辑
 ******************************************************************************************************/
public class CPCarEditActivity extends CPBaseActivity<CPCarEditInterface,
        CPCarEditActivityPresenter> implements CPCarEditInterface{

    public static final String KEY_IS_ADD = "add";
    public static final String KEY_CAR_INFO = "car";
    // 是否为添加操作 若为编辑则获取到车辆信息
    private boolean isAdd = true;
    /**
     * The car being edited; it is set only when isAdd is false and the car passed the checks in
     * getExtras.
     */
    private HouseCar mCar;

    //GUI控件
    private TopBar mTopBar;
    private EditText mEdtRegCode;   //车牌的注册码
    private EditText mEdtNumPlate;  //车牌号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_car_edit);

        getExtras();
        init();

    }

    private void getExtras() {
        // Without an intent the screen stays in add mode.
        if(getIntent() == null){
            return;
        }

        /*获取是添加 还是 编辑*/
        isAdd = getIntent().getBooleanExtra(KEY_IS_ADD, true);

        if(!isAdd){
            mCar = (HouseCar) getIntent().getSerializableExtra(KEY_CAR_INFO);
            // An edit request whose car is missing, or lacks an ID, H_ID or car number, shows an
            // error, returns result -200 and finishes. isAdd is reset to true because init still
            // runs after finish and must not read mCar.
            if(mCar == null || TextUtils.isEmpty(mCar.getID())
                    || TextUtils.isEmpty(mCar.getH_ID())
                    || TextUtils.isEmpty(mCar.getCarNo())){
                showMsg(R.string.car_num_invalid);
                isAdd = true;
                setResult(-200);
                finish();
            }
        }
    }

    private void init() {
        //这个地方来 实现 组建的实例化 找到组建
        mTopBar = (TopBar) $(R.id.topbar_cp);
        mTopBar.hideBtnSearch();
        mTopBar.hideBtnMy();
        mTopBar.showRightBtn(R.string.save);
        // The title follows isAdd, so it reads as add when an invalid edit request fell back to
        // add mode.
        mTopBar.showTitle(this, isAdd ? R.string.car_add : R.string.car_edit);

        mEdtRegCode = (EditText) $(R.id.edt_car_reg_code);
        mEdtNumPlate = (EditText) $(R.id.edt_car_number_plate);

        //设置输入法输入大写
        mEdtNumPlate.setTransformationMethod(new EdtAllCapitalInput());

        if(!isAdd){
            // Splits the stored car number: its first character fills the registration field and
            // the rest fills the plate field, e.g. a number "X1234" gives "X" and "1234".
            mEdtRegCode.setText(mCar.getCarNo().substring(0, 1));
            mEdtNumPlate.setText(mCar.getCarNo().substring(1));
        }

    }

    /*******************Mvp接口实现*****************/
    @Override
    protected CPCarEditActivityPresenter createPresenter() {
        return new CPCarEditActivityPresenter();
    }

    //********** BaseMvpInterface的实现*********************

    @Override
    public void onXmlClick(View view) {
        int id = view.getId();
        if (id == R.id.imgBtn_topBar_back) {
            this.finish();
        } else if (id == R.id.btn_topBar_right) {
            /*保存事件*/
            String regCode = mEdtRegCode.getText().toString().trim();
            // The plate is trimmed and upper-cased here, while the registration code is only
            // trimmed.
            String numPlate = mEdtNumPlate.getText().toString().trim().toUpperCase();

            if(isAdd){
                mPresenter.add(regCode, numPlate);
            } else {
                mPresenter.edit(mCar, regCode, numPlate);
            }
        }
    }

    @Override
    public void saveSuccessful() {
        // Result 200 is the value that CPCarListActivity checks before reloading its list.
        setResult(200);
        finish();
    }

}
