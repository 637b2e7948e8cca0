package com.cymenia.cloudparking.mvp.viewInterface;

import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

/**
 * 支付成功页面
 */

public interface CPPaySuccessInterface extends ViewBaseInterface {
}
