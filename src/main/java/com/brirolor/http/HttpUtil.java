/*
 * Wraps a string as an OkHttp request body with media type text/plain, for use as one part of a
 * multipart form.
 */
package com.brirolor.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpUtil {

    /**
     * 把字符串转成 multipart 表单里的纯文本部分
     */
    public static RequestBody turn2RequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
