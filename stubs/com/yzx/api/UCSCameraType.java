// Stand-in for the cloud-call SDK's camera selector.
package com.yzx.api;

public enum UCSCameraType {
    ALL
}
