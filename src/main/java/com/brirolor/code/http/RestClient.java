/*
 * Runs one HTTP request described by a RestClientBuilder. Each verb method resolves the url
 * against the configured API host, merges public and own parameters, builds a per-request OkHttp
 * client with the builder's timeout and interceptors, and enqueues the call. While the call is in
 * flight it is listed in RUNNING under each page given to the builder and an optional loading
 * dialog is shown; both are undone when it ends. Destroying a tracked Activity cancels its calls
 * through a single lifecycle watcher registered on first use. download bypasses Retrofit and
 * streams the body to a file, posting progress to the main thread.
 */
package com.brirolor.code.http;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.app.ConfigType;
import com.brirolor.code.http.callback.IError;
import com.brirolor.code.ui.avloading.AVLoadingUtil;
import com.brirolor.code.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One HTTP request over OkHttp and Retrofit. Callbacks run on the main thread. A request tied to a
 * page (exitPageAutoCancel) is cancelled when the page leaves, and then calls back nothing.
 */
public final class RestClient {
    private static final String TAG = "RestClient";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    /** Running requests (retrofit2.Call or okhttp3.Call) by the page that started them. */
    private static final Map<Object, List<Object>> RUNNING = new WeakHashMap<>();
    /**
     * Base client built lazily under the class lock. Each request derives its own client from it,
     * so connections are pooled while timeouts differ.
     */
    private static OkHttpClient sBaseClient;
    /**
     * Read and written only inside track's lock on RUNNING, so at most one lifecycle watcher is
     * ever registered.
     */
    private static boolean sWatchingActivities;

    /**
     * Its fields are read as the request runs, and download reads mError and mProgress only when
     * callbacks fire, so builder changes made after start still affect those two.
     */
    private final RestClientBuilder b;

    RestClient(RestClientBuilder builder) {
        this.b = builder;
    }

    public static RestClientBuilder builder() {
        return new RestClientBuilder();
    }

    /** Cancels the requests the page started; their callbacks are not called. */
    public static void cancelRequests(Object page) {
        List<Object> calls;
        synchronized (RUNNING) {
            // The entry is removed under the lock, and the calls are cancelled outside it; a page
            // with no entry returns at once.
            calls = RUNNING.remove(page);
        }
        if (calls == null) {
            return;
        }
        for (Object call : calls) {
            // A page's list can mix Retrofit calls from the verb methods with raw OkHttp calls
            // from download.
            if (call instanceof Call) {
                ((Call<?>) call).cancel();
            } else {
                ((okhttp3.Call) call).cancel();
            }
        }
    }

    public void get() {
        // The response body reaches mCallback as a raw String through the scalars converter.
        enqueue(service().get(url(), params()));
    }

    /** Parameters as a form body. */
    public void post() {
        enqueue(service().post(url(), params()));
    }

    /** The patchRaw JSON as body; parameters in the query. */
    public void patch() {
        // A null raw body is sent as an empty JSON-typed body rather than being left out.
        String raw = b.mRaw == null ? "" : b.mRaw;
        enqueue(service().patch(url(), params(), RequestBody.create(JSON, raw)));
    }

    public void delete() {
        enqueue(service().delete(url(), params()));
    }

    /** Multipart: the uploadFile as part "file", each parameter as a part of its own. */
    public void upload() {
        Map<String, RequestBody> parts = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : params().entrySet()) {
            // Each parameter value is turned into text with String.valueOf and sent as a part
            // without a content type.
            parts.put(e.getKey(), RequestBody.create(null, String.valueOf(e.getValue())));
        }
        // mFile must be set: its name becomes the part's filename, and its bytes are sent as
        // octet-stream.
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", b.mFile.getName(),
                RequestBody.create(OCTET, b.mFile));
        enqueue(service().upload(url(), parts, file));
    }

    /** GET of url into dir/fileName, with progress; failures go to the error callback. */
    public void download() {
        HttpUrl.Builder httpUrl = HttpUrl.get(url()).newBuilder();
        // requestParams(false) takes only the request's own parameters, so public parameters are
        // never added to a download url.
        for (Map.Entry<String, Object> e : requestParams(false).entrySet()) {
            httpUrl.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        final HttpUrl target = httpUrl.build();
        String name = b.mFileName != null ? b.mFileName : target.pathSegments().get(target.pathSize() - 1);
        final File file = new File(b.mDir, name);
        final okhttp3.Call call = client().newCall(new Request.Builder().url(target).build());
        // The dialog is shown before the call is tracked, and only when called on the main thread
        // with a live Activity.
        final Dialog loading = startLoading(call);
        track(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                // Network failures report code -1 with the exception text.
                downloadEnd(c, loading, -1, e.toString());
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx response reports its HTTP status and message, and nothing is
                        // written to disk.
                        downloadEnd(c, loading, response.code(), response.message());
                        return;
                    }
                    saveBody(c, response.body(), file);
                    // Code 0 means success, so no error is reported; completion shows up only as
                    // the final progress update.
                    downloadEnd(c, loading, 0, null);
                } catch (IOException e) {
                    downloadEnd(c, loading, -1, e.toString());
                } finally {
                    // Closes the response on every path, which also releases the connection.
                    response.close();
                }
            }
        });
    }

    private void saveBody(okhttp3.Call call, ResponseBody body, File file) throws IOException {
        // contentLength is -1 when the server sends no length.
        final long length = body.contentLength();
        File dir = file.getParentFile();
        // Creates missing parent directories, and fails the download when that cannot be done.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        int done = 0;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        boolean complete = false;
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                // Intermediate updates go out only while below a known length: for a 20000-byte
                // body read in full 8192-byte chunks they go out at 8192 and 16384, and with
                // length -1 none pass this test.
                if (done < length) {
                    progress(call, length, done);
                }
            }
            complete = true;
        } finally {
            try {
                out.close();
            } finally {
                // A partial file is deleted when reading or writing threw, so a failed download
                // leaves no truncated file behind.
                if (!complete) {
                    file.delete();
                }
            }
        }
        // Final update: with an unknown length the byte count stands in as the total, so a
        // 5000-byte body reports 5000 of 5000.
        progress(call, length >= 0 ? length : done, done);
    }

    private void progress(final okhttp3.Call call, final long length, final int done) {
        if (b.mProgress == null) {
            return;
        }
        AppGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread when the update runs, so a call cancelled before then
                // sends no more progress.
                if (!call.isCanceled()) {
                    b.mProgress.onProgressUpdate(length, done);
                }
            }
        });
    }

    private void downloadEnd(final okhttp3.Call call, final Dialog loading, final int code, final String msg) {
        AppGlobal.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Untracking and dismissing happen for every outcome, including cancellation; for
                // a cancelled call only the error callback is skipped.
                untrack(call);
                stopLoading(loading);
                IError error = b.mError;
                if (code != 0 && error != null && !call.isCanceled()) {
                    error.onError(code, msg);
                }
            }
        });
    }

    private void enqueue(Call<String> call) {
        final Dialog loading = startLoading(call);
        track(call);
        // Captured at enqueue time, so setting a different callback on the builder later has no
        // effect on this request.
        final Callback<String> callback = b.mCallback;
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> c, Response<String> response) {
                // Cleanup runs before the callback and whether or not the call was cancelled.
                end(c, loading);
                // A cancelled call, for example one from a destroyed page, reaches neither
                // callback. HTTP error statuses still arrive here as onResponse in Retrofit.
                if (!c.isCanceled() && callback != null) {
                    callback.onResponse(c, response);
                }
            }

            @Override
            public void onFailure(Call<String> c, Throwable t) {
                LogUtil.e(TAG, "request failed: " + t);
                end(c, loading);
                if (!c.isCanceled() && callback != null) {
                    callback.onFailure(c, t);
                }
            }
        });
    }

    private void end(Object call, Dialog loading) {
        untrack(call);
        stopLoading(loading);
    }

    private Dialog startLoading(final Object call) {
        Context context = b.mLoadingContext;
        // No dialog is made without an unfinished Activity on the main thread; callers then get
        // null, which stopLoading ignores.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()
                || Looper.myLooper() != Looper.getMainLooper()) {
            return null;
        }
        Dialog dialog = AVLoadingUtil.createLoading(context, b.mLoadingCancelable);
        // Cancelling the dialog cancels the request, which then ends through the normal path with
        // its callbacks suppressed.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (call instanceof Call) {
                    ((Call<?>) call).cancel();
                } else {
                    ((okhttp3.Call) call).cancel();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    private static void stopLoading(Dialog loading) {
        if (loading != null && loading.isShowing()) {
            try {
                loading.dismiss();
            } catch (IllegalArgumentException e) {
                // The window of its activity is already gone.
            }
        }
    }

    private void track(Object call) {
        synchronized (RUNNING) {
            // A request tied to several pages is listed under each one; null pages are skipped.
            for (Object page : b.mPages) {
                if (page == null) {
                    continue;
                }
                // RUNNING is a WeakHashMap, so a page that is garbage-collected drops its entry
                // without cancelling anything.
                List<Object> calls = RUNNING.get(page);
                if (calls == null) {
                    calls = new ArrayList<>();
                    RUNNING.put(page, calls);
                }
                calls.add(call);
                // Only Activity pages are cancelled automatically; the caller must pass any other
                // page object to cancelRequests.
                if (page instanceof Activity) {
                    watchActivities(((Activity) page).getApplication());
                }
            }
        }
    }

    private static void untrack(Object call) {
        synchronized (RUNNING) {
            // Removes the call from every page's list. Emptied lists stay in the map until
            // cancelRequests removes them or the page is collected.
            for (List<Object> calls : RUNNING.values()) {
                calls.remove(call);
            }
        }
    }

    private static void watchActivities(Application app) {
        // Runs at most once per process and uses the Application of the first tracked Activity;
        // callers hold the RUNNING lock.
        if (sWatchingActivities || app == null) {
            return;
        }
        sWatchingActivities = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroying any Activity cancels whatever it started; an Activity with no entry
                // returns at once.
                cancelRequests(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private String url() {
        String url = b.mUrl == null ? "" : b.mUrl;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        Object host = AppGlobal.getConfiguration(ConfigType.API_HOST);
        if (host == null) {
            // Fails before any call is created when no host was configured.
            throw new IllegalStateException("No api host for " + url + ": AppGlobal.init(..).withApiHost(..).configure()");
        }
        String h = host.toString();
        if (h.endsWith("/")) {
            h = h.substring(0, h.length() - 1);
        }
        return h + (url.startsWith("/") ? url : "/" + url);
    }

    private Map<String, Object> params() {
        return requestParams(b.mUsePublicParams);
    }

    /** The request's own parameters over the public ones; null values are left out. */
    private Map<String, Object> requestParams(boolean withPublic) {
        LinkedHashMap<String, Object> all = new LinkedHashMap<>();
        Object common = AppGlobal.getConfiguration(ConfigType.PUBLIC_PARAMS);
        // Public parameters go in first, so a request value with the same key replaces them while
        // keeping the public key's position: public {token=a, v=1} with own {v=2} sends token=a,
        // v=2.
        if (withPublic && common instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) common).entrySet()) {
                all.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        all.putAll(b.mParams);
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : all.entrySet()) {
            // Nulls are dropped after the merge, so an own null removes a public value: public v=1
            // with own v=null sends no v.
            if (e.getValue() != null) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    private OkHttpClient client() {
        // The class-level lock makes the lazy build happen once even when the first requests
        // arrive concurrently.
        synchronized (RestClient.class) {
            if (sBaseClient == null) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        LogUtil.d(TAG, message);
                    }
                });
                // BASIC logs only the request and response lines, without headers or bodies.
                logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
                sBaseClient = new OkHttpClient.Builder().addInterceptor(logging).build();
            }
        }
        // The timeout is in milliseconds and applies to connect, read and write alike. Per-request
        // interceptors are added after the base client's logging interceptor.
        OkHttpClient.Builder builder = sBaseClient.newBuilder()
                .connectTimeout(b.mTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(b.mTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(b.mTimeOut, TimeUnit.MILLISECONDS);
        for (Interceptor interceptor : b.mInterceptors) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    private RestService service() {
        // A new Retrofit instance and client are built for each request, so that request's own
        // timeout and interceptors apply.
        return new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client())
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new java.util.concurrent.Executor() {
                    @Override
                    public void execute(Runnable command) {
                        AppGlobal.getHandler().post(command);
                    }
                })
                .build()
                .create(RestService.class);
    }
}
