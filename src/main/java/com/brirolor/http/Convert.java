package com.brirolor.http;

import retrofit2.Call;

/**
 * 持有一个 Retrofit Call，并把它的响应体 R 转换成调用者要的 T。
 * 默认原样返回，子类重写 func 在回调之前处理数据。
 */
public class Convert<R, T> {

    final Call<R> call;

    public Convert(Call<R> call) {
        this.call = call;
    }

    @SuppressWarnings("unchecked")
    public T func(R r) {
        return (T) r;
    }
}
