/*
 * Collects a reply that arrives in several numbered packages and joins their items in package
 * order. A subclass calls checkInitPackage with the expected count, stores each package's items
 * with receivedPackage, and tests checkReceivedAllPackage. It then calls sortAllData to get one
 * list ordered by package numbers 1 through count.
 */
package com.brirolor.areasdk.task.base;

import android.util.SparseArray;

import com.brirolor.areasdk.sdk.callback.BaseCallBack;
import com.brirolor.areasdk.service.AreaService;

import java.util.ArrayList;
import java.util.List;

/**
 * 分包 任务
 */
public abstract class MultiPackageTask<T> extends BaseTask {
    
    /**
     * Keyed by package number; the first package stored under a number is kept.
     */
    private SparseArray<List<T>> multiPackageData;
    private int packageCount;
    
    protected MultiPackageTask(AreaService areaService, String machineIP,
                               int machinePort, long timeout, BaseCallBack baseCallBack, Class... microClass) {
        super(areaService, machineIP, machinePort, timeout, baseCallBack);
    }
    
    protected void checkInitPackage(int count) {
        // The count is replaced on every call, but existing map entries are kept, so packages
        // stored earlier still count.
        packageCount = count;
        if (multiPackageData == null) {
            multiPackageData = new SparseArray<>();
        }
    }
    
    
    protected void receivedPackage(int currNo, List<T> t) {
        // Packages that arrive before checkInitPackage, or that repeat a stored number, are
        // ignored.
        if (multiPackageData != null && multiPackageData.get(currNo) == null) {
            multiPackageData.put(currNo, t);
        }
    }
    
    protected boolean checkReceivedAllPackage() {
        // Compares the number of distinct package numbers to the expected count, e.g. packages 1,
        // 2 and 3 with count 3 return true.
        if (multiPackageData != null && multiPackageData.size() == packageCount) {
            return true;
        } else
            return false;
    }
    
    protected List<T> sortAllData() {
        List<T> allData = new ArrayList<>();
        // Package numbers are read as 1-based, so only keys 1 through packageCount are joined.
        for (int a = 1; a <= packageCount; a++) {
            allData.addAll(multiPackageData.get(a));
        }
        return allData;
    }
    
}
