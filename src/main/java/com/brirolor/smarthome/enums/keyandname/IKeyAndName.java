package com.brirolor.smarthome.enums.keyandname;

import java.io.Serializable;

/**
 * 带整形键值的枚举类需要实现该接口
 **/
public interface IKeyAndName extends Serializable {
  /** 键值 */
  int getKey();

  /** 键值对应的名称 */
  String getName();
}
