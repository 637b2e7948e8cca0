package com.brirolor.smarthome.enums.devicekey;

import com.brirolor.smarthome.enums.keyandname.IKeyAndName;

/**
 * 空调按键
 */
public enum ZhongXingAirKey implements IKeyAndName{
    
    /**
     * This is a separate code space from InfraredKey. 0 is off, 1 is on, a cooling code equals the
     * temperature, and a heating code is 100 plus the temperature. Codes 2-9 and 33-111 are not
     * assigned.
     */
    OFF(0, "关"),  // 关
    ON(1, "开"),  // 开
    /**
     * Cooling covers 10 to 32℃, e.g. COLD_24 has key 24.
     */
    COLD_10(10, "制冷10℃"),  // 制冷10℃
    COLD_11(11, "制冷11℃"),  // 制冷11℃
    COLD_12(12, "制冷12℃"),  // 制冷12℃
    COLD_13(13, "制冷13℃"),  // 制冷13℃
    COLD_14(14, "制冷14℃"),  // 制冷14℃
    COLD_15(15, "制冷15℃"),  // 制冷15℃
    COLD_16(16, "制冷16℃"),  // 制冷16℃
    COLD_17(17, "制冷17℃"),  // 制冷17℃
    COLD_18(18, "制冷18℃"),  // 制冷18℃
    COLD_19(19, "制冷19℃"),  // 制冷19℃
    
    COLD_20(20, "制冷20℃"),  // 制冷20℃
    COLD_21(21, "制冷21℃"),  // 制冷21℃
    COLD_22(22, "制冷22℃"),  // 制冷22℃
    COLD_23(23, "制冷23℃"),  // 制冷23℃
    COLD_24(24, "制冷24℃"),  // 制冷24℃

    COLD_25(25, "制冷25℃"),  // 制冷25℃
    COLD_26(26, "制冷26℃"),  // 制冷26℃
    COLD_27(27, "制冷27℃"),  // 制冷27℃
    COLD_28(28, "制冷28℃"),  // 制冷28℃
    COLD_29(29, "制冷29℃"),  // 制冷29℃

    COLD_30(30, "制冷30℃"),  // 制冷30℃
    COLD_31(31, "制冷31℃"),  // 制冷31℃
    COLD_32(32, "制冷32℃"),  // 制冷32℃
    
    /**
     * Heating covers 12 to 55℃, e.g. HOT_25 has key 125. The 100 offset keeps heating codes apart
     * from cooling codes.
     */
    HOT_12(112, "制热12℃"),  //制热12℃
    HOT_13(113, "制热13℃"),  //制热13℃
    HOT_14(114, "制热14℃"),  //制热14℃
    HOT_15(115, "制热15℃"),  //制热15℃
    HOT_16(116, "制热16℃"),  //制热16℃
    HOT_17(117, "制热17℃"),  //制热17℃

    HOT_18(118, "制热18℃"),  //制热18℃
    HOT_19(119, "制热19℃"),  //制热19℃
    HOT_20(120, "制热20℃"),  //制热20℃
    HOT_21(121, "制热21℃"),  //制热21℃
    HOT_22(122, "制热22℃"),  //制热22℃
    HOT_23(123, "制热23℃"),  //制热23℃
    HOT_24(124, "制热24℃"),  //制热24℃
    HOT_25(125, "制热25℃"),  //制热25℃
    HOT_26(126, "制热26℃"),  //制热26℃
    HOT_27(127, "制热27℃"),  //制热27℃
    HOT_28(128, "制热28℃"),  //制热28℃
    HOT_29(129, "制热29℃"),  //制热29℃
    HOT_30(130, "制热30℃"),  //制热30℃
    HOT_31(131, "制热31℃"),  //制热31℃
    HOT_32(132, "制热32℃"),  //制热32℃

    HOT_33(133, "制热33℃"),  //制热33℃
    HOT_34(134, "制热34℃"),  //制热34℃
    HOT_35(135, "制热35℃"),  //制热35℃
    HOT_36(136, "制热36℃"),  //制热36℃
    HOT_37(137, "制热37℃"),  //制热37℃
    HOT_38(138, "制热38℃"),  //制热38℃
    HOT_39(139, "制热39℃"),  //制热39℃
    HOT_40(140, "制热40℃"),  //制热40℃
    HOT_41(141, "制热41℃"),  //制热41℃
    HOT_42(142, "制热42℃"),  //制热42℃
    HOT_43(143, "制热43℃"),  //制热43℃
    HOT_44(144, "制热44℃"),  //制热44℃
    HOT_45(145, "制热45℃"),  //制热45℃
    HOT_46(146, "制热46℃"),  //制热46℃
    HOT_47(147, "制热47℃"),  //制热47℃

    HOT_48(148, "制热48℃"),  //制热48℃
    HOT_49(149, "制热49℃"),  //制热49℃
    HOT_50(150, "制热50℃"),  //制热50℃
    HOT_51(151, "制热51℃"),  //制热51℃
    HOT_52(152, "制热52℃"),  //制热52℃
    HOT_53(153, "制热53℃"),  //制热53℃
    HOT_54(154, "制热54℃"),  //制热54℃
    HOT_55(155, "制热55℃"),  //制热55℃
    ;
    
    private int key;
    private String name;
    
    /**
     * Keys are not ordinals here: COLD_10 has ordinal 2 but key 10. A constant without arguments
     * would get its ordinal as its key, which does not follow the scheme above, and a null name.
     */
    private ZhongXingAirKey(){
        key = ordinal();
    }
    
    private ZhongXingAirKey(int key, String name){
        this.key = key;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getKey() {
        return key;
    }

}
