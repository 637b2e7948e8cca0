/*
 * Turns door-lock open records into rows of a load-more RecyclerView, with one row type per record
 * showing key id, key label, a readable open type and the open time. It keeps the same list
 * instance it passes to the superclass, so the owning fragment's in-place refills show up after it
 * notifies the adapter.
 */
package com.brirolor.smarthome.page.devicecontrol.doorlock.openlog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.SmartDoorMsg;
import com.brirolor.smarthome.enums.DoorLockKeyType;

import java.util.List;

public class DoorLockOpenLogAdapter extends LoadMoreRecycleAdapter<DoorLockOpenLogAdapter.MViewHolder> {

    private final Context CONTEXT;
    /**
     * The same list reference given to super; onBindMViewHolder reads positions from it directly.
     */
    private final List<SmartDoorMsg> OPEN_LOG_LIST;

    public DoorLockOpenLogAdapter(Context context, List<SmartDoorMsg> openLogList) {
        super(openLogList, false);
        CONTEXT = context;
        OPEN_LOG_LIST = openLogList;
    }

    @Override
    public MViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_door_lock_open_log, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MViewHolder holder, int position) {
        // A null key id or label is shown as "无" instead of an empty row.
        SmartDoorMsg smartDoorMsg = OPEN_LOG_LIST.get(position);
        /*******************************keyId****************************/
        holder.tv_keyId.setText(smartDoorMsg.getKeyId() == null ? "无" : smartDoorMsg.getKeyId());
        /*************************************************************/

        /********************************keyLabel*****************************/
        holder.tv_keyLabel.setText(smartDoorMsg.getLabel() == null ? "无" : smartDoorMsg.getLabel());
        /*******************************keyLabel***************************/

        /****************************开门类型********************************/
        String openType;
        // A password-type record with key id "0" is labelled "临时密码开门"; every other record maps its
        // numeric openType through DoorLockKeyType.getNameByKey. For example, PASSWORD with keyId
        // "0" takes the first branch, and PASSWORD with keyId "3" takes the lookup. Both branches
        // run Integer.parseInt on openType, so it has to be a numeric string. A null keyId
        // short-circuits before the parse in the condition, but the else branch still parses.
        if (smartDoorMsg.getKeyId() != null
                && Integer.parseInt(smartDoorMsg.getOpenType()) == DoorLockKeyType.PASSWORD.getKey()
                && smartDoorMsg.getKeyId().equals("0")) {
            openType = "临时密码开门";
        } else {
            openType = DoorLockKeyType.getNameByKey(Integer.parseInt(smartDoorMsg.getOpenType()));
        }
        // A null or empty name sets blank text explicitly, so a recycled row never keeps the
        // previous record's type.
        if (!TextUtils.isEmpty(openType)) {
            holder.tv_openType.setText(openType);
        } else {
            holder.tv_openType.setText("");
        }
        /*******************************************************************/

        /*******************************开门时间*****************************/
        holder.tv_openTime.setText(smartDoorMsg.getCtime());
        /*****************************************************************/
    }

    /**
     * Every position reports type 1, so all records share the one row layout from
     * createMViewHolder.
     */
    @Override
    public int getItemType(int position) {
        return 1;
    }

    /**
     * Looks up each TextView once per inflated row so binding does not repeat findViewById.
     */
    class MViewHolder extends RecyclerView.ViewHolder {
        TextView tv_keyId;
        TextView tv_keyIdLeft;
        TextView tv_keyLabel;
        TextView tv_keyLabelLeft;
        TextView tv_openType;
        TextView tv_openTime;

        MViewHolder(View itemView) {
            super(itemView);
            tv_keyId = (TextView) itemView.findViewById(R.id.tv_keyId);
            tv_keyIdLeft = (TextView) itemView.findViewById(R.id.tv_keyIdLeft);
            tv_keyLabel = (TextView) itemView.findViewById(R.id.tv_keyLabel);
            tv_keyLabelLeft = (TextView) itemView.findViewById(R.id.tv_keyLabelLeft);
            tv_openType = (TextView) itemView.findViewById(R.id.tv_openType);
            tv_openTime = (TextView) itemView.findViewById(R.id.tv_openTime);
        }
    }
}
