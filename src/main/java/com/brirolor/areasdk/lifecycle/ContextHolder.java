/*
 * Holds a lifecycle object through a weak reference, so the holder never keeps it from garbage
 * collection.
 */
package com.brirolor.areasdk.lifecycle;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有一个有生命周期的对象，对象被回收或自称已结束时不再存活
 */
public class ContextHolder<T extends LifeCycle> {

    private final WeakReference<T> mReference;

    public ContextHolder(T lifeCycle) {
        mReference = new WeakReference<>(lifeCycle);
    }

    public boolean isAlive() {
        T lifeCycle = mReference.get();
        // The null check must come first because the referent can be collected at any moment.
        return lifeCycle != null && lifeCycle.isAlive();
    }
}
