package com.cymenia.cloudparking.mvp.presenter;

import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPPLDetailInterface;

/*停车场详情页*/
public class CPPLDetailActivityPresent extends MvpBasePresenter<CPPLDetailInterface> {
}
