/*
 * Turns an HTTP response into the type argument a subclass gives, and receives the main-thread
 * callbacks that BaseRequest.execute posts. convertSuccess runs first on an OkHttp worker thread.
 * Its result, or any exception it throws, then picks either onSuccess or onError, and onAfter
 * follows. A failed conversion lands in onError together with the response.
 */
package com.brirolor.global.okhttp.callback;

import com.brirolor.global.okhttp.convert.JsonConvert;
import com.brirolor.global.okhttp.request.BaseRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求回调，都在主线程：onBefore（发出前），然后 onSuccess 或 onError，最后 onAfter。
 * 应答体按子类给出的泛型（如 new JsonCallback&lt;ResultObj&lt;UserInfo&gt;&gt;(){}）以 JSON 解析。
 */
public abstract class JsonCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(T t, Call call, Response response);

    /**
     * 网络失败（response 为 null）、非 2xx 应答或应答体无法解析
     */
    public void onError(Call call, Response response, Exception e) {
    }

    /**
     * 成功时 t 为结果、e 为 null；失败时 t 为 null
     */
    public void onAfter(T t, Exception e) {
    }

    /**
     * 在工作线程把应答体转为 T
     */
    @SuppressWarnings("unchecked")
    public T convertSuccess(Response response) throws Exception {
        ResponseBody body = response.body();
        // body.string() reads the whole body into memory and consumes it, so a later read of this
        // body would fail. A missing body is treated as "".
        String json = body == null ? "" : body.string();
        // Only the direct superclass is read. For new JsonCallback<ResultObj<UserInfo>>(){} it is
        // JsonCallback<ResultObj<UserInfo>>, and argument 0 is the whole nested type. A raw
        // subclass yields a plain Class and ends in the exception below.
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException("JsonCallback needs a type argument");
        }
        Type dataType = ((ParameterizedType) type).getActualTypeArguments()[0];
        // A String target returns the body text as is, without passing it through Gson.
        if (dataType == String.class) {
            return (T) json;
        }
        T t = JsonConvert.fromJson(json, dataType);
        // Gson gives null for an empty body, so "" reaches onError here instead of handing null to
        // onSuccess.
        if (t == null) throw new IllegalStateException("empty response body");
        return t;
    }
}
