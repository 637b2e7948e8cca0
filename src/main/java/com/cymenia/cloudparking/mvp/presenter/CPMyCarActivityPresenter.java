/*
 * Loads the account's cars from the index endpoint and hands them to the CPMyCarInterface view,
 * optionally behind a loading indicator. The request is registered with exitPageAutoCancel(this),
 * and every view call is guarded by a null check on getView().
 */
package com.cymenia.cloudparking.mvp.presenter;

import com.cymenia.cloudparking.base.CPConfig;
import com.cymenia.cloudparking.entity.cloudparkingentity.CarInfo;
import com.cymenia.cloudparking.mvp.viewInterface.CPMyCarInterface;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultListCallBack;

import java.util.ArrayList;
import java.util.List;

public class CPMyCarActivityPresenter extends MvpBasePresenter<CPMyCarInterface> {

    /**
     * When isLoading is true, the loading indicator is requested on getContext() before the URL
     * and account are set.
     */
    public void getMyCarsList(final boolean isLoading) {
        RestClientBuilder mRestClientBuilder = RestClient.builder();
        if (isLoading)
            mRestClientBuilder.loading(getContext(), false);
        mRestClientBuilder.url(CPConfig.CPBASEURL+"/cloud/park/app/v2/index")
                .exitPageAutoCancel(this)
                .param("account", SessionCache.get().getAccount())       //account        *
                .callback(new ResultListCallBack<CarInfo>(CarInfo.class) {
                    @Override
                    public void onSuccess(List<CarInfo> data) {
                        List<CarInfo> listData = data;
                        // A null reply becomes an empty list, so setData always receives a list
                        // and an account with no cars shows an empty view.
                        if(listData == null) listData = new ArrayList<>();
                        // The reply can arrive after the view has detached; the data is dropped
                        // then.
                        if (getView() != null){
                            getView().setData(listData);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // On failure only the message is shown; data already in the view stays.
                        if (getView() != null)
                            getView().showShort(msg);
                    }
                }).build().post();

    }
}
