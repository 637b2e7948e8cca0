/*
 * Binds the room list to a RecyclerView, one row per room, each showing the room's name and an
 * edit icon. Edit clicks go to the IRoomManage host with the room and its row position. The list
 * is the same instance the host refills, and each bind reads its current contents.
 */
package com.brirolor.smarthome.page.machinemanage.roommanage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;

import java.util.List;

/**
 * 房间管理的adapter
 */
public class RoomManageAdapter extends LoadMoreRecycleAdapter<RoomManageAdapter.MViewHolder> {

    private final Context CONTEXT;

    private final IRoomManage ROOM_MANAGE;

    private final List<Room> ROOM_LIST;


    public RoomManageAdapter(Context CONTEXT, IRoomManage FSRoomManage, List<Room> ROOM_LIST) {
        super(ROOM_LIST, false);
        this.CONTEXT = CONTEXT;
        this.ROOM_MANAGE = FSRoomManage;
        this.ROOM_LIST = ROOM_LIST;
    }

    @Override
    public MViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_room_manage, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MViewHolder holder, final int position) {
        // The position is captured at bind time and handed to the host, which later uses it to
        // update or remove that row.
        final Room ROOM = ROOM_LIST.get(position);

        holder.tv_roomName.setText(ROOM.getRoomName());

        holder.imv_editRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ROOM_MANAGE.editRoom(ROOM, position);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same view type, so one holder layout serves all rooms.
        return 1;
    }

    class MViewHolder extends RecyclerView.ViewHolder {
        TextView tv_roomName;//房间名
        ImageView imv_editRoom;//编辑房间按钮

        MViewHolder(View itemView) {
            super(itemView);
            tv_roomName = (TextView) itemView.findViewById(R.id.tv_roomName);
            imv_editRoom = (ImageView) itemView.findViewById(R.id.imv_editRoom);
        }
    }
}
