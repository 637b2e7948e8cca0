package com.cymenia.cloudparking.mvp.presenter;

import com.cymenia.cloudparking.mvp.viewInterface.CPPaySuccessInterface;
import com.brirolor.code.mvp.presenter.MvpBasePresenter;

/*支付成功*/
public class CPPaySuccessPresenter extends MvpBasePresenter<CPPaySuccessInterface>{
}
