package com.brirolor.code.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public final class Base64Util {
    private Base64Util() {
    }

    /** Base64 of the UTF-8 bytes, on one line. */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
