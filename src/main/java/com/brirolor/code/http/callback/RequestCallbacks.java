package com.brirolor.code.http.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of a RestClient request, on the main thread. A 2xx answer goes to onRequestSuccess with
 * its body; any other answer goes to onRequestFail with the HTTP status, and a request that never
 * reached the server to onRequestFail with ERROR_NETWORK.
 */
public abstract class RequestCallbacks<T> implements Callback<String> {
    public static final int ERROR_NETWORK = -1;

    private final IRequest REQUEST;
    private final IFailure FAILURE;
    private final IError ERROR;

    public RequestCallbacks(IRequest request, IFailure failure, IError error) {
        this.REQUEST = request;
        this.FAILURE = failure;
        this.ERROR = error;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            onRequestSuccess(call, response.body());
        } else {
            if (ERROR != null) {
                ERROR.onError(response.code(), response.message());
            }
            onRequestFail(call, response.code());
        }
        if (REQUEST != null) {
            REQUEST.onRequestEnd();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (FAILURE != null) {
            FAILURE.onFailure();
        }
        onRequestFail(call, ERROR_NETWORK);
        if (REQUEST != null) {
            REQUEST.onRequestEnd();
        }
    }

    protected abstract void onRequestSuccess(Call<String> call, String response);

    protected abstract void onRequestFail(Call<String> call, int errorType);
}
