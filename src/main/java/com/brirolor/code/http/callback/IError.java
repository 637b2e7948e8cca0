package com.brirolor.code.http.callback;

/**
 * An error answer: the HTTP status (or -1 when the server was not reached) and its message.
 */
public interface IError {
    void onError(int code, String msg);
}
