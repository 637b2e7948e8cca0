/*
 * Int codes for a change: 0 deleted, 1 added, 2 edited.
 */
package com.brirolor.areasdk5000.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChangeType {
    int DELETED = 0;
    int ADDED = 1;
    int EDITED = 2;
}
