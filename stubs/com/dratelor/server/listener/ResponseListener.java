// Stand-in for the camera vendor SDK's account request listener (vendor SDK, not served), written from the app's callers.
package com.dratelor.server.listener;

import com.dratelor.server.exception.RequestError;

public interface ResponseListener {

    void onSuccess(Object result);

    void onError(RequestError error);
}
