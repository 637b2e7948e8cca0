/*
 * Turns a raw JSON body into a ResultList of the given element class and routes it to subclass
 * hooks. Status code "0" passes the whole ResultList to onSuccess. Any other code goes to onFail
 * with the server's code and message, unless Utils.isToLogin claims it, in which case neither hook
 * runs. A body that yields no result reports "-4", and a transport failure reports its error type
 * as the code.
 */
package com.brirolor.global.resultcallback;

import com.brirolor.code.http.callback.IRequest;
import com.brirolor.code.http.callback.RequestCallbacks;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.result.ResultList;
import com.brirolor.global.util.JsonUtil;
import com.brirolor.global.util.Utils;

import retrofit2.Call;

public abstract class ListResultCallBack<T> extends RequestCallbacks<T> {

    private static final String TAG = "ListResultCallBack";

    public ListResultCallBack(IRequest request, Class<T> clazz) {
        super(request, null, null);
        mClass = clazz;
    }

    public ListResultCallBack(Class<T> clazz) {
        super(null, null, null);
        mClass = clazz;
    }

    /**
     * Element class handed to JsonUtil.toResultList together with the body.
     */
    private Class<T> mClass;

    @Override
    protected void onRequestSuccess(Call<String> call, String responseStr) {

        ResultList<T> result = JsonUtil.toResultList(responseStr, mClass);
        if (result == null) {
            onFail(String.valueOf(-4), "Request Fail");
            return;
        }

        final String statusCode = result.getCode();
        if (statusCode.equals("0")) {
            onSuccess(result);
        } else if (!Utils.isToLogin(statusCode)) {
            LogUtil.e(TAG, "result false");
            onFail(result.getCode(), result.getMsg());
        }
    }

    @Override
    protected void onRequestFail(Call<String> call, int errorType) {
        onFail(String.valueOf(errorType), "Request Fail");
    }

    public abstract void onSuccess(ResultList<T> resultList);

    public abstract void onFail(String errorCode, String errorMsg);

}
