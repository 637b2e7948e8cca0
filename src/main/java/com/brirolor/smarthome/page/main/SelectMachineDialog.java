/*
 * Shows a list dialog of equipment names and reports the chosen row back to ISmartHomeMain. Labels
 * are built in MACHINE_LIST order, so a list position is also an index into MACHINE_LIST. Choosing
 * a row calls selectedMachine with that position and closes the dialog.
 */
package com.brirolor.smarthome.page.main;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectMachineDialog extends CommonDialog {

    private final ISmartHomeMain SMART_HOME_MAIN;

    private ListView lv_select;

    /**
     * Read once in initAdapter; later changes to this list do not reach the labels already shown.
     */
    private final List<Equipment> MACHINE_LIST;

    public SelectMachineDialog(Context context, ISmartHomeMain smartHomeMain, List<Equipment> machineList) {
        super(context);
        this.SMART_HOME_MAIN = smartHomeMain;
        this.MACHINE_LIST = machineList;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_select_listview;
    }

    @Override
    protected void initViews(View rootView) {
        // initAdapter needs lv_select, so the lookup must come first.
        lv_select = (ListView) rootView.findViewById(R.id.lv_select);
        initAdapter();
    }

    private void initAdapter() {
        // Copies device names in list order, so label i belongs to MACHINE_LIST.get(i); duplicate
        // names stay as separate rows.
        List<String> strLabels = new ArrayList<>();
        for (Equipment machine : MACHINE_LIST) {
            strLabels.add(machine.getDevice_name());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                CONTEXT, R.layout.item_select_tv, R.id.tv, strLabels);
        lv_select.setAdapter(adapter);
    }

    @Override
    protected void initListeners(View rootView) {
        // Uses lv_select, so it relies on initViews having run before initListeners.
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is passed unchanged as the machine index, then the dialog closes.
                SMART_HOME_MAIN.selectedMachine(position);
                cancel();
            }
        });
    }

    @Override
    protected String setTitle() {
        return "请选择主机";
    }
}
