// Stand-in for the X5 engine's SSL error handler, over Android's SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    /** Stops loading the page whose certificate failed. */
    public void cancel() {
        handler.cancel();
    }
}
