/*
 * Shows cameras from a list in a recycler view, each row using the device-list item layout with a
 * camera icon, the camera's name and a hidden status image. Tapping a row passes its position to
 * the ICameraListPage given at construction, which decides what to open. The list reference is
 * both handed to the load-more base class and kept for binding, so in-place changes the owner
 * makes to that same list appear after a notify call.
 */
package com.brirolor.smarthome.page.camerapage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.global.bean.Camera;
import com.brirolor.smarthome.R;

import java.util.List;

/**
 * des:摄像头列表的适配器
 */
public class CameraPageAdapter extends LoadMoreRecycleAdapter<CameraPageAdapter.MHolder> {


    private final Context CONTEXT;
    /**
     * Same reference passed to the base class; rows read it by position on each bind, so it must
     * not be swapped for another list.
     */
    private final List<Camera> CAMERA_LIST;
    private final ICameraListPage CAMERA_LIST_PAGE;

    public CameraPageAdapter(Context context, ICameraListPage cameraListPage, List<Camera> cameraList) {
        super(cameraList, false);
        this.CONTEXT = context;
        this.CAMERA_LIST = cameraList;
        this.CAMERA_LIST_PAGE = cameraListPage;
    }

    @Override
    public MHolder createMViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_device_list_control, parent, false);
        return new MHolder(view);
    }

    @Override
    public void onBindMViewHolder(final MHolder holder, final int position) {
        final Camera camera = CAMERA_LIST.get(position);
        initViews(holder, camera);
        // The click handler captures the position from this bind, so a tap reports the index the
        // row had when last bound.
        initListeners(holder, camera, position);
    }

    private void initViews(MHolder holder, Camera camera) {
        holder.imv_deviceIcon.setImageResource(R.drawable.ic_camera);
        holder.tv_deviceName.setText(camera.getName());
        // Cameras carry no status here, so the status image is hidden on every bind, including
        // rows recycled from other items.
        holder.imv_status.setVisibility(View.GONE);
    }

    private void initListeners(MHolder holder, final Camera camera, final int position) {
        holder.vg_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAMERA_LIST_PAGE.toViewCamera(position);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // Every row reports type 1, so the base class treats all items alike and one holder layout
        // serves them.
        return 1;
    }

    class MHolder extends RecyclerView.ViewHolder {
        // 整个item
        View vg_item;
        // 设备图标
        ImageView imv_deviceIcon;
        // 设备名称
        TextView tv_deviceName;
        // 设备状态
        TextView tv_status;
        ImageView imv_status;
        ImageView imv_enter;

        MHolder(View itemView) {
            super(itemView);
            // Kept as a plain View since it only receives the click listener.
            vg_item = itemView.findViewById(R.id.vg_item);
            imv_deviceIcon = (ImageView) itemView.findViewById(R.id.imv_deviceIcon);
            tv_deviceName = (TextView) itemView.findViewById(R.id.tv_deviceName);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            imv_status = (ImageView) itemView.findViewById(R.id.imv_status);
            imv_enter = (ImageView) itemView.findViewById(R.id.imv_enter);
        }
    }
}
