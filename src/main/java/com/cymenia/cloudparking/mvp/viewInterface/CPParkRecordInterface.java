/*
 * Callbacks for the parking record list: records with a first-load flag, a load failure, and a
 * callback once an error dialog has closed.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.entity.cloudparkingentity.CarParkingRecord;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

import java.util.List;

public interface CPParkRecordInterface extends ViewBaseInterface {
    /**
     * 设置停车记录信息
     * @param isFirstLoad
     */
    public void setData(boolean isFirstLoad, List<CarParkingRecord> recordList);

    /**
     * 停车记录加载失败
     */
    public void loadMoreFail();

    /**
     * 视图加载完成后（错误弹框消失后）
     */
    public void afterRefresh();
}
