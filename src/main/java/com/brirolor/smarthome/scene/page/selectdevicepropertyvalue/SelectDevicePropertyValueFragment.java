/*
 * Lets the user choose a value for one device attribute and turns that choice into a scene
 * condition or a scene action. onBindViews reads the attribute, device list and addType from the
 * bundle and picks the operator choices. It then builds one of three inputs according to the
 * attribute type: two boolean labels, a tappable row per enum entry, or, for numbers, an operator
 * wheel plus either a value wheel or a text field. Each accepted choice ends in save, which
 * normalises the value and, depending on addType, starts SceneDetailFragment with a condition or
 * an action built for the first device.
 */
package com.brirolor.smarthome.scene.page.selectdevicepropertyvalue;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

import com.brirolor.areasdk5000.bean.DevAttribute;
import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.EnumRange;
import com.brirolor.areasdk5000.bean.NumberRange;
import com.brirolor.areasdk5000.bean.scene.DeviceAction;
import com.brirolor.areasdk5000.bean.scene.ExpData;
import com.brirolor.areasdk5000.bean.scene.SceneAction;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.enums.AttributeType;
import com.brirolor.smarthome.scene.enums.Operators;
import com.brirolor.smarthome.scene.enums.SceneActionType;
import com.brirolor.smarthome.scene.page.scenedetail.SceneDetailFragment;
import com.brirolor.smarthome.scene.util.DisplayUtil;
import com.brirolor.smarthomeglobal.base.BaseToolbarFragment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备属性值
 */
public class SelectDevicePropertyValueFragment extends BaseToolbarFragment implements View.OnClickListener {

    private DevAttribute mDevAttribute;
    private List<Device> deviceList;
    /**
     * Decides what save builds: 4 and 6 produce a condition through two different
     * SceneDetailFragment factories, and 7 produces a device action. With 7 the operator wheel
     * offers only equal.
     */
    private int addType;

    private EditText edt_value;
    private TextView tv_boolean0, tv_boolean1, tv_min, tv_max, tv_name, tv_unit;
    private ViewGroup vg_boolean, vg_enum, vg_scope, vg_scopeTip;

    private WheelView wheelView_condition, wheelView_value;
    private List<String> rightWheelData;//右边滚轮数据
    private String[] leftWheelData;//左边滚轮数据
    /**
     * checkToCutPropertyValue fills these from the attribute's NumberRange; a value of -1 is shown
     * as the unlimited text.
     */
    private float minValue, maxValue;

    /**
     * Stays 0 unless the attribute is a number; onClick treats any value other than 1 as the
     * text-field path.
     */
    private int scopeType;//范围选择类型(1滚轮、2输入框)

    /**
     * initBooleanUI sets these labels, and save receives them as the display name of the false and
     * true choices.
     */
    private String booleanFalseName, booleanTrueName;

    public static SelectDevicePropertyValueFragment newInstance(DevAttribute devAttribute, List<Device> deviceList, int addType) {

        Bundle args = new Bundle();
        args.putSerializable("devAttribute", devAttribute);
        args.putSerializable("deviceList", (Serializable) deviceList);
        args.putInt("addType", addType);
        SelectDevicePropertyValueFragment fragment = new SelectDevicePropertyValueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_select_device_property_value;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.selectDevicePropertyValue);
    }

    @Override
    protected void onBindViews(Bundle savedInstanceState, View view) {
        getBundleData(getArguments());
        if (addType == 7) {//添加场景动作只能用"等于"
            leftWheelData = new String[]{getString(R.string.equal)};
        } else {
            leftWheelData = new String[]{getString(R.string.equal), getString(R.string.greaterThan), getString(R.string.lessThan)};
        }
        // initViews must run after leftWheelData is set, because initWheelView loads those items
        // into the condition wheel.
        initViews();
        initListeners();
    }

    private void getBundleData(Bundle arguments) {
        mDevAttribute = (DevAttribute) arguments.getSerializable("devAttribute");
        deviceList = (List<Device>) arguments.getSerializable("deviceList");
        addType = arguments.getInt("addType");
    }

    private void initViews() {
        vg_scope = (ViewGroup) findView(R.id.vg_scope);
        tv_min = (TextView) findView(R.id.tv_min);
        tv_max = (TextView) findView(R.id.tv_max);
        edt_value = (EditText) findView(R.id.edt_value);
        tv_boolean0 = (TextView) findView(R.id.tv_boolean0);
        tv_boolean1 = (TextView) findView(R.id.tv_boolean1);
        tv_name = (TextView) findView(R.id.tv_name);
        tv_unit = (TextView) findView(R.id.tv_unit);
        vg_boolean = (ViewGroup) findView(R.id.vg_boolean);
        vg_enum = (ViewGroup) findView(R.id.vg_enum);
        vg_scopeTip = (ViewGroup) findView(R.id.vg_scopeTip);
        //wheelview
        wheelView_condition = (WheelView) findView(R.id.wheelView_condition);
        wheelView_value = (WheelView) findView(R.id.wheelView_value);
        //属性名
        tv_name.setText(DisplayUtil.getDisplayName(mDevAttribute.getDisplay()));

        // Only the boolean, enum and number types change visibility; any other type keeps the
        // layout's default visibility and builds no value input.
        int type = mDevAttribute.getType();
        if (type == AttributeType.BOOLEAN) {//布尔类型
            vg_boolean.setVisibility(View.VISIBLE);
            vg_scope.setVisibility(View.GONE);
            vg_scopeTip.setVisibility(View.GONE);
            initBooleanUI();
        } else if (type == AttributeType.ENUM) {//枚举类型
            vg_enum.setVisibility(View.VISIBLE);
            vg_boolean.setVisibility(View.GONE);
            vg_scope.setVisibility(View.GONE);
            vg_scopeTip.setVisibility(View.GONE);
            initEnumUI();
        } else if (type == AttributeType.NUMBER) {//数值类型
            vg_scope.setVisibility(View.VISIBLE);
            vg_boolean.setVisibility(View.GONE);
            tv_unit.setText(" (" + getString(R.string.unit) + " " + mDevAttribute.getUnit() + ")");
            // For numbers vg_scopeTip is left visible at this point; initNumberUI hides it only
            // when the value wheel is used.
            initNumberUI();
        }
    }

    //========================================初始化UI========================================
    private void initEnumUI() {
        List<EnumRange> enumRangeList = mDevAttribute.getEnumRange();
        if (null != enumRangeList){
            // Each listener captures its own enumRange and name, so a tap saves that entry's value
            // with EQUAL and passes its display name along.
            for (final EnumRange enumRange : enumRangeList) {
                final String name = DisplayUtil.getDisplayName(enumRange.getDisplay());
                addEnumItemUI(name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save(Operators.EQUAL, String.valueOf(enumRange.getValue()), name);
                    }
                });
            }
        }else {
            showShort("EnumRange为空，请检查");
        }
    }



    /**
     * Appends a centred, padded label followed by a divider of height qb_px_1. So n entries add 2n
     * children, and the last entry also gets a divider.
     */
    private void addEnumItemUI(String name, View.OnClickListener listener) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.qb_px_20);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setText(name);
        textView.setOnClickListener(listener);
        vg_enum.addView(textView);

        View v = new View(getContext());
        int valueHeight = (int) getContext().getResources().getDimension(R.dimen.qb_px_1);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, valueHeight));
        v.setBackgroundColor(getResources().getColor(R.color.dividing));
        vg_enum.addView(v);
    }

    /**
     * tv_boolean0 stands for false and tv_boolean1 for true; onClick saves "false" or "true"
     * together with the matching label.
     */
    private void initBooleanUI() {
        booleanFalseName = getString(R.string.close);
        booleanTrueName = getString(R.string.open);
        tv_boolean0.setText(booleanFalseName);
        tv_boolean1.setText(booleanTrueName);
    }

    private void initNumberUI() {
        // checkToCutPropertyValue also fills minValue and maxValue, which the text-field branch
        // needs for its range labels, so it must run first.
        if (checkToCutPropertyValue()) {//范围设置用滚轮
            scopeType = 1;
            rightWheelData = cutPropertyValueList();

            edt_value.setVisibility(View.GONE);
            vg_scopeTip.setVisibility(View.GONE);
        } else {//范围设置用输入框
            scopeType = 2;
            wheelView_value.setVisibility(View.GONE);

            // For example, min 0 and max -1 show "0.0" and the unlimited text, because
            // String.valueOf on a float adds ".0".
            tv_min.setText(minValue == -1 ? getString(R.string.unlimited) : String.valueOf(minValue));
            tv_max.setText(maxValue == -1 ? getString(R.string.unlimited) : String.valueOf(maxValue));
        }
        initWheelView();
    }

    /**
     * 检查是否要裁剪属性值   是否要在滚轮上显示
     */
    private boolean checkToCutPropertyValue() {
        NumberRange numberRange = mDevAttribute.getNumberRange();
        minValue = numberRange.getMin();
        maxValue = numberRange.getMax();
        // A wheel is ruled out when either bound is -1 or when the range is inverted.
        if (maxValue == -1 || minValue == -1) return false;
        if (maxValue < minValue) return false;
        float step = numberRange.getStep();
        // The wheel is used only when the range spans at most 100 steps. For example, 16 to 30 by
        // 0.5 gives 28 steps and uses the wheel, while 0 to 1000 by 1 gives 1000 and falls back to
        // the text field. Exactly 100 steps still uses the wheel, with 101 entries.
        float counts = (maxValue - minValue) / step;
        if (counts > 100) return false;
        return true;
    }

    /**
     * This is reached only for numbers. The condition wheel is always set up; the value wheel is
     * set up only when scopeType is 1, because the text-field path hides it.
     */
    private void initWheelView() {
        wheelView_condition.setUseWeight(true);
        wheelView_condition.setCycleDisable(true);
        wheelView_condition.setTextSize(getContext().getResources().getDimension(R.dimen.textSize_wheelView));
        wheelView_condition.setVisibleItemCount(7);//要显示的项目数量
        wheelView_condition.invalidate();
        wheelView_condition.setItems(leftWheelData);

        if (scopeType == 1) {
            wheelView_value.setUseWeight(true);
            wheelView_value.setCycleDisable(true);
            wheelView_value.setTextSize(getContext().getResources().getDimension(R.dimen.textSize_wheelView));
            wheelView_value.setVisibleItemCount(7);//要显示的项目数量
            wheelView_value.invalidate();
            wheelView_value.setItems(rightWheelData);
        }

    }

    /**
     * 裁剪属性值集合 即将属性值列表从最小值到最大值用步进值步进
     */
    private List<String> cutPropertyValueList() {
        List<String> list = new ArrayList<>();
        NumberRange numberRange = mDevAttribute.getNumberRange();
        float min = numberRange.getMin();
        float max = numberRange.getMax();
        float step = numberRange.getStep();
        // Values come from repeated decimal addition printed with String.valueOf, e.g. 16 to 18 by
        // 0.5 gives "16.0", "16.5", "17.0", "17.5", "18.0".
        BigDecimal value = new BigDecimal(String.valueOf(min));
        BigDecimal end = new BigDecimal(String.valueOf(max));
        BigDecimal inc = new BigDecimal(String.valueOf(step));
        // Adding exact decimals parsed from the float strings makes the sum reach a bound like
        // 18.0 exactly, so the <= test keeps max in the list. Repeated float addition of a step
        // like 0.1 could drift past it.
        while (value.compareTo(end) <= 0) {
            // floatValue returns each exact sum to the float text form, so whole numbers carry a
            // trailing ".0", which save removes when precision is 0.
            list.add(String.valueOf(value.floatValue()));
            value = value.add(inc);
        }
        Log.d(TAG, "cutPropertyValueList: values = " + list);
        return list;
    }

    private void initListeners() {
        tv_boolean0.setOnClickListener(this);
        tv_boolean1.setOnClickListener(this);
        // Enum rows receive their listeners in addEnumItemUI, so only the boolean labels and the
        // save button are wired here.
        findView(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_boolean0) {
            save(Operators.EQUAL, "false", booleanFalseName);
        } else if (id == R.id.tv_boolean1) {
            save(Operators.EQUAL, "true", booleanTrueName);
        } else if (id == R.id.btn_save) {
            int operator;
            // The operator is recovered by matching the selected text against the same localized
            // strings, and anything unmatched falls back to EQUAL. With addType 7 the wheel's only
            // item is equal.
            String str_onWheelView = leftWheelData[wheelView_condition.getSelectedIndex()];
            if (getString(R.string.equal).equals(str_onWheelView)) {
                operator = Operators.EQUAL;
            } else if (getString(R.string.greaterThan).equals(str_onWheelView)) {
                operator = Operators.GREATER_THAN;
            } else if (getString(R.string.lessThan).equals(str_onWheelView)) {
                operator = Operators.LESS_THAN;
            } else {
                operator = Operators.EQUAL;
            }

            if (scopeType == 1) {
                // The wheel index maps directly onto rightWheelData because the wheel was loaded
                // from that list; the value string also serves as the display name.
                String value = rightWheelData.get(wheelView_value.getSelectedIndex());
                save(operator, value, value);
            } else {
                // The text-field path saves only after checkForm accepts the trimmed text;
                // otherwise checkForm shows a toast and nothing is saved.
                if (checkForm()) {
                    String value = edt_value.getText().toString().trim();
                    save(operator, value, value);
                }
            }
        }
    }

    /**
     * 检查用户填写合法性
     *
     * @return true 合法  false 非法
     */
    private boolean checkForm() {
        // Text is accepted only if it is non-empty after trimming and Double.parseDouble can read
        // it, so "1e3" and "-2.5" pass while "12a" does not.
        String value = edt_value.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            showShort("请输入属性值");
            return false;
        } else {
            try {
                double ret = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                showShort("请输入正确格式的属性值");
                return false;
            }
        }
        return true;
    }

    /**
     * deviceList must hold at least one device, because only deviceList.get(0) is used and an
     * empty list makes get(0) throw IndexOutOfBoundsException.
     */
    private ExpData createDeviceCondition(int operationType, String value, String name) {
        ExpData deviceCondition = new ExpData();
        deviceCondition.setId(String.valueOf(deviceList.get(0).getId()));
        deviceCondition.setProperty(mDevAttribute.getName());
        deviceCondition.setOperator(operationType);
        deviceCondition.setValue(value);
        return deviceCondition;
    }

    /**
     * Builds an action that replaces the attribute on the first device; for an attribute named
     * power, the path becomes "/power". No operator is carried, which is consistent with the
     * equal-only wheel for addType 7.
     */
    private SceneAction createDeviceAction(String value, String name) {
        SceneAction sceneAction = new SceneAction();
        sceneAction.setType(SceneActionType.DEVICE_ACTION);
        sceneAction.setTargetId(String.valueOf(deviceList.get(0).getId()));
        DeviceAction action = new DeviceAction();
        action.setOp("replace");//默认为更改
        action.setPath("/" + mDevAttribute.getName());
        action.setValue(value);
        sceneAction.setAction(action);
        return sceneAction;
    }

    /**
     * 保存设置的属性值操作
     */
    private void save(int operationType, String value, String name) {
        // Enum and whole-number values are truncated toward zero: "16.0" becomes "16", "17.9"
        // becomes "17" and "-2.5" becomes "-2". A float beyond the int range clamps, so "3e10"
        // becomes "2147483647". Text that Float.parseFloat rejects is passed on unchanged.
        if (mDevAttribute.getType() == AttributeType.ENUM || (mDevAttribute.getType() == AttributeType.NUMBER && mDevAttribute.getNumberRange().getPrecision() == 0)) {//枚举类型和整数类型需要去掉"."后面的数值
            try {
                float ret = Float.parseFloat(value);
                value = String.valueOf((int) ret);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // With any addType other than 4, 6 or 7, save returns without leaving the screen.
        if (addType == 4) {
            start(SceneDetailFragment.newInstanceToAddIfCondition(createDeviceCondition(operationType, value, name)), SINGLETASK);
        } else if (addType == 6) {
            start(SceneDetailFragment.newInstanceToAddAndCondition(createDeviceCondition(operationType, value, name)), SINGLETASK);
        } else if (addType == 7) {
            start(SceneDetailFragment.newInstanceToAddSceneAction(createDeviceAction(value, name)), SINGLETASK);
        }
    }


}
