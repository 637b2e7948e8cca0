/*
 * Maps a function device type code to the key constants offered in that device's dropdown. Types
 * 25 and 50 share the fresh-air keys. Any other type, including 5, gets an empty array instead of
 * null, so callers can loop over the result without a null check. The method is an instance
 * method, so callers need an object of this class.
 */
package com.brirolor.smarthome.util;

import com.brirolor.smarthome.enums.devicekey.AIFreshKey;
import com.brirolor.smarthome.enums.devicekey.BgMusicKey;
import com.brirolor.smarthome.enums.devicekey.FreshKey;
import com.brirolor.smarthome.enums.devicekey.InfraredAirKey;
import com.brirolor.smarthome.enums.devicekey.InfraredDvdKey;
import com.brirolor.smarthome.enums.devicekey.InfraredTopBoxKey;
import com.brirolor.smarthome.enums.devicekey.InfraredTvKey;
import com.brirolor.smarthome.enums.devicekey.RiLiAirKey;
import com.brirolor.smarthome.enums.keyandname.IKeyAndName;

public class FunctionSpinnerUtil {


    /**
     * 获取功能设备下拉框数组
     */
    public IKeyAndName[] getKeyAndNames(int type) {
        IKeyAndName[] keyAndNames;

        // Each enum used here implements IKeyAndName, so its values() array can be assigned
        // directly to the interface-typed array.
        switch (type) {
            case 1:
                keyAndNames = InfraredAirKey.values();
                break;
            case 2:
                keyAndNames = InfraredTvKey.values();
                break;
            case 3:
                keyAndNames = InfraredDvdKey.values();
                break;
            case 4:
                keyAndNames = InfraredTopBoxKey.values();
                break;
            case 25:
            case 50:
                keyAndNames = FreshKey.values();
                break;
            case 52:
                keyAndNames = BgMusicKey.values();
                break;
            case 53:
                keyAndNames = RiLiAirKey.values();
                break;
            case 54:
                keyAndNames = AIFreshKey.values();
                break;
            default:
                keyAndNames = new IKeyAndName[]{};
                break;
        }
        return keyAndNames;
    }
}
