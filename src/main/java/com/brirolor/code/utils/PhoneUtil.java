package com.brirolor.code.utils;

import java.util.Locale;

public final class PhoneUtil {
    private PhoneUtil() {
    }

    /** 1 when the phone's language is Chinese, else 2 (English). */
    public static int getLanguage() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? 1 : 2;
    }
}
