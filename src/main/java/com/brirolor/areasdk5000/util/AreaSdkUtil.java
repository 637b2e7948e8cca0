/*
 * Says a machine needs heartbeats when its configuration marks it as an extension screen or an
 * extension gateway.
 */
package com.brirolor.areasdk5000.util;

import com.brirolor.areasdk5000.config.V2MachineConfig;

public class AreaSdkUtil {

    public static boolean isNeedHeartBeat(V2MachineConfig v2MachineConfig) {
        return v2MachineConfig.isExtensionScreen() || v2MachineConfig.isExtensionGateway();
    }

}
