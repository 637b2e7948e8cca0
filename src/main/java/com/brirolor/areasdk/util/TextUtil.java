/*
 * Reports whether a string is null or has no characters.
 */
package com.brirolor.areasdk.util;

public class TextUtil {
    public static boolean isEmpty(String s){
        if(s == null || s.equals("")){
            return true;
        }
        return false;
    }
}
