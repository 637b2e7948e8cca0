/*
 * Reports a selection change; oldPosition is -1 when nothing was selected.
 */
package com.brirolor.smarthome.ui.scrolltabview;

public interface OnTabChangeListener {

    void onTabChange(int oldPosition, int newPosition);
}
