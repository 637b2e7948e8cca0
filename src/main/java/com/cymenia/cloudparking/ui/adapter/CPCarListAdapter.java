/*
 * Lists the user's cars, with the plate split after its first character and three actions per row.
 * Delete and lock go to the presenter with the car ID. Edit goes through the presenter's view.
 */
package com.cymenia.cloudparking.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.HouseCarView;
import com.cymenia.cloudparking.mvp.presenter.CPCarListActivityPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPCarListInterface;

import java.util.List;

public class CPCarListAdapter extends BaseQuickAdapter<HouseCarView, BaseViewHolder> {

    private final String TAG = getClass().getSimpleName();
    private CPCarListActivityPresenter mPresenter;

    public CPCarListAdapter(CPCarListActivityPresenter presenter, List<HouseCarView> data) {

        super(R.layout.item_cp_car, data);
        mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HouseCarView item) {
        helper.setText(R.id.txt_car_reg_code, item.getCarNo().substring(0, 1))
                .setText(R.id.txt_car_number_plate, item.getCarNo().substring(1))
                .setOnClickListener(R.id.btn_car_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.delCar(item.getID());
                    }
                })
                .setOnClickListener(R.id.btn_car_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CPCarListInterface) mPresenter.getView()).jump2Edit(item.getHouseCar());
                    }
                })
                .setOnClickListener(R.id.btn_car_lock, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for the opposite of the item's current lock state. The item itself
                        // is not changed here, so the lock icon only updates once the row is bound
                        // again.
                        mPresenter.updateCarLock(item.getID(),!item.isLockState());
                    }
                });
        // The icon follows the item's lock state at bind time: locked gives ic_lock and unlocked
        // gives ic_unlock.
        helper.setBackgroundRes(R.id.btn_car_lock,item.isLockState()? R.drawable.ic_lock:R.drawable.ic_unlock);
    }
}
