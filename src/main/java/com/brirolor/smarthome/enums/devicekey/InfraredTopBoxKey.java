/*
 * Maps each set-top box remote button to a fixed numeric code and a display label, read back
 * through getKey and getName; codes run 62 to 90 and match the same-named constants in
 * InfraredKey.
 */
package com.brirolor.smarthome.enums.devicekey;

import com.brirolor.smarthome.enums.keyandname.IKeyAndName;

/**
 * 机顶盒按键
 */
public enum InfraredTopBoxKey implements IKeyAndName{
    // 开关，静音，上，下，左，右，确定，ch-,ch+，vol-,vol+,上页,下页,主页,返回，
    // 1,2,3,4,5,6,7,8,9,0,A,B,C,D
    TOP_BOX_ON_OFF(62, "开关"),  // 开关
    TOP_BOX_MUTE(63, "静音"),  // 静音
    TOP_BOX_UP(64, "上"),  // 上
    TOP_BOX_DOWM(65, "下"),  // 下
    TOP_BOX_LEFT(66, "左"),  // 左
    TOP_BOX_RIGHT(67, "右"),  // 右
    TOP_BOX_CONFIRM(68, "确定"),  // 确定
    TOP_BOX_CH_SUBTRACT(69, "CH-"),  // CH-
    TOP_BOX_CH_ADD(70, "CH+"),  // CH+
    TOP_BOX_VOL_SUBTRACT(71, "VOL-"),  // VOL-
    TOP_BOX_VOL_ADD(72, "VOL+"),  // VOL+
    TOP_BOX_PREVIOUS_PAGE(73, "上页"),  // 上页
    TOP_BOX_FOLLOWING_PAGE(74, "下页"),  // 下页
    TOP_BOX_HOME_PAGE(75, "主页"),  // 主页
    TOP_BOX_BACK(76, "返回"),  // 返回
    TOP_BOX_1(77, "1"),  // 1
    TOP_BOX_2(78, "2"),  // 2
    TOP_BOX_3(79, "3"),  // 3
    TOP_BOX_4(80, "4"),  // 4
    TOP_BOX_5(81, "5"),  // 5
    TOP_BOX_6(82, "6"),  // 6
    TOP_BOX_7(83, "7"),  // 7
    TOP_BOX_8(84, "8"),  // 8
    TOP_BOX_9(85, "9"),  // 9
    TOP_BOX_0(86, "0"),  // 0
    TOP_BOX_A(87, "A"),  // A
    TOP_BOX_B(88, "B"),  // B
    TOP_BOX_C(89, "C"),  // C
    TOP_BOX_D(90, "D"),  // D
    ;
    
    private int key;
    private String name;
    
    private InfraredTopBoxKey(){
        key = ordinal();
    }
    
    /**
     * Every listed constant goes through this constructor, so its code is given explicitly rather
     * than taken from its position in the list.
     */
    private InfraredTopBoxKey(int key, String name){
        this.key = key;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getKey() {
        // Returns the stored code, not the ordinal: TOP_BOX_5 sits at ordinal 19 but returns 62 +
        // 19 = 81, so reordering constants leaves the codes unchanged.
        return key;
    }

}
