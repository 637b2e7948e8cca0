package com.welmelor.app.activityh5;

public class H5OrderCompleteActivity extends com.welmelor.app.base.BaseActivity {
}
