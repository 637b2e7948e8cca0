/*
 * Reports success or failure of editing a room.
 */
package com.brirolor.areasdk.sdk.callback;

public interface EditRoomCallBack extends BaseCallBack {

    void onSuccess();
}
