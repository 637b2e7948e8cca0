package com.brirolor.smarthome;

import java.util.HashMap;
import java.util.Map;

/**
 * 智能家居模块的网络配置
 */
public class SmartHomeConfig {

    /**
     * Parameters RestClient adds to every request that keeps public parameters on. The module's
     * requests name all their parameters themselves, so the map is empty.
     */
    public static Map<String, Object> getPublicParams() {
        return new HashMap<>();
    }
}
