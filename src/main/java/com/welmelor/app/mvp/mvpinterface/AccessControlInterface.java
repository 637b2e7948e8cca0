/*
 * Extends ViewBaseInterface with one argument-free callback, turnToQRActivity, for a presenter to
 * call.
 */
package com.welmelor.app.mvp.mvpinterface;

import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

public interface AccessControlInterface extends ViewBaseInterface {
    void turnToQRActivity();
}
