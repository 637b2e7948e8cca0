package com.brirolor.areasdk.lifecycle;

/**
 * 生命周期接口
 */
public interface LifeCycle {
    /**
     * 该类是否存活，true-存活；false-被回收
     *
     * @return boolean
     */
    boolean isAlive();
}
