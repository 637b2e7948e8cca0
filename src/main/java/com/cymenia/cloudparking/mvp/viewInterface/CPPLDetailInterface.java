package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.base.MvpBaseInterface;

/**
 * 停车场详情
 */
public interface CPPLDetailInterface extends MvpBaseInterface {
}
