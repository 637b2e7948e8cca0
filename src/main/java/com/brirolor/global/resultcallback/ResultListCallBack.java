/*
 * Parses a JSON body into a ResultList and delivers only its data list to onSuccess when the code
 * is "0". Other codes go to onFail with the server code and message, unless Utils.isToLogin claims
 * them, in which case no hook runs. Bodies that yield no result report "-4", and transport
 * failures report their error type.
 */
package com.brirolor.global.resultcallback;

import com.brirolor.code.http.callback.IRequest;
import com.brirolor.code.http.callback.RequestCallbacks;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.result.ResultList;
import com.brirolor.global.util.JsonUtil;
import com.brirolor.global.util.Utils;

import java.util.List;

import retrofit2.Call;

public abstract class ResultListCallBack<T> extends RequestCallbacks<T> {

  private static final String TAG = "ResultListCallBack";

  public ResultListCallBack(IRequest request, Class<T> clazz) {
    super(request, null, null);
    mClass = clazz;
  }

  public ResultListCallBack(Class<T> clazz) {
    super(null, null, null);
    mClass = clazz;
  }

  private Class<T> mClass;

  @Override
  protected void onRequestSuccess(Call<String> call, String responseStr) {

    ResultList<T> result = JsonUtil.toResultList(responseStr, mClass);
    if (result == null) {
      onFail(String.valueOf(-4), "Request Fail");
      return;
    }

    final String statusCode = result.getCode();
    // Comparing from the literal means a null code is no match and falls through to the login
    // check instead of throwing.
    if ("0".equals(statusCode)) {
      onSuccess(result.getData());
    } else if (!Utils.isToLogin(statusCode)) {//不需要登录
      LogUtil.e(TAG, "result false");
      onFail(result.getCode(), result.getMsg());
    }
  }

  @Override
  protected void onRequestFail(Call<String> call, int errorType) {
    onFail(String.valueOf(errorType), "Request Fail");
  }

  public abstract void onSuccess(List<T> items);

  public abstract void onFail(String errorCode, String errorMsg);

}
