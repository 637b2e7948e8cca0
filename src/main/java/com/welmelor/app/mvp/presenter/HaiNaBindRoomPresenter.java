/*
 * Binds the logged-in account to a room on a given private cloud. It builds an UpdateHouse from
 * the cached account and password, shows loading, and sends it through PrivateApi.toBindPri. On
 * success the returned house data and credentials go to SessionCache.loginPriSuccessful and the
 * view returns to the main page. Otherwise the server message, or a fallback string when there is
 * no body, is shown.
 */
package com.welmelor.app.mvp.presenter;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.HouseAndRoom;
import com.brirolor.mobileapi.pri.UpdateHouse;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;
import com.welmelor.app.R;
import com.welmelor.app.mvp.mvpinterface.HaiNaBindRoomInterface;

/**
 * 老账号绑定房间：用当前账号和密码在房间所在的私有云上初始化住户，默认房间为所选房间。
 */
public class HaiNaBindRoomPresenter extends MvpBasePresenter<HaiNaBindRoomInterface> {

    public void bindRoom(String roomId, final String priUrl) {
        // Captured as finals so the callback stores exactly the credentials that were sent, even
        // if the cache changes in the meantime.
        final String account = SessionCache.get().getAccount();
        final String pwd = SessionCache.get().getPwd();
        UpdateHouse updateHouse = new UpdateHouse();
        updateHouse.setAccount(account);
        updateHouse.setPassword(pwd);
        updateHouse.setDefaultRoomId(roomId);
        getView().showLoading();
        try {
            PrivateApi.toBindPri(updateHouse, priUrl).enqueue(new Callback<ResultObj<HouseAndRoom>>() {
                @Override
                public void onResponse(RequestCall<ResultObj<HouseAndRoom>> call, Response<ResultObj<HouseAndRoom>> response) {
                    // The view may be detached by the time the reply arrives. Returning early also
                    // skips hideLoading.
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoading();
                    ResultObj<HouseAndRoom> result = response.body();
                    // Success needs all three: a body, a true state and non-null data. A true
                    // state with null data falls into the message branch.
                    if (result != null && result.isState() && result.getData() != null) {
                        SessionCache.get().loginPriSuccessful(result.getData(), priUrl, account, pwd);
                        getView().bindRoomSuccessfulBackToMainAty();
                    } else if (result != null) {
                        getView().showMsg(result.getMsg());
                    } else {
                        getView().showMsg(R.string.try_again);
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultObj<HouseAndRoom>> call, Throwable t) {
                    if (getView() != null) {
                        // Network failure hides loading and shows a generic message; the server
                        // message is unavailable here.
                        getView().hideLoading();
                        getView().showMsg(R.string.network_exception);
                    }
                }
            });
        } catch (Exception e) {
            // 账号、密码或私有云地址为空时 toBindPri 直接抛出。
            getView().hideLoading();
            getView().showMsg(e.getMessage());
        }
    }
}
