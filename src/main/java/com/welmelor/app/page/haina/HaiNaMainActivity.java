package com.welmelor.app.page.haina;

public class HaiNaMainActivity extends com.brirolor.global.base.BaseActivity<com.welmelor.app.mvp.mvpinterface.HaiNaMainInterface, com.welmelor.app.mvp.presenter.HaiNaMainPresenter> {
}
