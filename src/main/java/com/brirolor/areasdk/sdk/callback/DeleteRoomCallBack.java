/*
 * Reports success or failure of deleting a room.
 */
package com.brirolor.areasdk.sdk.callback;

public interface DeleteRoomCallBack extends BaseCallBack {

    void onSuccess();
}
