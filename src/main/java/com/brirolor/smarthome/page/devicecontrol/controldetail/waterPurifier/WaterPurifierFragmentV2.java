/*
 * Under a water-purifier name, builds an AlarmDeviceDetailFragmentV2 whose arguments hold the
 * given schema under "deviceSchema"; this static factory is the class's only member.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.waterPurifier;

import android.os.Bundle;

import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.page.devicecontrol.controldetail.alarm.AlarmDeviceDetailFragmentV2;

import me.yokeyword.fragmentation.ISupportFragment;

public class WaterPurifierFragmentV2 {

    public static ISupportFragment newInstance(DeviceSchema schema) {

        Bundle args = new Bundle();
        args.putSerializable("deviceSchema",schema);
        AlarmDeviceDetailFragmentV2 fragment = new AlarmDeviceDetailFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }
}
