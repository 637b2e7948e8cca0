/*
 * Binds a list of SmartDoorKey objects to RecyclerView rows, showing each key's pwdId, a type name
 * looked up from DoorLockKeyType, and its label. The adapter keeps the same List object the caller
 * passes in, so the caller changes that list and then notifies the adapter. Tapping a row's edit
 * area passes the row position back through IDoorKeyManage.editDoorKey, and the implementer does
 * the actual edit.
 */
package com.brirolor.smarthome.page.devicecontrol.doorlock.doorkeymanage;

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

import java.util.List;

public class DoorKeyManageAdapter extends LoadMoreRecycleAdapter<DoorKeyManageAdapter.MViewHolder> {

    private final static String TAG = "DoorKeyManageAdapter";
    private final Context CONTEXT;
    private final IDoorKeyManage DOOR_KEY_MANAGE;
    /**
     * Rows are read straight from the caller's list, so the caller's changes show once it notifies
     * the adapter.
     */
    private final List<SmartDoorKey> DOOR_KEY_LIST;

    public DoorKeyManageAdapter(Context context, IDoorKeyManage doorKeyManage, List<SmartDoorKey> doorKey) {
        super(doorKey, false);
        this.CONTEXT = context;
        this.DOOR_KEY_MANAGE = doorKeyManage;
        this.DOOR_KEY_LIST = doorKey;
    }


    @Override
    public MViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_door_key_manage, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MViewHolder holder, final int position) {
        final SmartDoorKey doorKey = DOOR_KEY_LIST.get(position);
        LogUtil.d(TAG, "onBindMViewHolder: " + doorKey);
        holder.tv_keyID.setText(doorKey.getPwdId());
        // The raw keyType is turned into display text by DoorLockKeyType before it is shown.
        holder.tv_keyType.setText(DoorLockKeyType.getNameByKey(doorKey.getKeyType()));
        holder.tv_keyLabel.setText(doorKey.getLabel());
        // A new listener is set on every bind because holders are recycled; it carries the
        // position from this bind, which the callback uses to index the caller's list.
        holder.vg_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DOOR_KEY_MANAGE.editDoorKey(position);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // Every row reports the same view type, so createMViewHolder inflates one layout whatever
        // viewType it gets.
        return 1;
    }


    class MViewHolder extends RecyclerView.ViewHolder {

        TextView tv_keyID;
        TextView tv_keyType;
        TextView tv_keyLabel;
        ViewGroup vg_edit;

        MViewHolder(View itemView) {
            super(itemView);
            tv_keyID = (TextView) itemView.findViewById(R.id.tv_keyID);
            tv_keyType = (TextView) itemView.findViewById(R.id.tv_keyType);
            tv_keyLabel = (TextView) itemView.findViewById(R.id.tv_keyLabel);
            vg_edit = (ViewGroup) itemView.findViewById(R.id.vg_edit);
        }
    }
}
