/*
 * Scene actions for a central air conditioner. The constructor computes each constant's key once,
 * through DeviceControlUtil.appendCenterAirStatusToControl, from a temperature, a mode and a fixed
 * wind speed, so the packing rule lives only in that utility. The name is a display label kept
 * alongside the key.
 */
package com.brirolor.smarthome.enums.devicekey;

import com.brirolor.smarthome.enums.keyandname.IKeyAndName;
import com.brirolor.smarthome.util.DeviceControlUtil;

/**
 * 旭睿中央空调（类型53）的情景动作. A key is the status RLCenterAirControlFragment sends: the
 * temperature (19 to 30℃, 0 is off) packed with the mode (0 cooling, 1 heating) and the middle
 * wind speed (2).
 */
public enum RiLiAirKey implements IKeyAndName {

    /**
     * OFF passes temperature 0 with cooling mode, so its key is whatever the utility packs for
     * those inputs.
     */
    OFF(0, 0, "关"),
    COLD_19(19, 0, "制冷19℃"),
    COLD_20(20, 0, "制冷20℃"),
    COLD_21(21, 0, "制冷21℃"),
    COLD_22(22, 0, "制冷22℃"),
    COLD_23(23, 0, "制冷23℃"),
    COLD_24(24, 0, "制冷24℃"),
    COLD_25(25, 0, "制冷25℃"),
    COLD_26(26, 0, "制冷26℃"),
    COLD_27(27, 0, "制冷27℃"),
    COLD_28(28, 0, "制冷28℃"),
    COLD_29(29, 0, "制冷29℃"),
    COLD_30(30, 0, "制冷30℃"),
    HOT_19(19, 1, "制热19℃"),
    HOT_20(20, 1, "制热20℃"),
    HOT_21(21, 1, "制热21℃"),
    HOT_22(22, 1, "制热22℃"),
    HOT_23(23, 1, "制热23℃"),
    HOT_24(24, 1, "制热24℃"),
    HOT_25(25, 1, "制热25℃"),
    HOT_26(26, 1, "制热26℃"),
    HOT_27(27, 1, "制热27℃"),
    HOT_28(28, 1, "制热28℃"),
    HOT_29(29, 1, "制热29℃"),
    HOT_30(30, 1, "制热30℃"),
    ;

    private final int key;
    private final String name;

    RiLiAirKey(int temperature, int mode, String name) {
        // Wind speed is fixed at 2 for every constant, so a scene cannot pick another speed;
        // changing the utility's packing changes every key here at class load.
        this.key = DeviceControlUtil.appendCenterAirStatusToControl(temperature, mode, 2);
        this.name = name;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public String getName() {
        return name;
    }
}
