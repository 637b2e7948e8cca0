/*
 * Access levels valued 0, 1, 2 and 4 are distinct bits, so READ|CTRL gives 3.
 */
package com.brirolor.smarthome.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PropertyAccess {
    int NONE = 0; // 无权限
    int READ = 1; // 读权限
    int CTRL = 2; // ctrl 权限
    int EDIT = 4; // 编辑权限
}
