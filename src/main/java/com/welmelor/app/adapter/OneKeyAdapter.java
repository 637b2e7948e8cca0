/*
 * Lists the doors of the current community and lets the user unlock one or, for U9 doors, start a
 * video call. At construction the U9 and 2k3k door lists and the community type are read from
 * SessionCache, and isU9Door then decides which list backs the count, the rows and both click
 * actions. An unlock tap shows the loading dialog and runs the matching unlock path, which
 * dismisses the dialog from its result. When isAccessDoor is set, a successful unlock also
 * requests open-market info and may move to OpenMarketActivity. cancelUnclock cancels the OkGo
 * requests tagged with this adapter.
 */
package com.welmelor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolor.call.CloudCall;
import com.brirolor.global.okhttp.OkGo;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.brirolor.global.util.NetWorkTools;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.process.TcDoorProcess;
import com.brirolor.mobileapi.process.TcProcessCallback;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.activity.CallVideoActivity;
import com.brirolor.smartentryapi.api.SmartEntryApi;
import com.brirolor.smartentryapi.entity.Equipment_2k3k;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.welmelor.app.R;
import com.welmelor.app.activity.OpenMarketActivity;
import com.welmelor.app.entity.OpenMarketInfo;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.ui.CommonViewHolder;
import com.welmelor.app.ui.LoadingDialog;
import com.welmelor.app.utils.Utils;

import java.util.List;

import okhttp3.Call;

/**
 * 门禁适配器
 */

public class OneKeyAdapter extends BaseAdapter {
    private static final String TAG = "OneKeyAdapter";
    private List<Equipment_2k3k> m2k3kDoors;
    private Context mContext;
    /**
     * Both door lists are read once from SessionCache in initListData, which only the constructors
     * call, so a later change of community shows up only in a new adapter.
     */
    private List<Equipment_Mobile> mU9Doors;
    private LoadingDialog mDialog;
    /**
     * Chooses between the two lists on every read. It stays false when the community type is not 0
     * to 3, so such communities use the 2k3k list.
     */
    private boolean isU9Door;
    /**
     * Set only by the three-argument constructor; when true, a successful unlock goes on to
     * openMarket.
     */
    private boolean isAccessDoor;
    private static final String EDGE_ERROR = "2G 网络下无法呼叫";
    private static final String NETSTATE_ERROR = "网络连接错误，请检查网络是否已连接";

    /**
     * This form leaves isAccessDoor false, so unlocking through it never opens the market page.
     */
    public OneKeyAdapter(Context mContext, LoadingDialog mDialog) {
        this.mDialog =mDialog;
        this.mContext = mContext;
        initListData();
    }

    public OneKeyAdapter(Context context, LoadingDialog dialog, boolean isAccessDoor) {
        this.mContext = context;
        this.mDialog = dialog;
        this.isAccessDoor = isAccessDoor;
        initListData();
    }

    private void initListData() {
        mU9Doors = SessionCache.get().getU9Doors();
        m2k3kDoors = SessionCache.get().get2k3kDoors();
        int curCommunityType = SessionCache.get().getCurCommunityType();

        // other community types leave the current door type unchanged
        switch (curCommunityType) {
            case 0:
            case 3:
                isU9Door = true;
                break;
            case 1:
            case 2:
                isU9Door = false;
                break;
        }
    }


    @Override
    public int getCount() {
        if (isU9Door) {
            return mU9Doors == null ? 0 : mU9Doors.size();
        } else {
            return m2k3kDoors == null ? 0 : m2k3kDoors.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Indexes whichever list isU9Door selects; callers must stay below getCount, which reports
        // zero for a null list.
        return isU9Door ? mU9Doors.get(position) : m2k3kDoors.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The listeners below are set again on every call and capture this call's position, so a
        // reused row never acts on the door it showed before.
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent, R.layout.access_door_item);
        TextView name = holder.getTv(R.id.tv_u9_name);
        ImageView video = holder.getIv(R.id.iv_u9_video);
        ImageView unlock = holder.getIv(R.id.iv_u9_unlock);


        if (isU9Door) {
            // A null door name is shown as empty text, which overwrites any name left in a reused
            // row.
            name.setText(mU9Doors.get(position).getEQ_Name() != null ? mU9Doors.get(position).getEQ_Name() : "");
        } else {
            name.setText(m2k3kDoors.get(position).getName() != null ? m2k3kDoors.get(position).getName() : "");
        }

        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the request starts. It is dismissed in the unlock
                // result callbacks, or at once when the request cannot be built.
                showDialog();
                if (isU9Door) {
                    unlockU9(position);
                } else {
                    unlock2k3k(position);
                }
            }
        });

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: bound room, audit state, network type, then the CloudCall
                // connection. The first failure shows its toast and stops; only when all pass does
                // CallVideoActivity start as an outgoing call to the door's talk name. 2k3k doors
                // only get the call-disabled toast.
                if (isU9Door) {
                    if (!SessionCache.get().hasBoundRoom()) {
                        showToast(R.string.please_bind_your_room_first);
                        return;
                    }
                    if (SessionCache.get().isAuthorized()) {
                        if (!checkNetwork())
                            return;
                        if (!CloudCall.isConnected()) {
                            showToast(R.string.cloudcall_isConnecting);
                            return;
                        }
                        Intent intent = new Intent(mContext, CallVideoActivity.class);
                        intent.putExtra("is_call_out", true);
                        intent.putExtra("call_client", mU9Doors.get(position).getEQ_TalkName());
                        mContext.startActivity(intent);
                    } else {
                        showToast(R.string.current_room_is_not_yet_audited);
                    }
                } else {
                    showToast(R.string.your_community_call_disable);
                }
            }
        });
        return holder.convertView;
    }

    /**
     * u9 开锁
     */
    public void unlockU9(int position) {
        // The dialog is dismissed and the result reported in onUnlockSuccessful and onUnlockFail.
        // Success continues to openMarket when isAccessDoor is set, and failure shows the message
        // that the unlock process supplied.
        new TcDoorProcess(new TcProcessCallback() {
            @Override
            public void onError(int errorType, String errorMsg) {
            }

            @Override
            public void onSuccessful() {

            }

            @Override
            public void onUnlockSuccessful() {
                hideDialog();
                showToast(R.string.unlock_successful);
                if (isAccessDoor) openMarket();
            }

            @Override
            public void onUnlockFail(int errorType, String errorMsg) {
                Log.d(TAG, "onUnlockFail: " + errorType + " / " + errorMsg + " / ");
                hideDialog();
                showToast(errorMsg);
            }
        }).unlock(SessionCache.get().getToken(), mU9Doors.get(position));
    }

    /**
     * 2k 3k 开锁
     */
    public void unlock2k3k(final int position) {
        try {
            // The request carries the session token, the current community ID and the door ID.
            // Building or enqueueing it can throw, and the catch turns that into a dismissed
            // dialog and a retry toast.
            SmartEntryApi.toUnlock2k3k(SessionCache.get().getToken(),
                    SessionCache.get().getCurCommunity().getID(), m2k3kDoors.get(position).getID())
                    .enqueue(new Callback<ResultObj<Boolean>>() {
                        @Override
                        public void onFailure(RequestCall<ResultObj<Boolean>> call, Throwable t) {
                            t.printStackTrace();
                            hideDialog();
                            showToast(t.getMessage());
                        }

                        @Override
                        public void onResponse(RequestCall<ResultObj<Boolean>> call, Response<ResultObj<Boolean>> response) {
                            // The dialog is dismissed first, so every response branch ends with it
                            // hidden. A state of true with data true is a success; a true state
                            // with false data, or a false state, shows the server message; a null
                            // body asks the user to try again.
                            hideDialog();
                            ResultObj<Boolean> resultObj = response.body();
                            if (resultObj != null && resultObj.isState()) {
                                if (resultObj.getData()) {
                                    showToast(R.string.unlock_successful);
                                    if (isAccessDoor) openMarket();
                                } else {
                                    showToast(resultObj.getMsg());
                                }
                            } else if (resultObj != null && !resultObj.isState()) {
                                showToast(resultObj.getMsg());
                            } else {
                                showToast(R.string.try_again);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            hideDialog();
            showToast(R.string.try_again);
        }
    }

    private boolean checkNetwork() {
        int type = NetWorkTools.getCurrentNetWorkType(mContext);
        // Type 0 and type 2 each stop the call with their own toast; any other value lets it go
        // on.
        if (type == 0) {
            showToast(NETSTATE_ERROR);
            return false;
        } else if (type == 2) {
            showToast(EDGE_ERROR);
            return false;
        }
        return true;
    }

    /**
     * Holds true from the open-market request's onBefore until its onAfter, and cancelUnclock also
     * clears it.
     */
    private boolean isOpenDoor;


    private void openMarket() {

        // Passes this adapter, the same object that cancelUnclock hands to OkGo's cancelTag.
        OkHttpRequest.getOpenMarketInfo(this, new JsonCallback<com.brirolor.global.entity.ResultObj<OpenMarketInfo>>() {
            @Override
            public void onBefore(BaseRequest request) {
                isOpenDoor = true;
            }

            @Override
            public void onSuccess(com.brirolor.global.entity.ResultObj<OpenMarketInfo> response, Call call, okhttp3.Response response1) {
                // Navigation needs a success code, non-null data, and a non-empty id and url. The
                // image URL joins the response's getIdnName prefix with the poster path. Finishing
                // mContext after starting the activity requires mContext to be an Activity.
                if (Utils.isState(response.getResultCode()) && response.getData() != null) {
                    OpenMarketInfo data = response.getData();
                    if (TextUtils.isEmpty(data.getId()) || TextUtils.isEmpty(data.getUrl())) {
                        Log.d(TAG, "onSuccess: id url  posturl is null");
                    } else {
                        Intent intent = new Intent(mContext, OpenMarketActivity.class);
                        intent.putExtra("imageUrl", response.getIdnName() + data.getPosturl());
                        intent.putExtra("url", data.getUrl());
                        intent.putExtra("redPacketId", data.getId());
                        mContext.startActivity(intent);
                        ((Activity)mContext).finish();
                    }
                } else {
                    Log.d(TAG, "onSuccess: " + response.getMsg());
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                Log.d(TAG, "onError: ");
            }

            @Override
            public void onAfter(com.brirolor.global.entity.ResultObj<OpenMarketInfo> resultObj, Exception e) {
                isOpenDoor = false;
            }
        });
    }

    private void showDialog() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    private void hideDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Both overloads toast with the adapter's context for a short time: this one takes literal
     * text, and the one below takes a string resource ID.
     */
    protected void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancels every OkGo request tagged with this adapter, including the open-market lookup, and
     * clears isOpenDoor directly.
     */
    public void cancelUnclock() {
        OkGo.get().cancelTag(this);
        isOpenDoor = false;
    }

}
