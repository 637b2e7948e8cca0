// Stand-in for the cloud-call SDK's call types.
package com.yzx.api;

public enum CallType {
    /** A video call; "1" is the type code the cloud carries for it. */
    VIDEO("1");

    final String code;

    CallType(String code) {
        this.code = code;
    }
}
