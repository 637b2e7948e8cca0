/*
 * Renders each SmartDoorKey as a row showing its key id, type name and label, and routes taps on
 * the row's edit area to IDoorKeyManage. It reads the very list the owning screen fills, so
 * changes show after the owner's notify calls. DoorLockKeyType.getNameByKey turns type codes into
 * display names.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.doorlockv2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.SmartDoorKey;
import com.brirolor.smarthome.enums.DoorLockKeyType;
import com.brirolor.smarthome.page.devicecontrol.doorlock.doorkeymanage.IDoorKeyManage;

import java.util.List;

public class DoorKeyManageV2Adapter extends LoadMoreRecycleAdapter<DoorKeyManageV2Adapter.MViewHolder> {
    private static final String TAG = "DoorKeyManageAdapter";

    private final Context CONTEXT;
    private final IDoorKeyManage DOOR_KEY_MANAGE;
    private final List<SmartDoorKey> DOOR_KEY_LIST;

    public DoorKeyManageV2Adapter(Context context, IDoorKeyManage doorKeyManage, List<SmartDoorKey> data) {
        // The base class receives the same list that is stored here for binding, with false as its
        // second argument.
        super(data, false);

        this.CONTEXT = context;
        this.DOOR_KEY_MANAGE = doorKeyManage;
        this.DOOR_KEY_LIST = data;
    }

    @Override
    public MViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_door_key_manage, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MViewHolder holder, final int position) {
        SmartDoorKey item = DOOR_KEY_LIST.get(position);
        LogUtil.d(TAG, "onBindMViewHolder: " + item);
        holder.tv_keyID.setText(item.getPwdId());
        holder.tv_keyType.setText(DoorLockKeyType.getNameByKey(item.getKeyType()));
        holder.tv_keyLabel.setText(item.getLabel());
        // The listener carries the position from this bind, and editDoorKey uses that index to
        // look the key up in the shared list.
        holder.vg_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DOOR_KEY_MANAGE.editDoorKey(position);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // Every row reports view type 1.
        return 1;
    }

    class MViewHolder extends RecyclerView.ViewHolder {
        TextView tv_keyID, tv_keyType, tv_keyLabel;
        ViewGroup vg_edit;

        MViewHolder(View view) {
            super(view);
            tv_keyID = (TextView) view.findViewById(R.id.tv_keyID);
            tv_keyType = (TextView) view.findViewById(R.id.tv_keyType);
            tv_keyLabel = (TextView) view.findViewById(R.id.tv_keyLabel);
            vg_edit = (ViewGroup) view.findViewById(R.id.vg_edit);
        }
    }
}
