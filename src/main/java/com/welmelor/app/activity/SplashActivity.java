package com.welmelor.app.activity;

public class SplashActivity extends com.welmelor.app.base.BaseActivity {
}
