/*
 * OkHttp interceptor that copies each request it sees and adds an Authorization header built from
 * the account and token fields before passing it on.
 */
package com.brirolor.smarthome.mqtt.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MQTTAuthorInterceptor implements Interceptor {
  private static final String TAG = "MQTTAuthorInterceptor";
  String account = "YOUR_APP_ACCOUNT";
  String token = "YOUR_APP_TOKEN";

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request.Builder builder = chain.request().newBuilder();
    // Built per request, so every call gets an expiry a day from that moment.
    String authorization = BasicAuthorizationUtil.encode(account, token);
    Log.d(TAG, "intercept: authorization header added");
    builder.addHeader("Authorization", authorization);
    return chain.proceed(builder.build());
  }
}
