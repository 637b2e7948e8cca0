package com.brirolor.code.app;

/**
 * Keys of the settings AppGlobal keeps.
 */
public enum ConfigType {
    API_HOST,
    THEME_COLOR,
    PUBLIC_PARAMS
}
