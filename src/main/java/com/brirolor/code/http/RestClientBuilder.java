package com.brirolor.code.http;

import android.content.Context;

import com.brirolor.code.http.callback.IError;
import com.brirolor.code.http.callback.RequestCallbacks;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Collects one request for RestClient: RestClient.builder().url(..).param(..).callback(..).build().post().
 */
public class RestClientBuilder {
    static final int DEFAULT_TIME_OUT = 15000;

    String mUrl;
    final LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();
    Context mLoadingContext;
    boolean mLoadingCancelable = true;
    final List<Object> mPages = new ArrayList<>();
    final List<okhttp3.Interceptor> mInterceptors = new ArrayList<>();
    int mTimeOut = DEFAULT_TIME_OUT;
    boolean mUsePublicParams = true;
    String mRaw;
    File mFile;
    String mFileName;
    String mDir;
    IError mError;
    OnDownLoadProgress mProgress;
    RequestCallbacks<?> mCallback;

    RestClientBuilder() {
    }

    /** An absolute url, or a path on the api host given to AppGlobal. */
    public final RestClientBuilder url(String url) {
        this.mUrl = url;
        return this;
    }

    /** A null value is left out of the request. */
    public final RestClientBuilder param(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public final RestClientBuilder params(Map<String, ?> params) {
        mParams.putAll(params);
        return this;
    }

    /** Shows a loading dialog (the user may cancel it, which cancels the request) until the answer. */
    public final RestClientBuilder loading(Context context) {
        return loading(context, true);
    }

    public final RestClientBuilder loading(Context context, boolean cancelable) {
        this.mLoadingContext = context;
        this.mLoadingCancelable = cancelable;
        return this;
    }

    /** Shows the loading dialog only when show is true. */
    public final RestClientBuilder loading(boolean show, Context context) {
        return show ? loading(context) : this;
    }

    /**
     * Cancels the request, with no callback, when this page leaves: an activity when it is
     * destroyed; a base fragment, dialog or presenter of this library when its view goes.
     */
    public final RestClientBuilder exitPageAutoCancel(Object page) {
        mPages.add(page);
        return this;
    }

    public final RestClientBuilder addInterceptor(Interceptor interceptor) {
        mInterceptors.add(interceptor);
        return this;
    }

    /** Connect, read and write time-out in milliseconds. */
    public final RestClientBuilder timeOut(int timeOut) {
        this.mTimeOut = timeOut;
        return this;
    }

    /** Whether AppGlobal's public parameters go with this request (they do by default). */
    public final RestClientBuilder isUsePublicParams(boolean use) {
        this.mUsePublicParams = use;
        return this;
    }

    /** The JSON body of a patch. */
    public final RestClientBuilder patchRaw(String json) {
        this.mRaw = json;
        return this;
    }

    public final RestClientBuilder uploadFile(File file) {
        this.mFile = file;
        return this;
    }

    /** Name of the downloaded file; by default the last part of the url. */
    public final RestClientBuilder fileName(String fileName) {
        this.mFileName = fileName;
        return this;
    }

    /** Folder the download goes to. */
    public final RestClientBuilder dir(String dir) {
        this.mDir = dir;
        return this;
    }

    /** Told when a download fails. */
    public final RestClientBuilder error(IError error) {
        this.mError = error;
        return this;
    }

    public final RestClientBuilder onDownLoadProgress(OnDownLoadProgress progress) {
        this.mProgress = progress;
        return this;
    }

    public final RestClientBuilder callback(RequestCallbacks<?> callback) {
        this.mCallback = callback;
        return this;
    }

    public final RestClient build() {
        return new RestClient(this);
    }

    /**
     * Download progress, on the main thread. The last call, with both numbers equal, comes when the
     * file is complete on disk.
     */
    public interface OnDownLoadProgress {
        void onProgressUpdate(long fileLength, int downLoadedLength);
    }
}
