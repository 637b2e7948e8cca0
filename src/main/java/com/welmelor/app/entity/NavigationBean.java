/*
 * Wraps the navBars list. The getter returns the stored list itself, which may be null.
 */
package com.welmelor.app.entity;

import java.util.List;

/**
 * 首页配置：底部导航栏列表 navBars。
 */
public class NavigationBean {
    private List<Navigation> navBars;

    public List<Navigation> getNavBars() {
        return navBars;
    }
}
