/*
 * Builds a POST body from the collected parameters. With no files it is a URL-encoded form. With
 * any file it is a multipart form, text fields first and then one part per file. Headers and tag
 * are copied the same way in both cases.
 */
package com.brirolor.global.okhttp.request;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST 请求：只有文本参数时为表单，带文件时为 multipart
 */
public class PostRequest extends BaseRequest<PostRequest> {

    /**
     * Every uploaded file is sent with this generic binary type, whatever its extension.
     */
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    public PostRequest(String url) {
        super(url);
    }

    /**
     * File parameters exist only on POST; put ignores a null key or file.
     */
    public PostRequest params(String key, File file) {
        params.put(key, file);
        return this;
    }

    @Override
    protected Request generateRequest() {
        RequestBody body;
        // A single file switches the whole body to multipart; otherwise a plain form is smaller
        // and simpler.
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) form.add(e.getKey(), value);
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) multipart.addFormDataPart(e.getKey(), value);
            }
            for (Map.Entry<String, File> e : params.fileParamsMap.entrySet()) {
                File file = e.getValue();
                // The part carries the file's own name as its filename. The file is read when
                // OkHttp writes the body, not here, so it must still exist at send time.
                multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(STREAM, file));
            }
            body = multipart.build();
        }
        // Request.Builder.url(String) throws for a malformed URL, on the thread that called
        // execute.
        return new Request.Builder().url(url).headers(headers.build()).tag(tag).post(body).build();
    }
}
