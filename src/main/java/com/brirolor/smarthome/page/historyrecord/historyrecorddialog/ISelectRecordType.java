/*
 * Callback from the type-picker adapter that reports the tapped row's position.
 */
package com.brirolor.smarthome.page.historyrecord.historyrecorddialog;

public interface ISelectRecordType {
    void onSelected(int position);
}
