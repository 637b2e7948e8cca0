/*
 * Fetches the bulletin summaries for the session token and passes them to the view.
 * getBulletinSummary shows loading and queues the request. A non-empty list goes to setData, while
 * an empty list, a false state or a missing body each show a message instead. Loading is hidden in
 * every outcome.
 */
package com.brirolor.smartentry.presenter;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.viewinterface.MsgCenterInterface;
import com.brirolor.smartentryapi.api.SmartEntryApi;
import com.brirolor.smartentryapi.entity.AfficheReleaseView;

import java.util.List;

public class MsgCenterPresenter extends MvpBasePresenter<MsgCenterInterface> {

    /**
     * Holds the list from the last successful response; each such response replaces it.
     */
    private List<AfficheReleaseView> mBulletinSummaries;

    public void getBulletinSummary() {
        try {
            getView().showLoading();
            SmartEntryApi.getAfficheList(SessionCache.get().getToken())
                    .enqueue(new Callback<ResultList<AfficheReleaseView>>() {
                @Override
                public void onResponse(RequestCall<ResultList<AfficheReleaseView>> call, Response<ResultList<AfficheReleaseView>> response) {
                    ResultList<AfficheReleaseView> result = response.body();
                    // A state of true with data sends the list to the view, and with no data shows
                    // the "no messages" string. A false state shows the server's message. A null
                    // body shows the generic retry text.
                    if (result != null && result.isState()) {
                        mBulletinSummaries = result.getData();
                        if (mBulletinSummaries != null && mBulletinSummaries.size() > 0) {
                            ((MsgCenterInterface)getView()).setData(mBulletinSummaries);
                        } else {
                            getView().showMsg(R.string.msg_is_null);
                        }
                    } else if (result != null && !result.isState()) {
                        getView().showMsg(result.getMsg());
                    } else {
                        getView().showMsg(R.string.try_again);
                    }
                    // hideLoading runs last, after whichever data or message branch was taken.
                    getView().hideLoading();
                }

                @Override
                public void onFailure(RequestCall<ResultList<AfficheReleaseView>> call, Throwable t) {
                    getView().hideLoading();
                    getView().showMsg(t.getMessage());
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while the request is built or queued, before any callback
            // can run.
            getView().hideLoading();
            getView().showMsg(R.string.try_again);
            e.printStackTrace();
        }
    }
}
