/*
 * Renders each temporary password as one row with its code, remaining uses, end-of-validity text
 * and a coloured status label. It holds the fragment's own list instance, so changes made there
 * show up once the fragment calls notifyDataSetChanged. Delete taps are passed back through
 * IDoorPswManage with the row position, and the host decides what to send. calculaTime turns a
 * start time plus a number of minutes into "today", "tomorrow" or full-date text.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.doorlockv2.doorpassword;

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

import java.util.Date;
import java.util.List;

/**
 * 门锁临时密码布局V2 Adapter
 */
public class DoorLockPswV2Adapter extends LoadMoreRecycleAdapter<DoorLockPswV2Adapter.MViewHolder> {

    private static final String TAG = "DoorLockPswV2Adapter";

    private final Context CONTEXT;
    private final IDoorPswManage DOOR_PSW_MANAGE;
    private final List<SmartDoorTempPwd> DOOR_PSW_LIST;

    public DoorLockPswV2Adapter(Context context, IDoorPswManage doorPswManage, List<SmartDoorTempPwd> smartDoorTempPwdList) {
        // The base class receives the same list instance that this adapter indexes into.
        super(smartDoorTempPwdList, false);
        this.CONTEXT = context;
        this.DOOR_PSW_MANAGE = doorPswManage;
        this.DOOR_PSW_LIST = smartDoorTempPwdList;
    }

    @Override
    public MViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(CONTEXT).inflate(R.layout.item_door_lock_psw, parent, false);
        return new MViewHolder(root);
    }

    @Override
    public void onBindMViewHolder(final MViewHolder holder, final int position) {

        final SmartDoorTempPwd smartDoorTempPwd = DOOR_PSW_LIST.get(position);

        final String effectTime = smartDoorTempPwd.getEffectTime();
        // The state is compared with each DoorPswStatus key in turn, and the first match sets the
        // label text and colour; a state that matches no key leaves the label as it was.
        double state = smartDoorTempPwd.getState();
        holder.tv_psw.setText(smartDoorTempPwd.getTempPWD());//密码
        holder.tv_useCount.setText("可用" + smartDoorTempPwd.getEffectiveNum() + "次");//可用次数
        // The effective time is a count of minutes, cast to int for calculaTime.
        holder.tv_usableData.setText(calculaTime(effectTime, (int) smartDoorTempPwd.getEffectiveTime()));//可用日期

        // The delete area is made visible again on every bind, since holders are reused between
        // rows.
        holder.vg_delete.setVisibility(View.VISIBLE);
        if (state == DoorPswStatus.toBeEffective.getKey()) {
            holder.tv_status.setText(DoorPswStatus.toBeEffective.getName());
            holder.tv_status.setTextColor(CONTEXT.getResources().getColor(R.color.themeColor));
        } else if (state == DoorPswStatus.effectOf.getKey()) {
            holder.tv_status.setText(DoorPswStatus.effectOf.getName());
            holder.tv_status.setTextColor(Color.parseColor("#585866"));
        } else if (state == DoorPswStatus.hasFailure.getKey()) {
            holder.tv_status.setText(DoorPswStatus.hasFailure.getName());
            holder.tv_status.setTextColor(Color.parseColor("#969899"));
        } else if (state == DoorPswStatus.error.getKey()) {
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
                // The position is the one captured when this row was bound.
                DOOR_PSW_MANAGE.deleteDoorPsw(position);
            }
        });

    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same layout, so one item type is enough.
        return 1;
    }


    /**
     * 计算可用时间
     *
     * @param effectTime    生效时间
     * @param effectiveTime 有效期长
     */
    private String calculaTime(String effectTime, int effectiveTime) {
        // A start time that cannot be parsed is logged, and the row shows "时间格式错误" in place of a
        // date.
        Date mEffectTime = TimeUtil.stringToyyyy_MM_dd_HH_mm(effectTime);
        if (mEffectTime == null) {
            LogUtil.e(TAG, "calculaTime: " + effectTime);
            return "时间格式错误";
        }
        long longEffectTime = mEffectTime.getTime();
        // Minutes are converted to milliseconds; the final 1000L makes the last multiplication
        // long. For example, 30 minutes becomes 1,800,000 ms.
        long longEndTime = longEffectTime + effectiveTime * 60 * 1000L;
        String endTime = TimeUtil.dateToyyyy_MM_dd_HH_mm(new Date(longEndTime));
        String hourMinute = TimeUtil.dateToHH_mm(new Date(longEndTime));
        // The end and the current time are compared by calendar-day string. For example, a 09:00
        // start with 90 minutes ends at 10:30; if that day is today, the row reads "今天10:30前有效".
        if (TimeUtil.longToyyMMdd(longEndTime).equals(TimeUtil.longToyyMMdd(System.currentTimeMillis()))) {
            return "今天" + hourMinute + "前有效";
        } else if (TimeUtil.longToyyMMdd(longEndTime).equals(TimeUtil.longToyyMMdd(System.currentTimeMillis() + 24 * 60 * 60 * 1000))) {
            return "明天" + hourMinute + "前有效";
        }else{
            return endTime + "前有效";
        }
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding does no view
     * searches.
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
