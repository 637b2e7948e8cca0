/*
 * Chooses a text encoding for a machine name: GBK when MachineUtil classes it as old, and UTF-8
 * otherwise.
 */
package com.brirolor.areasdk.util;

public class ChartSetUtil {
    public static String deviceRegistChartSet = "UTF-8";


    public static String getChartSet(String machineName) {
        if(MachineUtil.isOldMachine(machineName)) {
            return "GBK";
        }
        return "UTF-8";
    }
}
