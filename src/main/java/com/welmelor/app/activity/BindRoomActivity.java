/*
 * Binds the logged-in user to a room in their current community. Tapping the select row fetches
 * the community's room tree and opens a full-screen popup listing its top level. Each tap in the
 * popup acts on the entry's islast value: "0" descends into its rooms, "1" descends into its
 * units, and any other value binds that room. The chosen names are joined into roomName, which is
 * reset when the popup closes. A successful bind stores the room id in the session user info and
 * finishes the activity.
 */
package com.welmelor.app.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirolor.global.entity.ResultList;
import com.brirolor.global.entity.ResultString;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.entity.UserInfo;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.welmelor.app.R;
import com.welmelor.app.adapter.RoomAdapter;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.entity.RoomInfo;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.ui.ItemGoto;
import com.welmelor.app.ui.TitleBar;
import com.welmelor.app.utils.Utils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 绑定房间
 *
 */
public class BindRoomActivity extends BaseActivity {

    protected int getLayoutId() {
        return R.layout.activity_bind_room;
    }

    private ItemGoto item_select;
    private List<RoomInfo> mList;
    private RoomAdapter adapter;
    private ListView lv;
    private String roomName;
    private String roomId;
    private List<RoomInfo> tempList;


    @Override
    protected void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.bind_room);

        ItemGoto item_current_community = (ItemGoto) findViewById(R.id.item_bindroom_community);
        item_current_community.showItem(R.string.current_community, false);
        UserInfo userInfo = SessionCache.get().getUserInfo();
        // The community shown here comes from the cached session user info.
        item_current_community.showAttr(userInfo.getCommunityName());

        item_select = (ItemGoto) findViewById(R.id.item_bindroom_select);
        item_select.showItem(R.string.select_room, true);
        item_select.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onXmlClick(View v) {
        switch (v.getId()) {
            case R.id.item_bindroom_select:
                getRoomList();
                break;
        }
    }

    private void showRoomPopupWindow(final List<RoomInfo> mList) {
        View view = View.inflate(this, R.layout.pop_select_room, null);
        // The popup is full-screen and focusable, so it receives touches and the back key. A tap
        // on its rl_room background dismisses it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(item_select, Gravity.BOTTOM, 0, 0);

        View rl_room = view.findViewById(R.id.rl_room);
        rl_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView tv_pop_room = (TextView) view.findViewById(R.id.tv_pop_room);

        TextView tv_pop_cancel = (TextView) view.findViewById(R.id.tv_pop_cancel);
        lv = (ListView) view.findViewById(R.id.lv);
        adapter = new RoomAdapter();
        lv.setAdapter(adapter);
        // The field is replaced by the fetched list. The item listener reads the field, so after
        // each descent, positions index the level currently shown.
        this.mList = mList;
        adapter.setData(this.mList);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RoomInfo roomInfo = BindRoomActivity.this.mList.get(position);
                // For example, a building entry with islast "1" and three units replaces the list
                // with those three units and appends the building's name to roomName. An empty
                // child list shows a toast and keeps the current level.
                if ("0".equals(roomInfo.getIslast())) {     //进入下一级房间列表
                    List<RoomInfo> tempList = roomInfo.getRooms();
                    if (Utils.isListNotNull(tempList)) {
                        roomName = roomName + roomInfo.getName();
                        // The list being left is cleared before the field moves to the child list,
                        // so the popup holds one level at a time and cannot step back to a parent
                        // level.
                        BindRoomActivity.this.mList.clear();
                        BindRoomActivity.this.mList = tempList;
                        adapter.setData(BindRoomActivity.this.mList);
                        lv.setSelection(0);
                    } else {
                        showToast(R.string.no_more_data);
                    }
                } else if ("1".equals(roomInfo.getIslast())) {   //进入下一级单元列表
                    List<RoomInfo> tempList = roomInfo.getUnits();
                    if (Utils.isListNotNull(tempList)) {
                        roomName = roomName + roomInfo.getName();
                        BindRoomActivity.this.mList.clear();
                        BindRoomActivity.this.mList = tempList;
                        adapter.setData(BindRoomActivity.this.mList);
                        lv.setSelection(0);
                    } else {
                        showToast(R.string.no_more_data);
                    }

                } else {    //选中房间，直接绑定
                    // The room name is completed and the bind request is sent. The dismissal that
                    // follows runs onDismiss, which resets roomName to "".
                    roomInfo = BindRoomActivity.this.mList.get(position);
                    roomName = roomName + roomInfo.getName();
                    bindCommunityRoom(roomInfo.getId());
                    popupWindow.dismiss();
                }
            }
        });

        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                roomName = "";
            }
        });
    }

    /*
    * 获取住户房间列表
    * */
    private void getRoomList() {

        // Success with a non-empty list opens the popup. Success with an empty list shows
        // has_not_rooms, and any other result code shows the server's message.
        OkHttpRequest.getCommunityRoomList(this, new JsonCallback<ResultList<RoomInfo>>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultList<RoomInfo> list, Call call, Response response) {
                if (Utils.isState(list.getResultCode())) {     //请求成功
                    if (Utils.isListNotNull(list.getData())) {
                        mList = list.getData();
                        showRoomPopupWindow(mList);
                    } else {
                        showToast(R.string.has_not_rooms);
                    }
                } else {
                    showToast(list.getMsg());
                }
            }

            @Override
            public void onAfter(ResultList<RoomInfo> data, Exception e) {
                hideProgressDialog();
            }
        });

    }


    /*
    * 绑定房间
    * */
    private void bindCommunityRoom(final String roomId) {
        // roomId is final because the callback writes it into the session.
        OkHttpRequest.bindCommunityRoom(this, roomId, new JsonCallback<ResultString>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultString rs, Call call, Response response) {
                // The server message is shown for every response that reaches onSuccess. Only a
                // successful code updates the session and closes the screen.
                showToast(rs.getMsg());
                if (Utils.isState(rs.getResultCode())) {
                    UserInfo userInfo = SessionCache.get().getUserInfo();
                    // The modified user info is written back with setUserInfo, so the session
                    // cache holds the new room id.
                    userInfo.setRoomId(roomId);
                    SessionCache.get().setUserInfo(userInfo);
                    finish();
                }
            }

            @Override
            public void onAfter(ResultString data, Exception e) {
                hideProgressDialog();
            }
        });
    }
}
