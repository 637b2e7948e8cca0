package com.welmelor.app.activityh5;

public class JavaScriptInterface {
}
