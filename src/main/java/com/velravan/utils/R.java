package com.velravan.utils;

public final class R {
    private R() {
        //no instance
    }
}
