/*
 * Unlike callbacks built on BaseCallBack, failure here carries only a message and no code.
 */
package com.brirolor.areasdk5000.callback;

import com.brirolor.areasdk5000.bean.Machine;

/**
 * 配置网关网络
 */
public interface OnConfigureNetworkCallBack {
    void onSuccess(Machine machine);

    void onFail(String msg);
}
