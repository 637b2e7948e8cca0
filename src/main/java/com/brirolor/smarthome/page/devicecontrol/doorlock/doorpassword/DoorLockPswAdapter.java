/*
 * Lists temporary door-lock passwords in a RecyclerView. Each row shows the code, the allowed
 * uses, an expiry time computed from the start time plus the valid hours, and a colored status
 * label. Rows that are currently effective hide their delete control. A delete tap passes the row
 * position to IDoorPswManage.deleteDoorPsw, and share only shows a toast. The list is the same
 * instance handed to the superclass, so changes made to it by the manager appear on the next bind.
 */
package com.brirolor.smarthome.page.devicecontrol.doorlock.doorpassword;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.code.utils.TimeUtil;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.SmartDoorTempPwd;
import com.brirolor.smarthome.enums.DoorPswStatus;
import com.brirolor.smarthome.page.devicecontrol.controldetail.doorlockv2.doorpassword.IDoorPswManage;

import java.util.Date;
import java.util.List;

public class DoorLockPswAdapter extends LoadMoreRecycleAdapter<DoorLockPswAdapter.MViewHolder> {

    private static final String TAG = "DoorLockPswV2Adapter";

    private final Context CONTEXT;
    private final IDoorPswManage DOOR_PSW_MANAGE;
    /**
     * The same list object is given to super, so the base adapter and this class read the same
     * items.
     */
    private final List<SmartDoorTempPwd> DOOR_PSW_LIST;

    public DoorLockPswAdapter(Context context, IDoorPswManage doorPswManage, List<SmartDoorTempPwd> pswList) {
        super(pswList, false);

        this.CONTEXT = context;
        this.DOOR_PSW_MANAGE = doorPswManage;
        this.DOOR_PSW_LIST = pswList;
    }

    @Override
    public int getItemType(int position) {
        // Every row uses one layout, so a single view type is returned.
        return 1;
    }

    @Override
    public MViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_door_lock_psw, parent, false);

        return new MViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MViewHolder holder, final int position) {
        SmartDoorTempPwd doorPsw = DOOR_PSW_LIST.get(position);
        String effectTime = doorPsw.getEffectTime();
        // The state is compared as a double against each DoorPswStatus key.
        double useStatus = doorPsw.getState();

        holder.tv_psw.setText(doorPsw.getTempPWD());
        holder.tv_useCount.setText("可用" + String.valueOf(doorPsw.getEffectiveNum()) + "次");
        holder.tv_usableData.setText(calculaTime(effectTime, doorPsw.getEffectiveTime()));
        // Rebound holders are recycled, so delete is shown again here before the effective-state
        // branch can hide it.
        holder.vg_delete.setVisibility(View.VISIBLE);

        if (useStatus == DoorPswStatus.toBeEffective.getKey()) {//未生效
            holder.tv_status.setText(DoorPswStatus.toBeEffective.getName());
            holder.tv_status.setTextColor(CONTEXT.getResources().getColor(R.color.themeColor));
        } else if (useStatus == DoorPswStatus.effectOf.getKey()) {//有效
            holder.tv_status.setText(DoorPswStatus.effectOf.getName());
            holder.tv_status.setTextColor(Color.parseColor("#585866"));
            // A password that is in effect cannot be deleted from this row.
            holder.vg_delete.setVisibility(View.GONE);
        } else if (useStatus == DoorPswStatus.hasFailure.getKey()) {//已过期
            holder.tv_status.setText(DoorPswStatus.hasFailure.getName());
            holder.tv_status.setTextColor(Color.parseColor("#969899"));
        } else if (useStatus == DoorPswStatus.error.getKey()) {//错误
            holder.tv_status.setText(DoorPswStatus.error.getName());
            holder.tv_status.setTextColor(Color.parseColor("#969899"));
        }

        holder.vg_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(CONTEXT, "分享，开发中", Toast.LENGTH_SHORT).show();
            }
        });

        holder.vg_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound and is used as the index for
                // deletion.
                DOOR_PSW_MANAGE.deleteDoorPsw(position);
            }
        });
    }

    /**
     * input 2014-01-26 18:07
     * input 0.5//小时
     * output 2014-01-26 18:37 前有效
     */
    private String calculaTime(String effectTime, double hour) {
        //时间格式： 2014-01-26 18:07
        Date effectDate = TimeUtil.stringToyyyy_MM_dd_HH_mm(effectTime);
        // A start time that cannot be parsed is logged and shown as an error text instead of an
        // expiry.
        if (effectDate == null) {
            LogUtil.e(TAG, "calculaTime: " + effectTime);
            return "时间格式错误";
        }

        // Hours become milliseconds; for example, 18:07 + 0.5 h = 1800000 ms gives 18:37. The cast
        // drops any fractional millisecond.
        long t = (long) (effectDate.getTime() + hour * 60 * 60 * 1000);
        Date futureTime = new Date(t);
        StringBuilder stringBuilder = new StringBuilder(TimeUtil.dateToyyyy_MM_dd_HH_mm(futureTime));
        stringBuilder.append(" 前有效");

        return stringBuilder.toString();
    }

    /**
     * Caches the row's views once per inflated item, so binding does not call findViewById again.
     */
    class MViewHolder extends RecyclerView.ViewHolder {
        TextView tv_psw;
        TextView tv_useCount;
        TextView tv_usableData;
        TextView tv_status;
        ViewGroup vg_share;
        ViewGroup vg_delete;

        MViewHolder(View itemView) {
            super(itemView);

            tv_psw = (TextView) itemView.findViewById(R.id.tv_psw);
            tv_useCount = (TextView) itemView.findViewById(R.id.tv_useCount);
            tv_usableData = (TextView) itemView.findViewById(R.id.tv_usableData);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            vg_share = (ViewGroup) itemView.findViewById(R.id.vg_share);
            vg_delete = (ViewGroup) itemView.findViewById(R.id.vg_delete);
        }
    }

}
