/*
 * View callbacks for a presenter: countdown text updates, countdown end, a boolean query and an
 * int result code.
 */
package com.welmelor.app.mvp.mvpinterface;

import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

public interface ForgetPwdInterface extends ViewBaseInterface {
    void countdown(String str);

    void countdownOver();

    boolean isLoginHaiNa();

    void changeSuccessful(int code);
}
