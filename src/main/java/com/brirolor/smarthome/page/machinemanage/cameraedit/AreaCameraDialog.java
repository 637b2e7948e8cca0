/*
 * Shows a dialog listing cameras, one row per Camera with its cid and IP, and reports the tapped
 * row's position to a listener supplied by the caller. The list is bound once in the constructor
 * through initViews. The listener can be set after construction, or even after show(), because the
 * row click handler reads the field only when a click happens.
 */
package com.brirolor.smarthome.page.machinemanage.cameraedit;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirolor.code.ui.loadmoreview.ui.CommonAdapter;
import com.brirolor.code.ui.loadmoreview.viewholder.SuperViewHolder;
import com.brirolor.global.bean.Camera;
import com.brirolor.smarthome.R;

import java.util.List;

public class AreaCameraDialog extends Dialog {

    private final Context CONTEXT;
    /**
     * The list is not copied here; the adapter shows this same list, so positions reported to the
     * listener index into it.
     */
    private final List<Camera> CAMERA_LIST;

    private View rootView;
    private ListView lv;

    public AreaCameraDialog(Context context, List<Camera> cameraList) {
        super(context, R.style.Dialog_No_Border_No_Dim);
        this.CONTEXT = context;
        this.CAMERA_LIST = cameraList;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(CONTEXT).inflate(R.layout.dialog_area_camera, null, true);
        setContentView(rootView);
        lv = (ListView) rootView.findViewById(R.id.lv);
        // Each row uses item_area_camera and fills only the UID and IP text views from the Camera
        // at that position.
        CommonAdapter<Camera> adapter = new CommonAdapter<Camera>(CAMERA_LIST,
                false, R.layout.item_area_camera) {
            @Override
            public void showView(SuperViewHolder viewHolder, Camera item, int position,
                                  int itemType) {
                viewHolder.setText(R.id.tv_uid, item.getCid());
                viewHolder.setText(R.id.tv_ip, item.getIp());
            }
        };

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is read at click time, so clicks made before setOnItemClickListener is
                // called are simply dropped.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
