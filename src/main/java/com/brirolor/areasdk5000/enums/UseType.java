/*
 * Bit flags for the roles: CLIENT is 1, SERVER is 2, and SERVER_AND_CLIENT combines both as 3.
 */
package com.brirolor.areasdk5000.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UseType {
    int CLIENT = 1;
    int SERVER = 1 << 1;
    int SERVER_AND_CLIENT = SERVER | CLIENT;
}
