// Stand-in for the camera vendor SDK's account request error (vendor SDK, not served), written from the app's callers.
package com.dratelor.server.exception;

public class RequestError {

    public String errmsg;

    public RequestError(String errmsg) {
        this.errmsg = errmsg;
    }
}
