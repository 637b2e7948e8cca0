/*
 * Parses a JSON body into an MQTTResultData for the given class and hands its payload to subclass
 * hooks. A numeric code of 0 calls onSuccess with getData(), and any other code calls onFail with
 * "-1" and the server message. Every response body is logged first.
 */
package com.brirolor.global.resultcallback;

import android.util.Log;

import com.brirolor.code.http.callback.IRequest;
import com.brirolor.code.http.callback.RequestCallbacks;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.result.MQTTResultData;
import com.brirolor.global.util.JsonUtil;

import retrofit2.Call;

public abstract class MQTTResultDataCallBack<T> extends RequestCallbacks<T> {

  private static final String TAG = "MQTTResultDataCallBack";

  public MQTTResultDataCallBack(IRequest request, Class<T> clazz) {
    super(request, null, null);
    mClass = clazz;
  }

  public MQTTResultDataCallBack(Class<T> clazz) {
    super(null, null, null);
    mClass = clazz;
  }

  private Class<T> mClass;

  @Override
  protected void onRequestSuccess(Call<String> call, String responseStr) {
    Log.d(TAG, "onResponse: " + responseStr);
    MQTTResultData<T> result = JsonUtil.toMQTTResultData(responseStr, mClass);
    if (result != null) {
      if (result.getCode() == 0) {
        onSuccess(result.getData());
      } else {
        LogUtil.e(TAG, "result false");
        onFail("-1",result.getMsg());
      }
    } else {
      LogUtil.e(TAG, "result null");
      // -4 marks a body for which JsonUtil returned null.
      onFail(String.valueOf(-4), "Request Fail");
    }
  }

  @Override
  protected void onRequestFail(Call<String> call, int errorType) {
    LogUtil.e(TAG, "onFailure");
    // The errorType argument is dropped, so every transport failure reports the same "-1" code as
    // a rejected result.
    onFail("-1", "Request Fail");
  }

  public abstract void onSuccess(T data);

  public abstract void onFail(String errorCode, String errorMsg);


}
