/*
 * Parses a JSON body into a ResultData2, whose success is a boolean state flag rather than a code.
 * When the flag is true, onSuccess gets the payload; when it is false, onFail gets "-1" and the
 * server message. A body that yields no result reports "-4".
 */
package com.brirolor.global.resultcallback;

import android.util.Log;

import com.brirolor.code.http.callback.IRequest;
import com.brirolor.code.http.callback.RequestCallbacks;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.result.ResultData2;
import com.brirolor.global.util.JsonUtil;

import retrofit2.Call;

public abstract class ResultData2CallBack<T> extends RequestCallbacks<T> {

    private static final String TAG = "ResultData2CallBack";

    public ResultData2CallBack(IRequest request, Class<T> clazz) {
        super(request, null, null);
        mClass = clazz;
    }

    public ResultData2CallBack(Class<T> clazz) {
        super(null, null, null);
        mClass = clazz;
    }

    private Class<T> mClass;

    @Override
    protected void onRequestSuccess(Call<String> call, String responseStr) {

        ResultData2<T> result = JsonUtil.toResultData2(responseStr, mClass);
        if (result != null) {
            if (result.isState()) {
                onSuccess(result.getData());
            } else {
                Log.e(TAG, "result false");
                onFail(String.valueOf(-1), result.getMsg());
            }
        } else {
            Log.e(TAG, "result null");
            onFail(String.valueOf(-4), "Request Fail");
        }
    }

    /**
     * Runs the superclass handling first, then reports "-1" through onFail for a thrown call
     * failure.
     */
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        super.onFailure(call, t);
        LogUtil.e(TAG, "onFailure");
        onFail("-1", "Request Fail");
    }

    /**
     * Unlike onFailure, this path keeps the error type as the reported code, so a type of 2
     * arrives as "2".
     */
    @Override
    protected void onRequestFail(Call<String> call, int errorType) {
        onFail(String.valueOf(errorType), "Request Fail");
    }

    public abstract void onSuccess(T data);

    public abstract void onFail(String errorCode, String errorMsg);

}
