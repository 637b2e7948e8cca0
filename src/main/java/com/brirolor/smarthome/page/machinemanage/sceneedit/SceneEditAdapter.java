/*
 * Adapter for a RecyclerView that edits scene actions. Each SceneEditBean's item type picks a
 * layout and a holder: a room header, an on/off device, a percent device, a function device, an
 * unknown device, or a plain row. Binding fills the views from the bean's operation value, where
 * -1 means no action, and then attaches listeners that write the user's choice back into that same
 * bean. Each row's root view is tagged with its position so that listeners left on a recycled
 * holder ignore events meant for another row. Key lists for function devices come from
 * FunctionSpinnerUtil. Type 5 devices are the exception: their lists come from
 * showInfraredCustomKey, and until it runs their spinner only shows a toast.
 */
package com.brirolor.smarthome.page.machinemanage.sceneedit;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.InfraredKey;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.ui.popupspinner.CustomPopupWindow;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.enums.keyandname.IKeyAndName;
import com.brirolor.smarthome.enums.keyandname.KeyAndName;
import com.brirolor.smarthome.util.DeviceControlUtil;
import com.brirolor.smarthome.util.FunctionSpinnerUtil;
import com.brirolor.smarthome.util.ImageSrcUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneEditAdapter extends LoadMoreRecycleAdapter<SceneEditAdapter.MViewHolder> {


    private static final String TAG = "SceneEditAdapter";
    private final Activity CONTEXT;
    private final ISceneEdit SCENE_EDIT;
    /**
     * The same list is given to the superclass. Listeners change its beans' operation values in
     * place, so the caller reads the edited scene back from this list.
     */
    private final List<SceneEditBean> DATA;
    private FunctionSpinnerUtil functionSpinnerUtil;

    public SceneEditAdapter(Activity activity, ISceneEdit sceneEditInf, List<SceneEditBean> data) {
        super(data, false);
        CONTEXT = activity;
        SCENE_EDIT = sceneEditInf;
        DATA = data;
        functionSpinnerUtil = new FunctionSpinnerUtil();
    }

    /**
     * Maps a view type to a layout and holder. Types 4, 101, 102 and 103 get a plain MViewHolder
     * with no bound views. Any type not listed throws, so a bean with a new item type needs a case
     * here and in the bind methods.
     */
    @Override
    public MViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        MViewHolder holder = null;
        switch (viewType) {
            case 4:
                view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_driving_sceneedit, parent, false);
                holder = new MViewHolder(view);
                break;
            case 100:
                view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_room_name, parent, false);
                holder = new RoomNameViewHolder(view);
                break;
            case 101:
                view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_device_handle, parent, false);
                holder = new MViewHolder(view);
                break;
            case 102:
                view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_device_handle_alarm, parent, false);
                holder = new MViewHolder(view);
                break;
            case 103:
                view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_device_handle_function, parent, false);
                holder = new MViewHolder(view);
                break;
            case 104:
                view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_device_setting, parent, false);
                holder = new NormalDeviceViewHolder(view);
                break;
            case 105:
                view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_device_setting_percent, parent, false);
                holder = new PercentDeviceViewHolder(view);
                break;
            case 106:
                view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_device_setting_function, parent, false);
                holder = new FunctionDeviceViewHolder(view);
                break;
            case 108:
                view = LayoutInflater.from(CONTEXT).inflate(R.layout.item_device_setting_unkown, parent, false);
                holder = new BaseDeviceViewHolder(view);
                break;
        }
        if (holder == null) {
            throw new RuntimeException("itemType err, please check");
        }

        return holder;
    }

    /**
     * initViews runs before initListeners. Its setChecked and setProgress calls can reach
     * listeners from an earlier binding of this holder, and the position guards stop those
     * listeners from acting.
     */
    @Override
    public void onBindMViewHolder(final MViewHolder holder, final int position) {
        initViews(holder, position);
        initListeners(holder, position);
    }

    /**
     * 初始化各个view
     */
    private void initViews(MViewHolder holder, final int position) {
        // The tag is written before any checked state changes. A listener left from this holder's
        // previous position then sees a different tag and returns without touching the wrong bean.
        holder.rootView.setTag(position);
        final SceneEditBean sceneEditBean = DATA.get(position);
        final int itemType = sceneEditBean.getItemType();
        int operation = sceneEditBean.getOperation();
        switch (itemType) {
            //普通设备
            case 104:
                NormalDeviceViewHolder normalDeviceViewHolder = (NormalDeviceViewHolder) holder;
                setDeviceNameAndIcon(normalDeviceViewHolder, sceneEditBean);
                // A device whose own type is 104 has its open button hidden. INVISIBLE keeps the
                // button's space, so only close and no action remain selectable.
                if (sceneEditBean.getDevice().getDevType() == 104) {
                    normalDeviceViewHolder.rdb_open.setVisibility(View.INVISIBLE);
                } else {
                    normalDeviceViewHolder.rdb_open.setVisibility(View.VISIBLE);
                }
                // Operation to radio button: -1 maps to no action, 0 to close, and 1 or 100 to
                // open. Any other value falls to the default branch.
                switch (operation) {
                    case -1:
                        normalDeviceViewHolder.rdb_no.setChecked(true);
                        break;
                    case 0:
                        normalDeviceViewHolder.rdb_close.setChecked(true);
                        break;
                    case 1:
                    case 100:
                        normalDeviceViewHolder.rdb_open.setChecked(true);
                        break;
                    default:
                        Device device = sceneEditBean.getDevice();
                        // For device type 49, any positive value counts as open, such as the
                        // composed value written by the open listener below. The break leaves the
                        // switch before the fallback. Every other value shows no action.
                        if (device != null && device.getDevType() == 49) {
                            if (operation > 0) {
                                //空调打开
                                normalDeviceViewHolder.rdb_open.setChecked(true);
                                break;
                            }
                        }
                        normalDeviceViewHolder.rdb_no.setChecked(true);
                        break;
                }
                break;
            //百分比设备
            case 105:
                PercentDeviceViewHolder percentDeviceViewHolder = (PercentDeviceViewHolder) holder;
                // The slider runs from 0 to 100 and the operation is used directly as the
                // progress. A value of -1 shows 0 with the number label hidden.
                percentDeviceViewHolder.seekBar_percent.setMax(100);
                setDeviceNameAndIcon(percentDeviceViewHolder, sceneEditBean);
                if (operation == -1) {
                    percentDeviceViewHolder.cb_no.setChecked(true);
                    percentDeviceViewHolder.seekBar_percent.setProgress(0);
                    percentDeviceViewHolder.tv_progress.setVisibility(View.INVISIBLE);
                } else {
                    percentDeviceViewHolder.cb_no.setChecked(false);
                    percentDeviceViewHolder.seekBar_percent.setProgress(operation);
                    percentDeviceViewHolder.tv_progress.setVisibility(View.VISIBLE);
                    percentDeviceViewHolder.tv_progress.setText(String.valueOf(operation));
                }
                break;
            case 100:
                RoomNameViewHolder roomNameViewHolder = (RoomNameViewHolder) holder;
                roomNameViewHolder.tv_roomName.setText(sceneEditBean.getItemName());
                break;
            case 4:
            case 101:
            case 102:
            case 103:
            // Plain rows and any unlisted type have nothing to fill in. Because switch labels
            // match by value, the 106 and 108 cases below are still reached.
            default:
                break;
            //自定义设备
            case 106:
                final Device device = sceneEditBean.getDevice();
                FunctionDeviceViewHolder functionDeviceViewHolder = (FunctionDeviceViewHolder) holder;
                setDeviceNameAndIcon(functionDeviceViewHolder, sceneEditBean);
                // This can be null for a type 5 device whose custom keys have not arrived yet, and
                // then the row shows no action with a blank spinner.
                IKeyAndName[] keyAndNames = getIKeyAndNameArray(device);
                String spinnerName = "";
                if (keyAndNames == null || keyAndNames.length == 0) {
                    //不支持自定义
                    functionDeviceViewHolder.cb_no.setChecked(true);
                    functionDeviceViewHolder.tv_spinner.setText(spinnerName);
                } else {
                    String name = null;
                    // With no action selected, the first key's name is still shown as a
                    // placeholder. Otherwise the label is the key whose value equals the
                    // operation, and an operation matching no key leaves the label empty.
                    if (operation == -1) {
                        functionDeviceViewHolder.cb_no.setChecked(true);
                        name = keyAndNames[0].getName();
                    } else {
                        functionDeviceViewHolder.cb_no.setChecked(false);
                        for (IKeyAndName keyAndName : keyAndNames) {
                            if (keyAndName.getKey() == operation) {
                                name = keyAndName.getName();
                                break;
                            }
                        }
                    }
                    if (name != null) {
                        spinnerName = name;
                    }
                    functionDeviceViewHolder.tv_spinner.setText(spinnerName);
                }
                break;
            case 108:
                BaseDeviceViewHolder baseDeviceViewHolder = (BaseDeviceViewHolder) holder;
                setDeviceNameAndIcon(baseDeviceViewHolder, sceneEditBean);
                break;
        }
    }

    /**
     * 初始化监听事件
     */
    private void initListeners(final MViewHolder holder, final int position) {
        SceneEditBean sceneEditBean = DATA.get(position);
        switch (sceneEditBean.getItemType()) {
            case 104:
                final NormalDeviceViewHolder normalDeviceViewHolder = (NormalDeviceViewHolder) holder;
                normalDeviceViewHolder.rdg_device_setting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // These two checks drop events from a recycled holder now bound to another
                        // position, and events fired while the tag is unset.
                        if (normalDeviceViewHolder.rootView.getTag() == null) return;
                        if (((int) normalDeviceViewHolder.rootView.getTag()) != position) return;
                        if (checkedId == R.id.rdb_close) {
                            sceneEditBean.setOperation(0);
                        } else if (checkedId == R.id.rdb_open) {
                            // Device type 49 stores a value composed by DeviceControlUtil instead
                            // of 100. initViews maps it back to open through its positive-value
                            // branch for that type.
                            if (sceneEditBean.getDevice().getDevType() == 49) {
                                int operation = DeviceControlUtil.appendCenterAirStatusToControl(26, 4, 0);
                                sceneEditBean.setOperation(operation);
                            } else {
                                sceneEditBean.setOperation(100);
                            }
                        } else if (checkedId == R.id.rdb_no) {
                            sceneEditBean.setOperation(-1);
                        }
                    }
                });
                break;
            case 105:
                final PercentDeviceViewHolder percentDeviceViewHolder = (PercentDeviceViewHolder) holder;
                percentDeviceViewHolder.cb_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (percentDeviceViewHolder.rootView.getTag() == null) return;
                        if (((int) percentDeviceViewHolder.rootView.getTag()) != position) return;
                        LogUtil.d(TAG, "onCheckedChanged: ");
                        if (isChecked) {
                            percentDeviceViewHolder.tv_progress.setVisibility(View.INVISIBLE);
                            percentDeviceViewHolder.seekBar_percent.setProgress(0);
                            sceneEditBean.setOperation(-1);
                        } else {
                            percentDeviceViewHolder.tv_progress.setVisibility(View.VISIBLE);
                            // Unchecking restores the last stored value, or 0 if it was -1. For
                            // example, -1 becomes progress 0, label "0" and operation 0.
                            int operation = sceneEditBean.getOperation() == -1 ? 0 : sceneEditBean.getOperation();
                            percentDeviceViewHolder.seekBar_percent.setProgress(operation);
                            percentDeviceViewHolder.tv_progress.setText(String.valueOf(operation));
                            sceneEditBean.setOperation(operation);
                        }
                    }
                });
                percentDeviceViewHolder.seekBar_percent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only drags by the user count. The programmatic setProgress calls in
                        // initViews and in the checkbox listener return here.
                        if (!fromUser) return;
                        if (percentDeviceViewHolder.rootView.getTag() == null) return;
                        if (((int) percentDeviceViewHolder.rootView.getTag()) != position) return;
                        // Dragging clears the no-action box. If the box was checked, its listener
                        // runs first, so the dragged progress is stored last and is the value
                        // kept.
                        percentDeviceViewHolder.cb_no.setChecked(false);
                        percentDeviceViewHolder.tv_progress.setText(String.valueOf(progress));
                        sceneEditBean.setOperation(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        //不用写
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        //不用写
                    }
                });
                break;
            case 100:
                break;
            case 4:
            case 101:
            case 102:
            case 103:
                break;
            // The device must be non-null for function rows, because its type is read right away.
            case 106:
                final Device device = sceneEditBean.getDevice();
                final int devType = device.getDevType();
                final FunctionDeviceViewHolder functionDeviceViewHolder = (FunctionDeviceViewHolder) holder;
                functionDeviceViewHolder.cb_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (functionDeviceViewHolder.rootView.getTag() == null) return;
                        if (((int) functionDeviceViewHolder.rootView.getTag()) != position) return;
                        if (isChecked) {
                            // Checking stores -1. Unchecking selects array index 0, the first key,
                            // so the row never ends up unchecked with no action stored.
                            selectSpinnerItem(-1, functionDeviceViewHolder, sceneEditBean);
                        } else {
                            selectSpinnerItem(0, functionDeviceViewHolder, sceneEditBean);
                        }
                    }
                });
                functionDeviceViewHolder.vg_spinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 5 needs both custom lists loaded. While either is null no popup
                        // opens, and the toast depends on whether a search is still running.
                        if (devType == 5) {
                            if (keyAndNamesCustom1 == null || keyAndNamesCustom2 == null) {
                                if (SCENE_EDIT.isSearchingCustom()) {
                                    Toast.makeText(CONTEXT, "搜索已学习自定义按键中，请稍后", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(CONTEXT, "搜索已学习自定义按键失败，请重新刷新", Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            IKeyAndName[] keyAndNames = getIKeyAndNameArray(device);
                            showSpinnerPopupWindow(keyAndNames, devType, functionDeviceViewHolder, sceneEditBean);
                            return;
                        }
                        IKeyAndName[] keyAndNames = getIKeyAndNameArray(device);
                        showSpinnerPopupWindow(keyAndNames, devType, functionDeviceViewHolder, sceneEditBean);
                    }
                });
                break;
            case 108:
                break;
            default:
                break;

        }
    }

    /**
     * 根据设备类型获取对应的按键集绑
     *
     * @return 可能为null的按键集绑
     */
    private IKeyAndName[] getIKeyAndNameArray(Device device) {
        // Type 5 devices pick a custom list by device ID: ID 5 uses the first list and ID 6 the
        // second. Any other ID, or a list not yet loaded, gives null. All other types ask
        // FunctionSpinnerUtil.
        int devType = device.getDevType();
        IKeyAndName[] keyAndNames;
        if (devType == 5) {
            keyAndNames = null;
            if (device.getDevID() == 5) {
                if (keyAndNamesCustom1 != null) {
                    keyAndNames = keyAndNamesCustom1;
                }
            }
            if (device.getDevID() == 6) {
                if (keyAndNamesCustom2 != null) {
                    keyAndNames = keyAndNamesCustom2;
                }
            }
        } else {
            keyAndNames = functionSpinnerUtil.getKeyAndNames(devType);
        }
        return keyAndNames;
    }

    /**
     * @param keyAndNames           可能为null
     * @param devType               设备类型
     * @param functionDeviceHandler 功能设备控制的ViewHolder
     */
    private void showSpinnerPopupWindow(final IKeyAndName[] keyAndNames, final int devType,
                                        final FunctionDeviceViewHolder functionDeviceHandler,
                                        final SceneEditBean sceneEditBean) {
        // A null or empty list opens nothing. This covers a custom list that loaded empty.
        if (keyAndNames == null || keyAndNames.length <= 0) return;
        View mPopupWindow_sceneOperation = LayoutInflater.from(CONTEXT).inflate(R.layout.popup_spinner, null, true);
        final CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(CONTEXT, mPopupWindow_sceneOperation)
                .isDim(true)
                .animationStyle(R.style.anims_top_to_bottom_enter)
                .build();
        // Names are added in array order, so a clicked list position is also the index into
        // keyAndNames.
        List<String> stringList = new ArrayList<>();
        for (IKeyAndName keyAndName : keyAndNames) {
            stringList.add(keyAndName.getName());
        }
        ListView lv_spinner = (ListView) mPopupWindow_sceneOperation.findViewById(R.id.lv_spinner);
        lv_spinner.setAdapter(new ArrayAdapter<>(CONTEXT, R.layout.item_spinner_function, R.id.tv, stringList));
        lv_spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                selectSpinnerItem(position, functionDeviceHandler, sceneEditBean);
            }
        });
        popupWindow.showOnBottomAlignLeft(functionDeviceHandler.vg_spinner);
    }

    /**
     * key is an index into the key array, or -1 for no action. The operation stored is the chosen
     * key's value, not its index. For example, index 2 stores keyAndNames[2].getKey().
     */
    private void selectSpinnerItem(int key,
                                   FunctionDeviceViewHolder functionDeviceHandler,
                                   SceneEditBean sceneEditBean) {
        IKeyAndName[] keyAndNames = getIKeyAndNameArray(sceneEditBean.getDevice());
        // With no keys available, the operation is forced to -1 and the label cleared, whatever
        // index was asked for.
        if (keyAndNames == null || keyAndNames.length == 0) {
            sceneEditBean.setOperation(-1);
            functionDeviceHandler.tv_spinner.setText("");
        } else {
            if (key == -1) {
                //不操作
                sceneEditBean.setOperation(-1);
                functionDeviceHandler.tv_spinner.setText(keyAndNames[0].getName());
            } else {
                // Clearing the box can first run its listener, which selects index 0. The two
                // writes below then replace that with the chosen key.
                functionDeviceHandler.cb_no.setChecked(false);
                sceneEditBean.setOperation(keyAndNames[key].getKey());
                functionDeviceHandler.tv_spinner.setText(keyAndNames[key].getName());
            }
        }
    }

    /**
     * 设置设备名称以及图标
     *
     * @param deviceHandle  设备控制的ViewHolder
     * @param sceneEditBean bean类
     */
    private void setDeviceNameAndIcon(BaseDeviceViewHolder deviceHandle, SceneEditBean sceneEditBean) {
        deviceHandle.tv_deviceName.setText(sceneEditBean.getDevice().getName());
        int iconSrc = ImageSrcUtil.matchDeviceIconSrc(sceneEditBean.getDevice().getDevType());
        if (iconSrc != 0) {
            deviceHandle.imv_deviceIcon.setImageResource(iconSrc);
            deviceHandle.imv_deviceIcon.setVisibility(View.VISIBLE);
        } else {
            deviceHandle.imv_deviceIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Key lists for type 5 devices with ID 5 and ID 6. They stay null until showInfraredCustomKey
     * runs, and a null list blocks that device's spinner.
     */
    private KeyAndName[] keyAndNamesCustom1;
    private KeyAndName[] keyAndNamesCustom2;

    /**
     * The key lists are stored before the data check, so they are kept even with no rows. After
     * that, only type 5 rows with device ID 5 or 6 are redrawn, so their labels now resolve
     * against the new keys.
     */
    public void showInfraredCustomKey(List<InfraredKey> keys1, List<InfraredKey> keys2) {
        appendCustomKeys(keys1, keys2);
        if (DATA == null || DATA.size() <= 0)
            return;
        int size = DATA.size();
        for (int i = 0; i < size; i++) {
            SceneEditBean sceneEditBean = DATA.get(i);
            Device device = sceneEditBean.getDevice();
            if (device == null) continue;
            if (device.getDevType() != 5) continue;
            if (device.getDevID() == 5) {
                notifyItemChanged(i);
            }
            if (device.getDevID() == 6) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Both lists must be non-null, since their sizes are read at once. An empty list gives an
     * empty array rather than null, so that device's row shows no action and its popup stays
     * closed.
     */
    private void appendCustomKeys(List<InfraredKey> keys1, List<InfraredKey> keys2) {
        int size1 = keys1.size();
        int size2 = keys2.size();
        keyAndNamesCustom1 = new KeyAndName[size1];
        keyAndNamesCustom2 = new KeyAndName[size2];

        for (int i = 0; i < size1; i++) {
            InfraredKey infraredKey = keys1.get(i);
            keyAndNamesCustom1[i] = new KeyAndName(infraredKey.getKeyID(), infraredKey.getKeyName());
        }
        for (int i = 0; i < size2; i++) {
            InfraredKey infraredKey = keys2.get(i);
            keyAndNamesCustom2[i] = new KeyAndName(infraredKey.getKeyID(), infraredKey.getKeyName());
        }

    }

    /**
     * The bean's item type is the view type passed to createMViewHolder and switched on in both
     * bind methods.
     */
    @Override
    public int getItemType(int position) {
        return DATA.get(position).getItemType();
    }

    /**
     * Base holder for every row. rootView carries the position tag that the listeners check.
     */
    class MViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        MViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }

    /**
     * Header row showing the bean's item name.
     */
    private class RoomNameViewHolder extends MViewHolder {
        TextView tv_roomName;

        RoomNameViewHolder(View itemView) {
            super(itemView);
            tv_roomName = (TextView) itemView.findViewById(R.id.tv_roomName);
        }
    }

    /**
     * Shared part of every device row: the name and the icon set by setDeviceNameAndIcon.
     */
    private class BaseDeviceViewHolder extends MViewHolder {
        ImageView imv_deviceIcon;
        TextView tv_deviceName;

        BaseDeviceViewHolder(View itemView) {
            super(itemView);
            imv_deviceIcon = (ImageView) itemView.findViewById(R.id.imv_deviceIcon);
            tv_deviceName = (TextView) itemView.findViewById(R.id.tv_deviceName);
        }
    }

    /**
     * On/off row with three choices in one RadioGroup: open, close and no action.
     */
    private class NormalDeviceViewHolder extends BaseDeviceViewHolder {
        RadioGroup rdg_device_setting;
        RadioButton rdb_open;
        RadioButton rdb_close;
        RadioButton rdb_no;

        NormalDeviceViewHolder(View itemView) {
            super(itemView);
            rdg_device_setting = (RadioGroup) itemView.findViewById(R.id.rdg_device_setting);
            rdb_open = (RadioButton) itemView.findViewById(R.id.rdb_open);
            rdb_close = (RadioButton) itemView.findViewById(R.id.rdb_close);
            rdb_no = (RadioButton) itemView.findViewById(R.id.rdb_no);
        }
    }

    /**
     * Percent row: a 0 to 100 slider, a no-action box and a label showing the chosen value.
     */
    private class PercentDeviceViewHolder extends BaseDeviceViewHolder {
        SeekBar seekBar_percent;
        CheckBox cb_no;
        TextView tv_progress;

        PercentDeviceViewHolder(View itemView) {
            super(itemView);
            seekBar_percent = (SeekBar) itemView.findViewById(R.id.seekBar_percent);
            cb_no = (CheckBox) itemView.findViewById(R.id.cb_no);
            tv_progress = (TextView) itemView.findViewById(R.id.tv_progress);
        }
    }

    /**
     * Function row: a clickable area opening the key popup, the selected key's name and a
     * no-action box.
     */
    private class FunctionDeviceViewHolder extends BaseDeviceViewHolder {
        ViewGroup vg_spinner;
        TextView tv_spinner;
        CheckBox cb_no;

        FunctionDeviceViewHolder(View itemView) {
            super(itemView);
            vg_spinner = (ViewGroup) itemView.findViewById(R.id.vg_spinner);
            tv_spinner = (TextView) itemView.findViewById(R.id.tv_spinner);
            cb_no = (CheckBox) itemView.findViewById(R.id.cb_no);
        }
    }
}
