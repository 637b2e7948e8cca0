/*
 * Converts an 8-byte ID between its byte form, a "|"-separated decimal string and hex text, and
 * derives a three-octet colon-separated hex string by XOR-ing pairs of ID bytes.
 * getLocalIDArrayString and getLocalIDArrayStr undo each other for 8-byte arrays whose bytes parse
 * back.
 */
package com.brirolor.areasdk.util;

public class LocalIDTool {
    private static final String TAG = LocalIDTool.class.getSimpleName();
    public static String getMACByIDArray(byte[] localIDArray) {
        if (localIDArray == null || localIDArray.length != 8) {
            return null;
        }
        String MAC = "";
        // Each octet is the XOR of two bytes three places apart, masked to 0-255 and printed in
        // lowercase hex without zero padding, so 0x0A gives "a", not "0a"; bytes 6 and 7 are not
        // used.
        MAC += Integer.toHexString((localIDArray[3] ^ localIDArray[0]) & 0x000000FF) + ":";
        MAC += Integer.toHexString((localIDArray[4] ^ localIDArray[1]) & 0x000000FF) + ":";
        MAC += Integer.toHexString((localIDArray[5] ^ localIDArray[2]) & 0x000000FF);
        return MAC;
    }

    public static String getMACByID(String localID) {
        // Needs at least 14 characters; the first two are skipped and the next twelve are read as
        // six hex bytes.
        if(localID == null || localID.length() < 14) {
            return null;
        }
        String MAC = "";
        // A non-hex pair makes parseInt throw NumberFormatException, which is not caught here.
        byte b1 = (byte) Integer.parseInt(localID.substring(2, 4), 16);
        byte b2 = (byte) Integer.parseInt(localID.substring(4, 6), 16);
        byte b3 = (byte) Integer.parseInt(localID.substring(6, 8), 16);
        byte b4 = (byte) Integer.parseInt(localID.substring(8, 10), 16);
        byte b5 = (byte) Integer.parseInt(localID.substring(10, 12), 16);
        byte b6 = (byte) Integer.parseInt(localID.substring(12, 14), 16);
        // Pairs b1 with b4, b2 with b5 and b3 with b6, the same three-apart pattern as
        // getMACByIDArray.
        MAC += Integer.toHexString((b4 ^ b1) & 0x000000FF) + ":";
        MAC += Integer.toHexString((b5 ^ b2) & 0x000000FF) + ":";
        MAC += Integer.toHexString((b6 ^ b3) & 0x000000FF);
        return MAC;
    }

    public static String getLocalIDArrayString(byte[] idArray) {
        if (idArray == null || idArray.length < 8) {
            return null;
        }
        String strLocalID = "";
        int value = 0;
        for (int index = 0, pos = idArray.length; index < pos; index++) {
            // Bytes are written as signed decimals, so 0xFE appears as -2; {1,-2,...} gives
            // "1|-2|...".
            value = idArray[index];
            strLocalID += value + "|";
        }
        if (strLocalID.length() > 1) {
            // Drops the trailing "|" the loop leaves.
            return strLocalID.substring(0, strLocalID.length() - 1);
        }
        return null;
    }

    public static byte[] getLocalIDArrayStr(String localIDArrayStr) {
        try {
            if(localIDArrayStr == null || localIDArrayStr.length() <= 0){
                return null;
            }
            // "|" is a regex metacharacter and must be escaped
            String[] strArray = localIDArrayStr.split("\\|");
            // Only the first eight fields are used; extra fields are ignored, and fewer than eight
            // give null.
            if (strArray.length >= 8) {
                byte[] localIDArray = new byte[8];
                for (int index = 0; index < 8; index++) {
                    // Byte.parseByte accepts only -128 to 127, so a field such as 200 throws, and
                    // the method returns null through the catch.
                    localIDArray[index] = Byte.parseByte(strArray[index]);
                }
                return localIDArray;
            }
        }catch (NumberFormatException e){
            System.out.println(TAG + ": format local id array failed");
        }
        return null;
    }

    /**
     * Same packing as ByteConvert.hexStringToBytes: an 8-byte result filled from index length-1
     * downwards, so "0102" gives {0x02, 0x01, 0, ...}.
     */
    public static byte[] hexStringToBytes(String hexString) {
        hexString = hexString.toUpperCase();
        int length = (hexString.length() - 1) / 2 + 1;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[8];
        for (int i = 0; i < hexChars.length; i++) {
            byte pos = charToByte(hexChars[i]);
            if (i % 2 == 0) {
                d[length - 1 - i / 2] = (byte) (pos << 4);
            } else {
                d[length - 1 - i / 2] |= pos;
            }
        }
        return d;
    }

    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
