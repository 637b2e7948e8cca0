package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.entity.cloudparkingentity.CardRenewBean;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

/**
 * 云月卡续期
 */

public interface CPVipCardRenewInterface extends ViewBaseInterface {
    /**
     * Receives the renewal order that was built by CPVipCardRenewPresenter.
     */
    void toPay(CardRenewBean cardRenewBean);
}
