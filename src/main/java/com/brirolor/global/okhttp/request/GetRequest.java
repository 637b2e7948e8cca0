/*
 * Builds a GET request by appending every text parameter to the URL's query string. File
 * parameters are ignored.
 */
package com.brirolor.global.okhttp.request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET 请求：参数放在查询串
 */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        // HttpUrl.get throws for a malformed URL. That exception leaves execute on the caller's
        // thread, after onBefore, and does not reach onError.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                // Each value becomes its own pair, and the builder encodes it. For example,
                // a=[1,2] adds ?a=1&a=2 after any query already in the URL.
                urlBuilder.addQueryParameter(e.getKey(), value);
            }
        }
        return new Request.Builder().url(urlBuilder.build()).headers(headers.build()).tag(tag).get().build();
    }
}
