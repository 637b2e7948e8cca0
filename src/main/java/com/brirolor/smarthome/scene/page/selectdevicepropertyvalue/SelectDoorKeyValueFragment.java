/*
 * Lets the user pick a value for one attribute of one device, then turns it into either a scene
 * condition or a device action for SceneDetailFragment. The attribute type, checked in initViews,
 * decides the input. Booleans get two tappable labels, and enums get one generated row per entry.
 * Numbers get an operator wheel beside either a value wheel or a free-text field. Arguments must
 * be read first in onBindViews because every later step reads mDevAttribute, and the operator
 * labels must exist before initWheelView loads them. Every input ends in save, where addType picks
 * which SceneDetailFragment factory receives the built object.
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SelectDoorKeyValueFragment extends BaseToolbarFragment implements View.OnClickListener {
    private ViewGroup vg_scopeTip, vg_scope, vg_boolean, vg_enum;
    private EditText edt_value;
    private TextView tv_min, tv_max, tv_boolean0, tv_boolean1, tv_name, tv_unit;
    private WheelView wheelView_condition, wheelView_value;

    private DevAttribute mDevAttribute;
    private Device mDevice;

    private String[] leftWheelData; //属性类型为“数字”时，左侧滚轮的值
    private List<String> rightWheelData; //属性类型为“数字”，并且数据范围够小时，右侧滚轮的值
    /**
     * Set only by initNumberUI, so it stays 0 for boolean and enum attributes; onClick's
     * save-button branch treats anything other than 1 as the text-field path.
     */
    private int scopeType; //1 使用滚轮， 2 使用非滚轮
    private String booleanFalseName, booleanTrueName;
    private int addType; //4 添加“如果”条件，6 添加“且”条件，7 添加设备动作
    /**
     * Written as a side effect of checkToCutPropertyValue; -1 in either one is treated as no
     * bound, both when deciding on the wheel and when labelling tv_min and tv_max.
     */
    private float minValue, maxValue; //最小值、最大值

    /**
     * getBundleData reads these arguments back with the same three keys, so the keys must stay in
     * step; addType must be 4, 6 or 7 for save to navigate anywhere.
     */
    public static SelectDoorKeyValueFragment newInstance(DevAttribute devAttribute, Device device
            , int addType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("devAttribute", devAttribute);
        bundle.putSerializable("device", device);
        bundle.putInt("addType",addType);
        SelectDoorKeyValueFragment fragment = new SelectDoorKeyValueFragment();
        fragment.setArguments(bundle);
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
    protected void onBindViews(Bundle savedInstanceState, View rootView) {
        // Must run before initViews, which dereferences mDevAttribute straight away.
        getBundleData(getArguments());
        // onClick reads the selected label from this array and compares it against these same
        // strings to choose the operator.
        leftWheelData = new String[]{getString(R.string.equal), getString(R.string.greaterThan), getString(R
                .string.lessThan)};
        initViews();
        initListeners();
    }

    private void getBundleData(Bundle bundle) {
        mDevAttribute = (DevAttribute) bundle.getSerializable("devAttribute");
        mDevice = (Device) bundle.getSerializable("device");
        addType = bundle.getInt("addType");
    }

    private void initViews() {
        vg_scope = findView(R.id.vg_scope);
        tv_min = findView(R.id.tv_min);
        tv_max = findView(R.id.tv_max);
        edt_value = findView(R.id.edt_value);
        tv_boolean0 = findView(R.id.tv_boolean0);
        tv_boolean1 = findView(R.id.tv_boolean1);
        tv_name = findView(R.id.tv_name);
        tv_unit = findView(R.id.tv_unit);
        vg_boolean = findView(R.id.vg_boolean);
        vg_enum = findView(R.id.vg_enum);
        vg_scopeTip = findView(R.id.vg_scopeTip);
        wheelView_condition = findView(R.id.wheelView_condition);
        wheelView_value = findView(R.id.wheelView_value);
        // Only the three handled types change visibility; any other type leaves every group at the
        // layout's default.
        tv_name.setText(DisplayUtil.getDisplayName(mDevAttribute.getDisplay()));
        switch (mDevAttribute.getType()) {
            case AttributeType.BOOLEAN:
                vg_boolean.setVisibility(View.VISIBLE);
                vg_scope.setVisibility(View.GONE);
                vg_scopeTip.setVisibility(View.GONE);
                initBooleanUI();
                break;
            case AttributeType.ENUM:
                vg_enum.setVisibility(View.VISIBLE);
                vg_boolean.setVisibility(View.GONE);
                vg_scope.setVisibility(View.GONE);
                vg_scopeTip.setVisibility(View.GONE);
                initEnumUI();
                break;
            case AttributeType.NUMBER:
                vg_scope.setVisibility(View.VISIBLE);
                vg_boolean.setVisibility(View.GONE);
                // Wraps the localized unit label and the attribute's unit in parentheses after the
                // name.
                tv_unit.setText(" (" + getString(R.string.unit) + " " + mDevAttribute.getUnit() + ")");
                initNumberUI();
                break;
        }
    }


    /**
     * Adds one clickable row per enum entry, and an empty range adds none. Tapping a row saves an
     * EQUAL condition whose value is String.valueOf the entry's value, with its display name as
     * the label.
     */
    private void initEnumUI() {
        List<EnumRange> list = mDevAttribute.getEnumRange();
        for (EnumRange enumRange : list) {
            String name = DisplayUtil.getDisplayName(enumRange.getDisplay());
            addEnumItemUI(name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save(Operators.EQUAL, String.valueOf(enumRange.getValue())
                            , name);
                }
            });
        }
    }

    /**
     * Appends a centred, full-width, padded label to vg_enum and then a thin divider, so every
     * row, the last included, is followed by a divider.
     */
    private void addEnumItemUI(String name, View.OnClickListener listener) {
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(textParams);
        int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.qb_px_20);
        tv.setPadding(padding, padding, padding, padding);
        tv.setGravity(Gravity.CENTER);
        tv.setText(name);
        tv.setOnClickListener(listener);
        vg_enum.addView(tv);
        View divider = new View(getContext());
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , (int) getContext().getResources().getDimension(R.dimen.qb_px_1));
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(getResources().getColor(R.color.dividing));
        vg_enum.addView(divider);
    }

    /**
     * 属性类型为“布尔”的设备，比如按钮，显示界面的方法
     */
    private void initBooleanUI() {
        // tv_boolean0 always stands for false and tv_boolean1 for true; onClick relies on this
        // pairing when it saves "false" or "true".
        booleanFalseName = getString(R.string.close);
        booleanTrueName = getString(R.string.open);
        tv_boolean0.setText(booleanFalseName);
        tv_boolean1.setText(booleanTrueName);
    }


    /**
     * Chooses between the value wheel (scopeType 1) and free text (scopeType 2); the check also
     * fills minValue and maxValue, which the labels below read.
     */
    private void initNumberUI() {
        //剪裁属性值，可传入属性值的范围
        if (checkToCutPropertyValue()) {
            scopeType = 1;
            rightWheelData = cutPropertyValueList();
            edt_value.setVisibility(View.GONE);
            vg_scopeTip.setVisibility(View.GONE);
        } else {
            scopeType = 2;
            wheelView_value.setVisibility(View.GONE);
            // For example, min -1 and max 50 show the unlimited text and "50.0", since a float
            // prints with a decimal part.
            tv_min.setText(minValue == -1 ? getString(R.string.unlimited) : String.valueOf(minValue));
            tv_max.setText(maxValue == -1 ? getString(R.string.unlimited) : String.valueOf(maxValue));
        }
        // The condition wheel is set up in both modes, but the value wheel only in mode 1.
        initWheelView();
    }


    /**
     * 将最小值、最大值保存到成员变量中，并检查数字属性是否有最小值、最大值，且按步长切分后的数量不超过100
     */
    private boolean checkToCutPropertyValue() {
        NumberRange range = mDevAttribute.getNumberRange();
        minValue = range.getMin();
        maxValue = range.getMax();
        // A -1 bound or an inverted range falls back to the text field.
        if (maxValue == -1 || minValue == -1 || maxValue < minValue) {
            return false;
        }
        float step = range.getStep();
        float rangeSize = maxValue - minValue;
        // For example, min 0, max 10 and step 0.5 give 20, so the wheel is used; min 0, max 1000
        // and step 1 give 1000, so the text field is used. A count of exactly 100 still passes.
        float count = rangeSize / step;
        if (count > 100) {
            return false;
        }
        return true;
    }

    private void initWheelView() {
        wheelView_condition.setUseWeight(true);
        wheelView_condition.setCycleDisable(true);
        wheelView_condition.setTextSize(getContext().getResources().getDimension(R.dimen.textSize_wheelView));
        wheelView_condition.setVisibleItemCount(7);
        wheelView_condition.invalidate();
        wheelView_condition.setItems(leftWheelData);

        if (scopeType == 1) {
            wheelView_value.setUseWeight(true);
            wheelView_value.setCycleDisable(true);
            wheelView_value.setTextSize(getContext().getResources().getDimension(R.dimen.textSize_wheelView));
            wheelView_value.setVisibleItemCount(7);
            wheelView_value.invalidate();
            wheelView_value.setItems(rightWheelData);
        }
    }

    /**
     * 裁剪属性值，按步长生成从最小值到最大值的属性值列表
     */
    private List<String> cutPropertyValueList() {
        List<String> values = new ArrayList<>();
        NumberRange range = mDevAttribute.getNumberRange();
        float minValue = range.getMin();
        float maxValue = range.getMax();
        float step = range.getStep();

        // Starting from Float.toString keeps decimal steps exact, so repeatedly adding 0.1 does
        // not pile up binary rounding error that could push the last step past max.
        BigDecimal current = new BigDecimal(Float.toString(minValue));
        BigDecimal stepValue = new BigDecimal(Float.toString(step));
        BigDecimal max = new BigDecimal(Float.toString(maxValue));
        // Includes max: min 0, max 1 and step 0.5 yield "0.0", "0.5" and "1.0". If max is not on a
        // step, the list ends at the highest step below it.
        while (current.compareTo(max) <= 0) {
            values.add(String.valueOf(current.floatValue()));
            current = current.add(stepValue);
        }
        Log.d(TAG, "cutPropertyValueList: values = " + values);
        return values;
    }

    /**
     * Enum rows get their listeners in addEnumItemUI, so only the two boolean labels and the save
     * button route through onClick.
     */
    private void initListeners() {
        tv_boolean0.setOnClickListener(this);
        tv_boolean1.setOnClickListener(this);
        findView(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_boolean0) {
            //false
            save(Operators.EQUAL, "false", booleanFalseName);
        } else if (id == R.id.tv_boolean1) {
            //true
            save(Operators.EQUAL, "true", booleanTrueName);
        } else if (id == R.id.btn_save) {
            // If the selected label matches none of the three strings, the EQUAL set on the next
            // line stays.
            String conditionName = leftWheelData[wheelView_condition.getSelectedIndex()];
            int condition = Operators.EQUAL;
            if (getString(R.string.equal).equals(conditionName)) {
                condition = Operators.EQUAL;
            } else if (getString(R.string.greaterThan).equals(conditionName)) {
                condition = Operators.GREATER_THAN;
            } else if (getString(R.string.lessThan).equals(conditionName)) {
                condition = Operators.LESS_THAN;
            }

            // Wheel mode saves the chosen list string, such as "0.5", as both value and label;
            // text mode saves the trimmed input once checkForm passes.
            if (scopeType == 1) {
                String valueName = rightWheelData.get(wheelView_value.getSelectedIndex());
                save(condition, valueName, valueName);
            } else {
                if (!checkForm()) {
                    return;
                }
                String value = edt_value.getText().toString().trim();
                save(condition, value, value);
            }
        }
    }


    /**
     * Rejects empty input and anything Double.parseDouble cannot parse; the parsed number is
     * thrown away, because only the check matters.
     */
    private boolean checkForm() {
        String value = edt_value.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            showShort("请输入属性值");
            return false;
        }
        try {
            double v = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            showShort("请输入正确格式的属性值");
            return false;
        }
        return true;
    }


    /**
     * Builds a condition on this device from the device id as a string, the attribute name as the
     * property, the operator code and the raw value.
     */
    private ExpData createDeviceCondition(int conditionType, String expectValue, String valueDisplayName) {
        ExpData condition = new ExpData();
        condition.setId(String.valueOf(mDevice.getId()));
        condition.setProperty(mDevAttribute.getName());
        condition.setOperator(conditionType);
        condition.setValue(expectValue);
        return condition;
    }

    /**
     * Builds a device action that sets the attribute on this device to propertyValue. The
     * attribute is addressed as "/" plus its name, so attribute "power" gives "/power".
     */
    private SceneAction createSceneAction(String propertyValue, String propertyValueName) {
        SceneAction sceneAction = new SceneAction();
        sceneAction.setType(SceneActionType.DEVICE_ACTION);
        sceneAction.setTargetId(String.valueOf(mDevice.getId()));

        DeviceAction deviceAction = new DeviceAction();
        deviceAction.setOp("replace");
        deviceAction.setPath("/" + mDevAttribute.getName());
        deviceAction.setValue(propertyValue);
        sceneAction.setAction(deviceAction);

        return sceneAction;
    }

    /**
     * Every branch opens SceneDetailFragment with launch mode SINGLETASK. The scene action fragment
     * uses the same mode.
     */
    private void save(int conditionType, String expectValue, String valueDisplayName) {
        // Any addType other than 4, 6 or 7 leaves save without navigating.
        if (addType == 4) {
            //添加“如果”条件
            start(SceneDetailFragment.newInstanceToAddIfCondition(createDeviceCondition(conditionType, expectValue
                    , valueDisplayName)), SINGLETASK);
        } else if (addType == 6) {
            //添加“且”条件
            start(SceneDetailFragment.newInstanceToAddAndCondition(createDeviceCondition(conditionType, expectValue
                    , valueDisplayName)), SINGLETASK);
        } else if (addType == 7) {
            //添加设备动作
            start(SceneDetailFragment.newInstanceToAddSceneAction(createSceneAction(expectValue, valueDisplayName))
                    , SINGLETASK);
        }
    }
}
