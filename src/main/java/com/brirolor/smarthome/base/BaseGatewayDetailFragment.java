/*
 * Abstract fragment base that adds the host-machine check and must be wired to a parent
 * SwipeRefreshLayout.
 */
package com.brirolor.smarthome.base;

import android.support.v4.widget.SwipeRefreshLayout;

public abstract class BaseGatewayDetailFragment extends CheckMachineFragment {


    /**
     * 绑定父容器刷新的监听
     */
    public abstract void bindRefreshLayout(SwipeRefreshLayout mRefreshLayout);
}
