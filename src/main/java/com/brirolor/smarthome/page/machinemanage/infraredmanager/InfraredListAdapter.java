/*
 * Binds a list of Remote entries into rows that show an icon chosen by device type and the
 * remote's name. A tapped row's remote and position go to the owning page through
 * IInfraredListPage.selectRemote.
 */
package com.brirolor.smarthome.page.machinemanage.infraredmanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.bean.Remote;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.util.ImageSrcUtil;

import java.util.List;

public class InfraredListAdapter extends LoadMoreRecycleAdapter<InfraredListAdapter.MHolder> {

    private static final String TAG = "InfraredListAdapter";

    private final Context CONTEXT;

    private final List<Remote> DEVICE_LIST;

    private final IInfraredListPage INFRARED_LIST_MANAGE;

    /**
     * The list is held by reference, not copied, so edits the owner makes to that same instance
     * show up after a notify call.
     */
    public InfraredListAdapter(Context context,IInfraredListPage infraredListPage,List<Remote> deviceList) {
        super(deviceList, false);
        this.CONTEXT = context;
        this.DEVICE_LIST = deviceList;
        this.INFRARED_LIST_MANAGE = infraredListPage;
    }

    @Override
    public MHolder createMViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(CONTEXT).inflate(R.layout.item_infrared_list_manage,parent,false);
        return new MHolder(itemView);
    }

    @Override
    public void onBindMViewHolder(MHolder holder, final int position) {
        final Remote remote = DEVICE_LIST.get(position);
        int devIconSrc = ImageSrcUtil.matchDeviceIconSrc(remote.getDevType());
        // A zero result means no icon matched the type, and the view shows the image the layout
        // gave it.
        if (devIconSrc != 0){
            holder.imv_deviceIcon.setImageResource(devIconSrc);
        } else {
            holder.imv_deviceIcon.setImageDrawable(holder.defaultIcon);
        }
        holder.tv_deviceName.setText(remote.getName());
        // A new listener is set on every bind, so it captures this row's current remote and
        // position and not those of an earlier row the recycled holder showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG,"onClick: ");
                INFRARED_LIST_MANAGE.selectRemote(remote,position);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        return 1;
    }

    class MHolder extends RecyclerView.ViewHolder{

        View itemView;
        ImageView imv_deviceIcon;
        TextView tv_deviceName;
        Drawable defaultIcon;

        MHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imv_deviceIcon = (ImageView) itemView.findViewById(R.id.imv_deviceIcon);
            // Read right after inflation and before any bind, so it keeps the layout's own image.
            // Binds with no matched icon restore it on recycled views that had shown another icon.
            defaultIcon = imv_deviceIcon.getDrawable();
            tv_deviceName = (TextView) itemView.findViewById(R.id.tv_deviceName);
        }
    }

}
