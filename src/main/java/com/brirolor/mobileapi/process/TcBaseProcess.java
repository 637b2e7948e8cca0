/*
 * Base for processes. It holds the result callback and a log tag taken from the subclass name.
 */
package com.brirolor.mobileapi.process;

/**
 * 流程基类：结果交给 mCallback
 */
public class TcBaseProcess {

    protected final String TAG = getClass().getSimpleName();

    protected TcProcessCallback mCallback;
}
