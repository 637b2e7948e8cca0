/*
 * Binds the scene list fetched from a gateway to RecyclerView rows that show each scene's name and
 * an edit icon. Tapping the icon passes the scene and its row position to the ISceneManage owner,
 * which handles navigation. The adapter holds the same list object the owner fills, so the owner
 * changes that list in place and then calls notifyDataSetChanged.
 */
package com.brirolor.smarthome.page.machinemanage.scenemode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;

import java.util.List;

public class SceneManageAdapter extends LoadMoreRecycleAdapter<SceneManageAdapter
        .MViewHolder> {

    private final Context CONTEXT;

    /**
     * Receives edit taps; in SceneManageFragment this opens the edit screen for the scene.
     */
    private final ISceneManage SCENE_MANAGE;

    /**
     * Same List instance given to the base class, so both read the owner's current contents;
     * replacing the owner's list object would detach the adapter.
     */
    private final List<Scene> SCENE_LIST;

    public SceneManageAdapter(Context context, ISceneManage sceneManage,
                              List<Scene> sceneList) {
        super(sceneList, false);
        this.CONTEXT = context;
        this.SCENE_MANAGE = sceneManage;
        this.SCENE_LIST = sceneList;
    }

    @Override
    public MViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(CONTEXT).inflate(R.layout.item_scene_manage, parent, false);
        return new MViewHolder(root);
    }

    @Override
    public void onBindMViewHolder(MViewHolder holder, final int position) {
        // The scene is fetched once at bind time and captured by the click listener, so the tap
        // refers to the scene shown when the row was bound.
        final Scene scene = SCENE_LIST.get(position);
        holder.tv_sceneName.setText(scene.getName());
        holder.imv_editScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCENE_MANAGE.editScene(scene, position);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // Every row uses one view type, 1, so createMViewHolder ignores viewType.
        return 1;
    }

    /**
     * Caches the name text and edit icon views so binding does not repeat findViewById.
     */
    class MViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sceneName;
        ImageView imv_editScene;
        MViewHolder(View itemView) {
            super(itemView);
            tv_sceneName = (TextView) itemView.findViewById(R.id.tv_sceneName);
            imv_editScene = (ImageView) itemView.findViewById(R.id.imv_editScene);
        }
    }
}
