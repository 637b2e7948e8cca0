package com.welmelor.app.mvp.presenter;

public class HaiNaChooseRoomPresenter extends com.brirolor.mvp.MvpBasePresenter<com.welmelor.app.mvp.mvpinterface.HaiNaChooseRoomInterface> {
}
