/*
 * Parses a JSON body into an MQTTResultList for the given element class and delivers its list to
 * onSuccess when the numeric code is 0. Other codes reach onFail as "-1" with the server message,
 * with no login check. Each body is logged before parsing.
 */
package com.brirolor.global.resultcallback;

import android.util.Log;

import com.brirolor.code.http.callback.IRequest;
import com.brirolor.code.http.callback.RequestCallbacks;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.result.MQTTResultList;
import com.brirolor.global.util.JsonUtil;

import java.util.List;

import retrofit2.Call;

public abstract class MQTTResultListCallBack<T> extends RequestCallbacks<T> {

  private static final String TAG = "MQTTResultDataCallBack";

  public MQTTResultListCallBack(IRequest request, Class<T> clazz) {
    super(request, null, null);
    mClass = clazz;
  }

  public MQTTResultListCallBack(Class<T> clazz) {
    super(null, null, null);
    mClass = clazz;
  }

  private Class<T> mClass;

  @Override
  protected void onRequestSuccess(Call<String> call, String responseStr) {
    Log.d(TAG, "onResponse: " + responseStr);
    MQTTResultList<T> result = JsonUtil.toMQTTResultList(responseStr, mClass);
    if (result != null) {
      if (result.getCode() == 0) {
        onSuccess(result.getData());
      } else {
        LogUtil.e(TAG, "result false");
        onFail("-1",result.getMsg());
      }
    } else {
      LogUtil.e(TAG, "result null");
      // -4 is reported when JsonUtil returns null for the body.
      onFail(String.valueOf(-4), "Request Fail");
    }
  }

  @Override
  protected void onRequestFail(Call<String> call, int errorType) {
    LogUtil.e(TAG, "onFailure");
    // Transport failures ignore errorType and report "-1", so by code alone callers cannot tell
    // them from a nonzero server code.
    onFail("-1", "Request Fail");
  }

  public abstract void onSuccess(List<T> data);

  public abstract void onFail(String errorCode, String errorMsg);


}
