/*
 * Tab strip contract: select a tab by index, from tab clicks or page changes.
 */
package com.brirolor.smarthome.ui.scrolltabview;

public interface ITabView {

    void setSelectedPosition(int currentPosition);
}
