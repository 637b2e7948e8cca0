/*
 * Shows a non-cycling wheel picker of evenly spaced numbers from min to max and reports the
 * confirmed entry to an ISelectPosition. The constructor builds the display strings in wheelData
 * and finds the index of the current value. initViews later loads those strings into the wheel and
 * preselects that index. onClick parses the selected string back into a number for the listener.
 * The strings are therefore both what the user sees and the source of the returned value.
 */
package com.brirolor.smarthome.ui.selectpositiondialog;

import android.content.Context;
import android.view.View;

import cn.qqtheme.framework.widget.WheelView;

import com.brirolor.code.utils.FloatUtil;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CommonDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SelectPositionDialog extends CommonDialog implements View.OnClickListener {
    private WheelView wheelView;

    private List<String> wheelData;

    /**
     * Stays 0 when the current value matches no generated item, so the first entry is preselected
     * in that case.
     */
    private int currentPosition = 0;
    private final ISelectPosition SELECT_POSITION;

    /**
     * 请用这个
     *
     * @param min       0
     * @param max       100
     * @param step      1
     * @param precise   小数点精度
     * @param current   25.5 当前值
     * @param selectIdx 选择监听
     */
    public SelectPositionDialog(Context context, float min, float max, float step, int precise,
                                float current, ISelectPosition selectIdx) {
        super(context);
        SELECT_POSITION = selectIdx;

        wheelData = new ArrayList<>();
        // The value is advanced by step in decimal, so step must be positive or the loop never ends. There
        // is one item per step, e.g. min 0, max 1, step 0.5 gives three items.
        BigDecimal stepDecimal = new BigDecimal(Float.toString(step));
        // Building each BigDecimal from Float.toString keeps short decimals such as 0.1 exact, so
        // repeated additions do not drift and the last item can land exactly on max.
        BigDecimal maxDecimal = new BigDecimal(Float.toString(max));
        BigDecimal value = new BigDecimal(Float.toString(min));
        for (int i = 0; value.compareTo(maxDecimal) <= 0; value = value.add(stepDecimal), i++) {
            float item = value.floatValue();
            // Exact float comparison: a current value that falls between two steps matches nothing
            // and leaves currentPosition unchanged.
            if (current == item) currentPosition = i;
            // onClick parses this text back with Float.parseFloat, so the formatted string must
            // remain a plain number.
            wheelData.add(FloatUtil.preciseToString(item, precise));
        }
    }

    /**
     * 请用上面的，当前值默认为最小值
     *
     * @param min       0
     * @param max       100
     * @param step      1
     * @param selectIdx 选择监听
     */
    public SelectPositionDialog(Context context, float min, float max, float step, ISelectPosition selectIdx) {
        // Passes precision 0 and min as the current value, so the first item is preselected.
        this(context, min, max, step, 0, min, selectIdx);
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_wheelview;
    }

    @Override
    protected String setTitle() {
        return "请选择";
    }

    @Override
    protected void initViews(View dialogView) {
        wheelView = (WheelView) dialogView.findViewById(R.id.wheelView);

        initWheelView();
        // When min is greater than max the list is empty, and this check skips preselection so the
        // wheel is not given an invalid index.
        if (wheelData.size() > currentPosition) {
            wheelView.setSelectedIndex(currentPosition);
        }
    }

    private void initWheelView() {
        // With cycling off, the wheel stops at the first and last values instead of wrapping
        // around.
        wheelView.setCycleDisable(true);
        wheelView.setTextSize(getContext().getResources().getDimension(R.dimen.textSize_wheelView));
        wheelView.setVisibleItemCount(7);
        wheelView.invalidate();
        wheelView.setItems(wheelData);

    }

    @Override
    protected void initListeners(View dialogView) {
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            cancel();

        } else if (id == R.id.btn_confirm) {
            // The displayed text is parsed and then truncated toward zero, so an item shown as
            // 25.5 reaches the listener as 25.
            SELECT_POSITION.selectValue((int) Float.parseFloat(wheelData.get(wheelView.getSelectedIndex())));
            cancel();

        }
    }
}
