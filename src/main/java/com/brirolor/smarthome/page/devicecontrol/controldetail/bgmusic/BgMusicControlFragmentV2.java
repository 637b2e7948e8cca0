/*
 * Shows a background-music host's controls and sends each user action to a remote API, then reads
 * the device state back. The device schema from the arguments is scanned for four properties by
 * name: switch, switchSongs, selectVolume and mode. Controls whose property is missing are hidden.
 * A click goes through controlDeviceByWAN as a PATCH request. On success, refreshDeviceStatus
 * fetches current values, writes them into the schema's Property objects and reruns initStatusUI.
 * Those Property objects are the shared state: each click reads the values written by the last
 * refresh.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.bgmusic;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.global.ui.selectstringdialog.OnSelectStringListener;
import com.brirolor.global.ui.selectstringdialog.SelectStringListDialog;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.DeviceData;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.Property;
import com.brirolor.smarthome.bean.XEnumRangeItem;
import com.brirolor.smarthome.enums.PropertyValue;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.DeviceControlUtil;
import com.brirolor.smarthome.util.DisplayUtil;
import com.brirolor.util.ControllingMachineHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 背景音乐主机详情
 */

public class BgMusicControlFragmentV2 extends SwipeBackBaseFragment implements View.OnClickListener {

    private CustomToolBar toolBal;
    private TextView tv_mode;
    private ImageView imv_play;
    private ImageView imv_switch;
    private ImageView imv_next;
    private ImageView imv_previous;
    private ImageView imv_high;
    private ImageView imv_low;

    private ViewGroup vgSwitch;
    private ViewGroup vg_playMode;

    /**
     * Read from the arguments in getBundleData. Its Property objects are updated in place by
     * refreshDeviceStatus and posted on onDestroyView.
     */
    private DeviceSchema deviceSchema;

    /**
     * Each stays null when the schema has no property of that name, and initStatusUI hides the
     * matching controls in that case.
     */
    private Property switchProperty;
    private Property switchSongsProperty;
    private Property selectVolumeProperty;
    private Property modeProperty;

    /**
     * The schema is stored as a Serializable under "deviceSchema", the same key getBundleData
     * reads back.
     */
    public static BgMusicControlFragmentV2 newInstance(DeviceSchema deviceSchema){
        Bundle bundle =new Bundle();
        bundle.putSerializable("deviceSchema", deviceSchema);
        BgMusicControlFragmentV2 fragment = new BgMusicControlFragmentV2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Posts event code 9 with the schema, carrying any property values changed by refreshes
        // while the page was open.
        EventBus.getDefault().post(new EventData<>(9, deviceSchema));
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_bgmusic_control_v2;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // Order matters: getBundleData fills the property fields, initViews binds the views, and
        // initListeners and initStatusUI then use both.
        getBundleData(getArguments());
        initViews();
        initListeners();
        initStatusUI();
    }

    private void getBundleData(Bundle arguments){
        this.deviceSchema = (DeviceSchema) arguments.getSerializable("deviceSchema");
        if (deviceSchema == null) {
            return;
        }
        List<Property> properties = deviceSchema.getProperties();
        if(properties!=null){
            // Names are compared exactly. If a name appears twice, the later property overwrites
            // the earlier one.
            for(Property attr : properties){
                if(attr.getName().equals("switch")){
                    switchProperty = attr;
                }else if(attr.getName().equals("switchSongs")){
                    switchSongsProperty = attr;
                }else if(attr.getName().equals("selectVolume")){
                    selectVolumeProperty = attr;
                }else if(attr.getName().equals("mode")){
                    modeProperty = attr;
                }
            }
        }
    }


    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        toolBal.setTitle(deviceSchema.getName());
        tv_mode = (TextView) findView(R.id.tv_mode);
        imv_play = (ImageView) findView(R.id.imv_play);
        imv_switch = (ImageView) findView(R.id.imv_switch);
        imv_next = (ImageView) findView(R.id.imv_next);
        imv_previous = (ImageView) findView(R.id.imv_previous);
        imv_high = (ImageView) findView(R.id.imv_high);
        imv_low = (ImageView) findView(R.id.imv_low);

        vgSwitch = (ViewGroup) findView(R.id.vgSwitch);
        vg_playMode = (ViewGroup) findView(R.id.vg_playMode);

    }

    private void initListeners(){
        toolBal.getLeftBtn().setOnClickListener(this);
        imv_play.setOnClickListener(this);
        imv_switch.setOnClickListener(this);
        imv_next.setOnClickListener(this);
        imv_previous.setOnClickListener(this);
        imv_high.setOnClickListener(this);
        imv_low.setOnClickListener(this);
        vg_playMode.setOnClickListener(this);
    }

    /**
     * Runs again after every refresh. It only hides views and sets images or text and never makes
     * a view visible again, so a control hidden once stays hidden.
     */
    private void initStatusUI() {
        if (switchProperty==null){
            imv_play.setVisibility(View.GONE);
            vgSwitch.setVisibility(View.GONE);
        }else{
            // Any value other than SWITCH_OPEN counts as off and shows the play icon with the off
            // switch.
            if (switchProperty.getValue().equals(PropertyValue.SWITCH_OPEN)) {
                imv_play.setImageResource(R.drawable.bg_stop);
                imv_switch.setImageResource(R.drawable.on);
            } else {
                imv_play.setImageResource(R.drawable.bg_play);
                imv_switch.setImageResource(R.drawable.off);
            }
        }

        if(selectVolumeProperty==null){
            imv_high.setVisibility(View.GONE);
            imv_low.setVisibility(View.GONE);
        }
        if (switchSongsProperty==null){
            imv_next.setVisibility(View.GONE);
            imv_previous.setVisibility(View.GONE);
        }

        if (modeProperty==null){
            vg_playMode.setVisibility(View.GONE);
        }else{
            tv_mode.setText(DisplayUtil.getValueName(modeProperty, getContext()));
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == R.id.imv_switch || id == R.id.imv_play) {
            // Toggles against the last known value. switchProperty itself is changed only when the
            // refresh after a successful request writes the device's reported value.
            controlDeviceByWAN("switch", switchProperty.getValue().equals(PropertyValue.SWITCH_OPEN) ?
                    PropertyValue.SWITCH_CLOSE : PropertyValue.SWITCH_OPEN);
        } else if (id == R.id.imv_next) {
            // switchSongs takes 2 for the next song and 1 for the previous one.
            controlDeviceByWAN("switchSongs", 2);
        } else if (id == R.id.imv_previous) {
            controlDeviceByWAN("switchSongs", 1);
        } else if (id == R.id.imv_high) {
            // The value goes through its string form and Float.parseFloat, then is truncated, so
            // 40 and "40.0" both give 40; the step is truncated too. Example: value 95, step 10,
            // max 100 gives 105, which is clamped to 100, and the toast shows the value actually
            // sent.
            int volume = (int) Float.parseFloat(String.valueOf(selectVolumeProperty.getValue())) +
                    (int)selectVolumeProperty.getxNumberRange().getStep();

            if (volume > selectVolumeProperty.getxNumberRange().getMax())
                volume = (int) selectVolumeProperty.getxNumberRange().getMax();

            showLong("音量 "+volume+"%");
            controlDeviceByWAN("selectVolume", volume);
        } else if (id == R.id.imv_low) {
            // Example: value 5, step 10, min 0 gives -5, which is raised to 0 before the toast and
            // the request.
            int volume = (int) Float.parseFloat(String.valueOf(selectVolumeProperty.getValue()))-
                    (int)selectVolumeProperty.getxNumberRange().getStep();

            if (volume < selectVolumeProperty.getxNumberRange().getMin())
                volume = (int) selectVolumeProperty.getxNumberRange().getMin();
            showLong("音量 "+volume+"%");
            controlDeviceByWAN("selectVolume", volume);
        } else if (id == R.id.vg_playMode) {
            // The dialog lists names built by getModeList from the same getxEnumRange list, so the
            // selected position indexes the matching enum item whose value is sent.
            SelectStringListDialog selectStringListDialog = new SelectStringListDialog(
                    getContext(), "选择模式",  new OnSelectStringListener() {
                @Override
                public void onSelected(int position) {
                    List<XEnumRangeItem> enumRangeItems = modeProperty.getxEnumRange();
                    controlDeviceByWAN(modeProperty.getName(), enumRangeItems.get(position).getValue());
                }
            }, getModeList());
            selectStringListDialog.show();
        }
    }

    /**
     * Keeps the enum range order, which onSelected relies on to map a position back to an item.
     */
    private List<String> getModeList(){
        List<String> displayNames = new ArrayList<>();
        for (XEnumRangeItem item: modeProperty.getxEnumRange()) {
            displayNames.add(DisplayUtil.getDisplayName(item.getDisplay()));
        }
        return displayNames;
    }


    /**
     * Builds the body from key and value with DeviceControlUtil. It PATCHes the CtrlDevice
     * endpoint with the held equipment's device number, the schema id and Timeout=10.
     * exitPageAutoCancel(this) ties the request to this page. Success leads to controlSuccess;
     * failure shows the server's description.
     */
    private void controlDeviceByWAN(String key, Object value){
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        String body = DeviceControlUtil.getV2ControlBody(key, value);

        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url(Utils.getApiUrl()
                        +"v2/CtrlMachine/CtrlDevice" +
                        "?num="+equipment.getDevice_num()+
                        "&id="+ deviceSchema.getId()+
                        "&Timeout=10"
                )
                .patchRaw(body)
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean data) {
                        controlSuccess();
                    }


                    @Override
                    public void onFail(String code, String desc) {
                        showShort(desc);
                    }

                })
                .build()
                .patch();
    }


    /**
     * Refreshes after each successful command, so the UI shows the state the device reports rather
     * than the value requested.
     */
    private void controlSuccess(){
        showShort("控制成功");
        refreshDeviceStatus();
    }

    //刷新属性状态
    private void refreshDeviceStatus(){
        // GETs the GetDeviceData endpoint with the same device number, schema id and timeout used
        // for control requests.
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url(Utils.getApiUrl()
                        +"v2/CtrlMachine/GetDeviceData" +
                        "?num="+equipment.getDevice_num()+
                        "&id="+ deviceSchema.getId()+
                        "&Timeout=10"
                )
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultDataCallBack<DeviceData>(DeviceData.class) {
                    @Override
                    public void onSuccess(DeviceData data) {
                        // Each returned key is matched by name to a schema property. Unmatched
                        // keys are ignored, and properties absent from the response keep their old
                        // values. With no property list nothing is updated, but the UI is still
                        // redrawn.
                        List<Property> properties = deviceSchema.getProperties();
                        if(properties!=null) {
                            Map<String, Object> propertyMap = data.getProperties();
                            Set<String> keys = propertyMap.keySet();
                            for(String key : keys){
                                Object value = propertyMap.get(key);
                                for(Property property : properties){
                                    if(property.getName().equals(key)){
                                        property.setValue(value);
                                        break;
                                    }
                                }
                            }
                        }
                        //再刷新UI
                        initStatusUI();
                    }

                    @Override
                    public void onFail(String code, String desc) {
                        showShort("刷新错误: "+desc);
                    }

                })
                .build()
                .get();
    }
}
