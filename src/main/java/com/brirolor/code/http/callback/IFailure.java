package com.brirolor.code.http.callback;

/**
 * The server was not reached (no network, time-out, refused).
 */
public interface IFailure {
    void onFailure();
}
