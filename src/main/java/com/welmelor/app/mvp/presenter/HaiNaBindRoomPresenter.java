package com.welmelor.app.mvp.presenter;

public class HaiNaBindRoomPresenter extends com.brirolor.mvp.MvpBasePresenter<com.welmelor.app.mvp.mvpinterface.HaiNaBindRoomInterface> {
}
