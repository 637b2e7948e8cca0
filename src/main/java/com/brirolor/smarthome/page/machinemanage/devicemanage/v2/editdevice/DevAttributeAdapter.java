/*
 * Binds a list of DevAttribute objects to editable rows, each showing a display name, the current
 * value in an EditText and a unit label. Typing in a row writes the text straight back into that
 * row's DevAttribute through a TextWatcher stored on the ViewHolder. The list is shared by
 * reference with the base adapter, so whoever passed it in sees the edited values afterwards.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage.v2.editdevice;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirolor.areasdk5000.bean.DevAttribute;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.util.DisplayUtil;

import java.util.List;

public class DevAttributeAdapter extends LoadMoreRecycleAdapter<DevAttributeAdapter.ViewHolder> {

    private final String TAG = getClass().getSimpleName();

    /**
     * Same list instance handed to the base adapter in the constructor; edits made through the
     * watchers land in these objects.
     */
    private List<DevAttribute> dataList;

    public DevAttributeAdapter(List<DevAttribute> dataList) {
        super(dataList, false);
        this.dataList = dataList;
    }

    @Override
    public ViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attribute, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(final ViewHolder holder, final int position) {
        final DevAttribute devAttribute = dataList.get(position);
        // A recycled holder still carries the watcher from the row it showed before; removing it
        // before setText keeps this row's value from being written into that earlier row's
        // attribute.
        if (holder.textWatcher != null) {
            holder.edtValue.removeTextChangedListener(holder.textWatcher);
        }
        holder.tvName.setText(DisplayUtil.getDisplayName(devAttribute.getDisplay()));
        holder.edtValue.setText(String.valueOf(devAttribute.getValue()));

        String unit = devAttribute.getUnit();
        // A null unit is shown as an empty label.
        holder.tvUnit.setText(unit == null ? "" : unit);

        // A new watcher is built on every bind and captures this row's attribute; position is used
        // only in the log line.
        holder.textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.d(TAG, "onTextChanged: charSequence=" + charSequence + "   position=" + position);
                // Each keystroke replaces the attribute's value with the whole current text, so an
                // emptied field stores an empty string.
                devAttribute.setValue(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.edtValue.addTextChangedListener(holder.textWatcher);
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same single view type.
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        EditText edtValue;
        TextView tvUnit;
        TextWatcher textWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            edtValue = itemView.findViewById(R.id.edtValue);
            tvUnit = itemView.findViewById(R.id.tvUnit);
        }
    }
}
