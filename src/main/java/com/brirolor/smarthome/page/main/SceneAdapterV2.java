/*
 * Shows IotScene items in the same item_scene tile layout and with the same keyword-to-icon
 * mapping as SceneAdapter; here the highlighted icon depends on isCurrent(). The owner supplies
 * the list and an ISceneControl; a tap sends only the row position, so the receiver reads the
 * IotScene from the list it gave this adapter. The list is held by reference and shared with the
 * base class, so the owner updates it in place and notifies the adapter.
 */
package com.brirolor.smarthome.page.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.IotScene;
import com.brirolor.smarthome.page.devicecontrol.ISceneControl;

import java.util.List;

public class SceneAdapterV2 extends LoadMoreRecycleAdapter<SceneAdapterV2.MHolder> {

    private final Context CONTEXT;

    /**
     * Same instance passed to the base class; item count and binding both read the owner's current
     * contents.
     */
    private final List<IotScene> SCENE_LIST;

    /**
     * Receives the tapped row's position through controlScene.
     */
    private final ISceneControl SCENE_CONTROL;

    public SceneAdapterV2(Context context, ISceneControl sceneControl, List<IotScene> sceneList) {
        super(sceneList, false);
        this.CONTEXT = context;
        this.SCENE_LIST = sceneList;
        this.SCENE_CONTROL = sceneControl;
    }

    @Override
    public MHolder createMViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(CONTEXT).inflate(R.layout.item_scene, parent, false);
        return new MHolder(root);
    }

    @Override
    public void onBindMViewHolder(MHolder holder, int position) {
        // Read once per bind and given to both helpers, so the icon and the click refer to the
        // same item.
        IotScene controlScene = SCENE_LIST.get(position);
        initViews(holder, controlScene);
        initListeners(holder, controlScene, position);
    }

    /**
     * First matching keyword wins, in this order: "回家", "离家", "布防", "撤防", then custom; "离家布防"
     * matches "离家" first and gets the leaving-home icon.
     */
    private void initViews(MHolder holder, IotScene controlScene) {
        String sceneName = controlScene.getName();
        holder.tv_sceneName.setText(sceneName);
        if (sceneName.contains("回家")) {
            // isCurrent selects the _pre drawable, otherwise _nor; all five branches follow this
            // rule.
            if (controlScene.isCurrent())
                holder.imv_scene_icon.setImageResource(R.drawable.ic_home_pre);
            else holder.imv_scene_icon.setImageResource(R.drawable.ic_home_nor);
        } else if (sceneName.contains("离家")) {
            if (controlScene.isCurrent())
                holder.imv_scene_icon.setImageResource(R.drawable.ic_out_home_pre);
            else holder.imv_scene_icon.setImageResource(R.drawable.ic_out_home_nor);
        } else if (sceneName.contains("布防")) {
            if (controlScene.isCurrent())
                holder.imv_scene_icon.setImageResource(R.drawable.ic_bufang_pre);
            else holder.imv_scene_icon.setImageResource(R.drawable.ic_bufang_nor);
        } else if (sceneName.contains("撤防")) {
            if (controlScene.isCurrent())
                holder.imv_scene_icon.setImageResource(R.drawable.ic_chefang_pre);
            else holder.imv_scene_icon.setImageResource(R.drawable.ic_chefang_nor);
        } else {
            if (controlScene.isCurrent())
                holder.imv_scene_icon.setImageResource(R.drawable.ic_custom_pre);
            else holder.imv_scene_icon.setImageResource(R.drawable.ic_custom_nor);
        }
    }

    /**
     * The position is fixed at bind time; if the list changes without a rebind, the tap reports
     * the old index.
     */
    private void initListeners(MHolder holder, IotScene controlScene, final int position) {
        holder.vg_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SCENE_CONTROL.controlScene(position);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // Every tile uses view type 1.
        return 1;
    }

    /**
     * Caches the tile's container, icon and name views for reuse across binds.
     */
    class MHolder extends RecyclerView.ViewHolder {
        View vg_item;
        ImageView imv_scene_icon;
        TextView tv_sceneName;

        MHolder(View itemView) {
            super(itemView);
            vg_item = itemView.findViewById(R.id.vg_item);
            imv_scene_icon = (ImageView) itemView.findViewById(R.id.imv_scene_icon);
            tv_sceneName = (TextView) itemView.findViewById(R.id.tv_sceneName);
        }
    }
}
