/*
 * Callbacks through which HomePresenter pushes home-page sections, refresh state and indoor-host
 * navigation to the screen; for the three chain sections, idnName is the shortcut response's
 * value.
 */
package com.welmelor.app.page.home;

import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;
import com.brirolor.global.bean.Equipment;
import com.welmelor.app.entity.Advertisement;
import com.welmelor.app.entity.FunModel;
import com.welmelor.app.entity.MarketingFloor;
import com.welmelor.app.entity.ShortcutPosition;

import java.util.List;

public interface HomeView extends ViewBaseInterface {

    void showAdvertisement(List<Advertisement> advertisementList, String idnName);

    void showFunModels(List<FunModel> funModels, String idnName);

    void showShortcuts(List<ShortcutPosition> shortcutPoses, String idnName);

 /**
  * cartNum is the store index's queryCartCount; floors holds only group logo "A".
  */
 void    showMarketFloor(List<MarketingFloor> floors,
                         int cartNum);

    void setRefreshing(boolean refreshing);


    /**
     * hostNum is a host's device number.
     */
    void toAlarmInfoListPage(String hostNum);
    void showMachineListDialog(List<Equipment> equipmentList);


}
