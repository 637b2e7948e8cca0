/*
 * Re-sends a request down the OkHttp chain while the response is not in the 2xx range and retries
 * remain, then returns the last response; an IOException from proceed is not retried.
 */
package com.brirolor.global.okhttp.interceptor;

import com.brirolor.global.okhttp.utils.OkLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    public int maxRetry;//最大重试次数

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryNum = 0;//假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）
        OkLogger.d("retryNum=" + retryNum);
        Response response = chain.proceed(request);
        // With maxRetry 2 and every reply failing, three calls go out and the third failure is
        // returned.
        while (!response.isSuccessful() && retryNum < maxRetry) {
            retryNum++;
            OkLogger.d("retryNum=" + retryNum);
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
