package com.brirolor.smartentryapi;

public final class R {
    private R() {
    }
}
