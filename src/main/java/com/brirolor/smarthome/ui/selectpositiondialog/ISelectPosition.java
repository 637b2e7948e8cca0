/*
 * Callback that receives the value confirmed in SelectPositionDialog, already truncated to an int.
 */
package com.brirolor.smarthome.ui.selectpositiondialog;

public interface ISelectPosition {
    void selectValue(int value);
}
