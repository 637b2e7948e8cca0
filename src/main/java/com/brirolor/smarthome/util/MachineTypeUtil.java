/*
 * Sorts integer machine-type codes into named groups by fixed values and ranges. The groups
 * overlap: 6 and 7 are single-link, RF-controlled and V1 at once, and 2006 is both V2 and
 * no-screen.
 */
package com.brirolor.smarthome.util;

public class MachineTypeUtil {

    /**
     * 是否为V1版本主机类型
     */
    public static boolean isV1Machine(int number) {
        // V1 covers the single-link codes (1, 2, 4, 6, 7), the U9 codes (3, 1000–1004) and 100 and
        // 101. For example, 1002 qualifies through isU9machine.
        if (isSingleClipGateway(number) || isU9machine(number) || number == 100 || number == 101) {
            return true;
        }
        return false;
    }

    /**
     * 无屏幕的智能家居控制主机
     */
    public static boolean isNoScreenMachine(int number) {
        // The no-screen group is the single-link codes plus 2006, which also lies inside the V2
        // range 2000–2006.
        if (isSingleClipGateway(number) || number == 2006) {
            return true;
        }
        return false;
    }

    /**
     * 由RF控制的主机
     */
    public static boolean isGatewayControledByRF(int number) {
        if (number == 6 || number == 7) {
            return true;
        }
        return false;
    }

    /**
     * 类型 5000 - 5002
     */
    public static boolean isDratelor(int number) {
        if (number >= 5000 && number <= 5002) {
            return true;
        }
        return false;
    }

    /**
     * 类型 4000、4001、0、5
     */
    public static boolean isPuShunDa(int number) {
        if (number == 4000 || number == 0 || number == 5 || number == 4001) {
            return true;
        }
        return false;
    }

    /**
     * 单链路网关
     */
    public static boolean isSingleClipGateway(int number) {
        if (number == 1 || number == 2 || number == 6 || number == 7 || number == 4) {
            return true;
        }
        return false;
    }

    /**
     * 是否u9
     */
    public static boolean isU9machine(int number) {
        if ((number >= 1000 && number <= 1004) || number == 3) {
            return true;
        }
        return false;
    }

    /**
     * V2 主机类型段
     */
    public static boolean isV2Machine(int number) {
        if (number >= 2000 && number <= 2006) {
            return true;
        }
        return false;
    }
}
