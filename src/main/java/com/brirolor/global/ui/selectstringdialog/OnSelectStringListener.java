/*
 * Callback receiving the zero-based index of the row picked in a string-list dialog.
 */
package com.brirolor.global.ui.selectstringdialog;

public interface OnSelectStringListener {
  void onSelected(int position);
}
