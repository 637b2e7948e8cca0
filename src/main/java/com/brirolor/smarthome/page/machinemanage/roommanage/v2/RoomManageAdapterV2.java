/*
 * Binds the fragment's room list to rows that show each room's name and an edit icon. The list is
 * the same instance the fragment clears and refills, so a notifyDataSetChanged there is enough to
 * redraw. Tapping the icon hands the bound Room and its position back to the screen through
 * IRoomManageV2, which opens the edit dialog.
 */
package com.brirolor.smarthome.page.machinemanage.roommanage.v2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;

import java.util.List;

/**
 * 房间管理界面Adapter
 */
public class RoomManageAdapterV2 extends LoadMoreRecycleAdapter<RoomManageAdapterV2.MViewHolder> {
    private final Context CONTEXT;
    private final IRoomManageV2 ROOM_MANAGE;
    /**
     * Held by reference, not copied, so the fragment's in-place changes show up here.
     */
    private final List<Room> ROOM_LIST;

    public RoomManageAdapterV2(Context context, IRoomManageV2 roomManage, List<Room> roomList) {
        super(roomList, false);
        CONTEXT = context;
        ROOM_MANAGE = roomManage;
        ROOM_LIST = roomList;
    }

    @Override
    public MViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_room_manage, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MViewHolder vh, final int position) {
        //获取房间信息
        final Room room = ROOM_LIST.get(position);

        //设置房间名
        vh.tv_roomName.setText(room.getRoomName());

        //绑定编辑按钮点击事件
        vh.imv_editRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示编辑房间对话框
                ROOM_MANAGE.editRoom(room, position);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // Every row has the same type, so one holder layout serves the whole list.
        return 1;
    }

    class MViewHolder extends RecyclerView.ViewHolder {
        TextView tv_roomName;
        ImageView imv_editRoom;

        MViewHolder(View itemView) {
            super(itemView);
            tv_roomName = (TextView) itemView.findViewById(R.id.tv_roomName);
            imv_editRoom = (ImageView) itemView.findViewById(R.id.imv_editRoom);
        }
    }
}
