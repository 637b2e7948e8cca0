/*
 * Callback the adapter uses to report a tapped row's position.
 */
package com.brirolor.smarthome.page.cateye.cateyefacelist;

public interface ICatEyeList {
    void onEdit(int position);
}
