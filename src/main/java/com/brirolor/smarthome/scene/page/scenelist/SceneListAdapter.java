/*
 * Binds a list of scenes to recycler rows, styling each row by whether its scene is enabled and
 * manual, and sends row taps, long presses and execute taps to an ISceneList. It is also the drag
 * and swipe target: a move swaps items in the list passed to the constructor, then forwards the
 * event to a second IOperationData so the owner can act on it. The list is kept by reference, so
 * the owner has to refill that same list and call notifyDataSetChanged, not hand over a new one.
 */
package com.brirolor.smarthome.scene.page.scenelist;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.ui.recycler.IOperationData;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.util.SceneIconUtil;

import java.util.Collections;
import java.util.List;

public class SceneListAdapter extends LoadMoreRecycleAdapter<SceneListAdapter.MyViewHolder> implements IOperationData {

    /**
     * Used only to look up the enabled-state text colours.
     */
    private final Context CONTEXT;
    /**
     * The caller's own list object, so swaps made here also reorder the caller's data.
     */
    private List<Scene> dataList;
    private ISceneList iSceneList;
    /**
     * May be null; each forwarding call checks for it first.
     */
    private IOperationData mIOperationData;

    public SceneListAdapter(Context context, List<Scene> dataList, ISceneList iSceneList, IOperationData iOperationData) {
        super(dataList, false);
        this.CONTEXT = context;
        this.dataList = dataList;
        this.iSceneList = iSceneList;
        this.mIOperationData = iOperationData;
    }

    /**
     * Every row returns the same type, so one layout and one holder class serve all positions.
     */
    @Override
    public int getItemType(int positon) {
        return 1;
    }

    @Override
    public MyViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scene_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindMViewHolder(final MyViewHolder holder, int position) {
        // Position indexes straight into dataList, so the list must already match the count the
        // adapter was last notified about.
        final Scene scene = dataList.get(position);
        initViews(holder, scene);
        initListeners(holder, scene);
    }

    /**
     * Every branch sets both colours and the image, because a recycled holder still carries the
     * previous scene's styling.
     */
    private void initViews(final MyViewHolder holder, final Scene scene) {
        holder.btn_execute.setVisibility(View.VISIBLE);
        if (scene.isEnable()) {
            holder.btn_execute.setImageResource(R.drawable.perform_press);
            holder.tv_name.setTextColor(CONTEXT.getResources().getColor(R.color.textColor_common_main));
            holder.tv_description.setTextColor(CONTEXT.getResources().getColor(R.color.textColor_common_assist));
        } else {
            holder.btn_execute.setImageResource(R.drawable.perform);
            holder.tv_name.setTextColor(Color.parseColor("#cccccc"));
            holder.tv_description.setTextColor(Color.parseColor("#cccccc"));
        }
        // This overrides the earlier VISIBLE, so the button's final visibility depends only on
        // isManual, while its image depends on isEnable.
        holder.btn_execute.setVisibility(scene.isManual() ? View.VISIBLE : View.GONE);
        holder.tv_name.setText(scene.getName());
        holder.tv_description.setText(scene.getDescription());
        holder.imvSceneIcon.setImageResource(SceneIconUtil.getSceneIconSrc(scene.getSceneIconType(), scene));
    }

    private void initListeners(final MyViewHolder holder, final Scene scene) {

        holder.btn_execute.setOnClickListener(null); //复用的行不留上一个场景的执行
        // A disabled scene gets no execute listener, so tapping its greyed button does nothing.
        if (scene.isEnable()) holder.btn_execute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iSceneList.onExecuteScene(scene);
            }
        });

        // Each listener captures this bind's scene, so a recycled holder always reports the scene
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iSceneList.onSelectedScene(scene); //进入编辑
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                iSceneList.onLongSelectedScene(scene); //删除
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(dataList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if (mIOperationData != null) mIOperationData.onItemMove(fromPosition, toPosition);
    }

    @Override
    public void onItemSwipe(int position) {
        Log.d("SceneControlAdapter", "onItemSwipe");
        if (mIOperationData != null) mIOperationData.onItemSwipe(position);
    }

    @Override
    public void itemMoveOver() {
        Log.d("SceneControlAdapter", "itemMoveOver");
        if (mIOperationData != null) mIOperationData.itemMoveOver();
    }

    @Override
    public void itemSwipeOver() {
        Log.d("SceneControlAdapter", "itemSwipeOver");
    }

    /**
     * Looks up the row's child views once so binding does not search the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_description;
        private ImageView btn_execute;
        private ImageView imvSceneIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            imvSceneIcon = (ImageView) itemView.findViewById(R.id.imvSceneIcon);
            btn_execute = (ImageView) itemView.findViewById(R.id.btn_execute);
        }

    }

}
