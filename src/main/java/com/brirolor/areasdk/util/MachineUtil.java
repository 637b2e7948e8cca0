/*
 * Classifies an ID string as old or new by its prefix; ChartSetUtil uses the result to pick GBK or
 * UTF-8.
 */
package com.brirolor.areasdk.util;

public class MachineUtil {
    /**
     * The private constructor keeps this static helper from being instantiated.
     */
    private MachineUtil(){

    }

    public static boolean isOldMachine(String localID) {
        // A null ID counts as old, as does one that starts with none of the three prefixes.
        if(localID == null
                || (!localID.startsWith("")
                && !localID.startsWith("")
                && !localID.startsWith(""))) {
            return true;
        }
        return false;
    }
}
