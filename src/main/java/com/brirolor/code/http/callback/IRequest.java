package com.brirolor.code.http.callback;

/**
 * Told when a request has ended, whatever its outcome.
 */
public interface IRequest {
    void onRequestEnd();
}
