/*
 * Maps each TV remote button to a fixed numeric code and a display label, read back through getKey
 * and getName; codes 36 to 61 match the same-named constants in InfraredKey.
 */
package com.brirolor.smarthome.enums.devicekey;

import com.brirolor.smarthome.enums.keyandname.IKeyAndName;

public enum InfraredTvKey implements IKeyAndName{
	
    // 开关，静音，上，下，左，右，确定，ch-,ch+，vol-,vol+,1,2,3,4,5,6,7,8,9,0,返回,A,B,C,D
    TV_ON_OFF(36, "开关"),  // 开关
    TV_MUTE(37, "静音"),  // 静音
    TV_UP(38, "上"),  // 上
    TV_DOWM(39, "下"),  // 下
    TV_LEFT(40, "左"),  // 左
    TV_RIGHT(41, "右"),  // 右
    TV_CONFIRM(42, "确定"),  // 确定
    TV_CH_SUBTRACT(43, "CH-"),  // CH-
    TV_CH_ADD(44, "CH+"),  // CH+
    TV_VOL_SUBTRACT(45, "VOL-"),  // VOL-
    TV_VOL_ADD(46, "VOL+"),  // VOL+
    TV_1(47, "1"),  // 1
    TV_2(48, "2"),  // 2
    TV_3(49, "3"),  // 3
    TV_4(50, "4"),  // 4
    TV_5(51, "5"),  // 5
    TV_6(52, "6"),  // 6
    TV_7(53, "7"),  // 7
    TV_8(54, "8"),  // 8
    TV_9(55, "9"),  // 9
    TV_0(56, "0"),  // 0
    TV_BACK(57, "返回"),  // 返回
    TV_A(58, "A"),  // A
    TV_B(59, "B"),  // B
    TV_C(60, "C"),  // C
    TV_D(61, "D"),  // D
    ;

    
    private int key;
    private String name;
    
    private InfraredTvKey(){
        key = ordinal();
    }
    
    private InfraredTvKey(int key, String name){
        // Labels repeat across device enums, such as "返回" for both TV_BACK (57) and TOP_BOX_BACK
        // (76), so only the code tells those buttons apart.
        this.key = key;
        this.name = name;
    }
    

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getKey() {
        // The code is stored, not derived: TV_BACK is at ordinal 21 yet returns 57, which is 36 +
        // 21 for this list's order.
        return key;
    }

}
