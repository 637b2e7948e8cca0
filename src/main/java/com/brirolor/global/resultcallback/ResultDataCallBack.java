/*
 * Turns a request's text reply into typed data. onRequestSuccess parses it with JsonUtil as a
 * ResultData of mClass and hands its data to onSuccess when the result code is "0"; any other code
 * goes to onFail with the server's message. A code that Utils.isToLogin flags reaches neither
 * callback. Transport failures reach onFail with their error type.
 */
package com.brirolor.global.resultcallback;

import com.brirolor.code.http.callback.RequestCallbacks;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.result.ResultData;
import com.brirolor.global.util.JsonUtil;
import com.brirolor.global.util.Utils;

import retrofit2.Call;

/**
 * Parses the body as a ResultData of mClass and hands only its data to onSuccess.
 */
public abstract class ResultDataCallBack<T> extends RequestCallbacks<T> {

  private static final String TAG = "ResultDataCallBack";

  public ResultDataCallBack(Class<T> clazz) {
    super(null, null, null);
    mClass = clazz;
  }

  private Class<T> mClass;

  @Override
  protected void onRequestSuccess(Call<String> call, String responseStr) {

    ResultData<T> result = JsonUtil.toResultData(responseStr, mClass);
    // A body that does not parse is reported as code "-4" with "Request Fail".
    if (result == null) {
      onFail(String.valueOf(-4), "Request Fail");
      return;
    }

    final String statusCode = result.getResultCode();
    if ("0".equals(statusCode)) {
      onSuccess(result.getData());
    } else if (!Utils.isToLogin(statusCode)) {//不需要登录
      LogUtil.e(TAG, "result false");
      onFail(statusCode, result.getMsg());
    }
  }

  @Override
  protected void onRequestFail(Call<String> call, int errorType) {
    onFail(String.valueOf(errorType), "Request Fail");
  }

  public abstract void onSuccess(T data);

  public abstract void onFail(String errorCode, String errorMsg);

}
