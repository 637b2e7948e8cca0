package com.brirolor.areasdk.util;

public class ChartSetUtil {
    public static String deviceRegistChartSet = "";


    public static String getChartSet(String machineName) {
        if(MachineUtil.isOldMachine(machineName)) {
            return "";
        }
        return "UTF-8";
    }
}
