/*
 * Fills each grid cell with a scene's name and an icon. The icon is picked by scene id: ids 1 to 4
 * have their own images, and every other id gets the custom image. When isCurrent equals 1, the
 * selected variant of that image is used. A tap on a cell forwards its scene to the ISceneControl
 * host. The list is the one the dialog refills, so after notifyDataSetChanged the cells show
 * whatever the dialog last loaded.
 */
package com.brirolor.smarthome.scene.page.scenelistdialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.scene.R;

import java.util.List;

public class SceneListControlAdapter extends LoadMoreRecycleAdapter<SceneListControlAdapter.Holder> {

    private List<Scene> mDataList;
    private ISceneControl mSceneControl;

    public SceneListControlAdapter(Context context, ISceneControl sceneControl, List<Scene> list) {

        super(list, false);
        this.mContext = context;
        // Keeps the caller's list reference rather than a copy; this is what lets the dialog's
        // in-place updates reach the grid.
        this.mDataList = list;
        this.mSceneControl = sceneControl;
    }

    @Override
    public Holder createMViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scene_list_control, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindMViewHolder(Holder holder, int position) {
        // Both the views and the click listener are set on every bind, because recycled holders
        // still carry the values of an earlier position.
        initViews(holder, position);
        initListeners(holder, position);
    }

    private void initListeners(Holder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scene is fetched from the list when the click happens, using the position
                // captured at bind time.
                mSceneControl.onExecuteScene(mDataList.get(position));
            }
        });
    }

    private void initViews(Holder holder, int position) {
        Scene scene = mDataList.get(position);
        holder.tvName.setText(scene.getName());
        // Example: id 2 with isCurrent 1 shows icon_scene_outhome_select, while id 7 with
        // isCurrent 0 falls to the last branch and shows icon_scene_list_custom.
        if (scene.getId() == 1) { //回家
            holder.imvIcon.setImageResource(scene.getIsCurrent() == 1 ? R.drawable.icon_scene_home_select : R.drawable.icon_scene_list_home);
        } else if (scene.getId() == 2) { //离家
            holder.imvIcon.setImageResource(scene.getIsCurrent() == 1 ? R.drawable.icon_scene_outhome_select : R.drawable.icon_scene_list_outhome);
        } else if (scene.getId() == 3) { //布防
            holder.imvIcon.setImageResource(scene.getIsCurrent() == 1 ? R.drawable.icon_scene_deploy_select : R.drawable.icon_scene_list_deploy);
        } else if (scene.getId() == 4) { //撤防
            holder.imvIcon.setImageResource(scene.getIsCurrent() == 1 ? R.drawable.icon_scene_disarming_select : R.drawable.icon_scene_list_disarming);
        } else { //自定义情景模式
            holder.imvIcon.setImageResource(scene.getIsCurrent() == 1 ? R.drawable.icon_scene_list_custom_select : R.drawable.icon_scene_list_custom);
        }
    }

    @Override
    public int getItemType(int position) {
        // All cells use the single view type 0.
        return 0;
    }

    /**
     * Looks up the icon and name views once per inflated cell, so binding does not repeat
     * findViewById.
     */
    class Holder extends RecyclerView.ViewHolder {

        private ImageView imvIcon;
        private TextView tvName;

        Holder(View itemView) {
            super(itemView);

            imvIcon = itemView.findViewById(R.id.imvIcon);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
