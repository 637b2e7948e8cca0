/*
 * Reports success or failure of adding a room.
 */
package com.brirolor.areasdk.sdk.callback;

public interface AddRoomCallBack extends BaseCallBack {

    void onSuccess();
}
