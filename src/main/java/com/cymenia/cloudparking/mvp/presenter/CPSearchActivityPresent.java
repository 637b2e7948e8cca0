/*
 * Presenter for the parking-lot search screen, bound to a CPSearchInterface view, with a search
 * method that takes a keyword, a page number and a page size.
 */
package com.cymenia.cloudparking.mvp.presenter;

import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPSearchInterface;

/*停车场搜索页*/
public class CPSearchActivityPresent extends MvpBasePresenter<CPSearchInterface> {
    private String mToken;

    public CPSearchActivityPresent() {}

    public void search(String keyWord, int curPage, int pageSize) {
    }
}
