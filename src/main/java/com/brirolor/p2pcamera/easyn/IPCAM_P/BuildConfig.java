package com.brirolor.p2pcamera.easyn.IPCAM_P;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
