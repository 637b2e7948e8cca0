/*
 * Shows a titled dialog listing strings and reports the tapped row. CommonDialog's hooks supply
 * the layout, title, view setup and listeners. initViews finds the ListView and binds the strings.
 * initListeners then attaches the click handler, which relies on lv_select already being set by
 * initViews.
 */
package com.brirolor.global.ui.selectstringdialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirolor.mobileapi.R;
import com.brirolor.smarthome.ui.CommonDialog;

import java.util.List;

public class SelectStringListDialog extends CommonDialog {

  private final OnSelectStringListener onSelectStringListener;
  private final List<String> stringList;
  private final String title;
  private ListView lv_select;

  public SelectStringListDialog(Context context, String title, OnSelectStringListener onSelectStringListener
          , List<String> stringList) {
    super(context);
    this.onSelectStringListener = onSelectStringListener;
    this.stringList = stringList;
    this.title = title;

  }

  @Override
  protected Object setRootLayout() {
    return R.layout.dialog_select_listview;
  }

  @Override
  protected void initViews(View view) {
    lv_select = (ListView) view.findViewById(R.id.lv_select);
    initAdapter();
  }

  private void initAdapter() {
    // Each string is written into the TextView with id tv inside item_select_tv.
    ArrayAdapter<String> adapter = new ArrayAdapter<>(CONTEXT,
            R.layout.item_select_tv, R.id.tv, stringList);
    lv_select.setAdapter(adapter);
  }

  @Override
  protected void initListeners(View view) {
    lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position equals the index in stringList, since the adapter shows the list in order;
        // the dialog is cancelled right after reporting.
        onSelectStringListener.onSelected(position);
        cancel();
      }
    });
  }

  @Override
  protected String setTitle() {
    return title;
  }
}
