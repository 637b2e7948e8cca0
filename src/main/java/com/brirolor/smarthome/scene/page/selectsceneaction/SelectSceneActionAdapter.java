/*
 * Binds a list of Scene objects to rows that show each scene's name and icon, and passes a tapped
 * scene to the ISelectSceneAction callback. The adapter keeps the caller's list instance rather
 * than a copy. The owner therefore changes the data by editing that list and then notifying the
 * adapter.
 */
package com.brirolor.smarthome.scene.page.selectsceneaction;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.util.SceneIconUtil;

import java.util.List;

public class SelectSceneActionAdapter extends LoadMoreRecycleAdapter<SelectSceneActionAdapter.MyViewHolder> {
    private List<Scene> dataList;
    private ISelectSceneAction mSelectSceneAction;

    /**
     * The same list goes to the base class and to dataList, so both read the caller's list.
     */
    SelectSceneActionAdapter(List<Scene> dataList, ISelectSceneAction iSelectSceneAction) {
        super(dataList, false);
        this.dataList = dataList;
        this.mSelectSceneAction = iSelectSceneAction;
    }

    @Override
    public MyViewHolder createMViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_select_scene_action, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindMViewHolder(MyViewHolder myViewHolder, int position) {
        final Scene scene = dataList.get(position);
        myViewHolder.tvName.setText(scene.getName());
        // The icon resource is chosen from the scene's icon type, with the scene itself also
        // passed in.
        myViewHolder.imvSceneIcon.setImageResource(SceneIconUtil.getSceneIconSrc(scene.getSceneIconType(), scene));
        // A fresh listener is set on every bind, so a recycled row reports the scene now at its
        // position and not an earlier one.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectSceneAction.onSelectScene(scene);
            }
        });
    }


    @Override
    public int getItemType(int position) {
        // Every row uses the same single view type.
        return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imvSceneIcon;

        MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imvSceneIcon = itemView.findViewById(R.id.imvSceneIcon);
        }
    }
}
